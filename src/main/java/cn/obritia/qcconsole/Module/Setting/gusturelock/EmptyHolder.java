/*
 * Declares an empty package-private class with no fields or methods.
 */
package cn.obritia.qcconsole.Module.Setting.gusturelock;

class EmptyHolder {
}
