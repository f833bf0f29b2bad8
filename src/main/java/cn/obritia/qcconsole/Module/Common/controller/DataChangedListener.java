/*
 * Callback that ResourceOperatorController's handleResponse invokes after appending a newly loaded
 * page and notifying its adapter.
 */
package cn.obritia.qcconsole.Module.Common.controller;

public interface DataChangedListener {
    public void onDataChanged();
}
