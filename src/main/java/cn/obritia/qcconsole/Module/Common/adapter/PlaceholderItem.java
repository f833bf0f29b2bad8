/*
 * Declares an empty package-private class with no fields or methods.
 */
package cn.obritia.qcconsole.Module.Common.adapter;

class PlaceholderItem {}
