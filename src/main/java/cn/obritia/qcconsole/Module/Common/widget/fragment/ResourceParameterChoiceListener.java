/*
 * Handles a pick in a single-choice dialog of parameter values: the chosen entry is saved under
 * key unless it equals the current selection.
 */
package cn.obritia.qcconsole.Module.Common.widget.fragment;

import android.content.DialogInterface;

class ResourceParameterChoiceListener implements DialogInterface.OnClickListener {
    private final ResourceParameterFragment fragment;
    private final String[] items;
    private final String selected, key;
    ResourceParameterChoiceListener(ResourceParameterFragment fragment, String[] items, String selected, String key) {
        this.fragment = fragment;
        this.items = items;
        this.selected = selected;
        this.key = key;
    }
    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        String value = items[i];
        // Re-picking the current value skips the save, but the dialog is still dismissed below.
        if(!value.equals(selected))fragment.saveParameter(key, value);
        dialogInterface.dismiss();
    }
}
