/*
 * Receives one onUsage per reported value, then onFinished.
 */
package cn.obritia.qcconsole.Module.Common.controller;

public interface UsageView {
    public void onUsage(String resourceId, String meter, double value, String unit);

    public void onFinished();
}
