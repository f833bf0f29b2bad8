/*
 * Declares an empty package-private class with no members.
 */
package cn.obritia.qcconsole.Module.Common.controller;

class EmptyHolder {

}
