/*
 * Wraps a call to the activity's refreshResource for one resource id, so the call can be posted as
 * a Runnable and run later.
 */
package cn.obritia.qcconsole.Module.Common;

class RefreshRunnable implements Runnable {
    final String resourceId;
    final BindingResourceActivity class_name;

    RefreshRunnable(BindingResourceActivity bindingresourceactivity, String str) {
        this.class_name = bindingresourceactivity;
        this.resourceId = str;
    }

    @Override
    public void run() {
        this.class_name.refreshResource(this.resourceId);
    }
}
