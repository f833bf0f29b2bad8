package cn.obritia.qcconsole.Module.Common.widget.activity;

import android.view.View;

/**
 * Holds no state. Saving is handled by confirmValue on the activity.
 */
class ResourceParameterSaveClickListener implements View.OnClickListener {
    final ResourceParameterEditActivity activity;

    ResourceParameterSaveClickListener(ResourceParameterEditActivity resourceParameterEditActivity) {
        this.activity = resourceParameterEditActivity;
    }

    @Override
    public void onClick(View view) {
        this.activity.confirmValue();
    }
}
