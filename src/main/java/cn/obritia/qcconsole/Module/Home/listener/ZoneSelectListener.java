package cn.obritia.qcconsole.Module.Home.listener;

/**
 * Told which zone was picked in ZoneDialog, after it became the current zone.
 */
public interface ZoneSelectListener {
    void onZoneSelected(String zone);
}
