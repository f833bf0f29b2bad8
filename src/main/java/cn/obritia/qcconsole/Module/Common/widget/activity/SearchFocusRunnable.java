/*
 * Focuses the search field and puts the cursor at the length of defaultWord, which must be
 * non-null and no longer than the field's text.
 */
package cn.obritia.qcconsole.Module.Common.widget.activity;

class SearchFocusRunnable implements Runnable {
    final BuzSearchActivity activity;

    SearchFocusRunnable(BuzSearchActivity buzSearchActivity) {
        this.activity = buzSearchActivity;
    }

    @Override
    public void run() {
        this.activity.searchEdit.requestFocus();
        this.activity.searchEdit.setSelection(this.activity.defaultWord.length());
    }
}
