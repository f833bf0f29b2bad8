/*
 * Callback that ResourceOperatorController.init invokes once the list and pull-to-refresh views
 * are set up.
 */
package cn.obritia.qcconsole.Module.Common.controller;

public interface LoadedListener {
    public void onLoaded();
}
