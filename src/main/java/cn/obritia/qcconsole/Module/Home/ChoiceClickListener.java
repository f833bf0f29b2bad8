/*
 * Passes the label at the tapped index of the share-group choice dialog to onShareGroupSelected,
 * then closes the dialog.
 */
package cn.obritia.qcconsole.Module.Home;

import android.content.DialogInterface;

class ChoiceClickListener implements DialogInterface.OnClickListener {
    final HomeLeftFragment fragment;

    final CharSequence[] items;

    ChoiceClickListener(HomeLeftFragment frag, CharSequence[] array){
        fragment=frag;
        items = array;
    }

    @Override
    public void onClick(DialogInterface dialog, int item) {
        // items must follow the dialog's list order, because item indexes into it directly.
        fragment.onShareGroupSelected("" + items[item]);
        dialog.dismiss();
    }
}
