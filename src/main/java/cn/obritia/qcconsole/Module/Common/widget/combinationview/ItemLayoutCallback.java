/*
 * Empty marker interface, declaring no methods for implementers to provide.
 */
package cn.obritia.qcconsole.Module.Common.widget.combinationview;

public interface ItemLayoutCallback {
}
