package cn.obritia.qcconsole.SDK.Utils;

import android.content.Context;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import cn.obritia.qcconsole.InitApplication;
import cn.obritia.qcconsole.Module.Common.controller.ItemListController;
import cn.obritia.qcconsole.SDK.QCCoreAPI.ApiClient;

/**
 * Clickable span for a quick link.
 */
final class QuickLinkSpan extends ClickableSpan {
    /**
     * The zone to be switched to when user click on the link.
     */
    final String accountId;

    /**
     * The value set as owner id on the API client when the link is clicked.
     */
    final String pageTag;

    final Context context;

    /**
     * Constructor. Used to create a quick link.
     *
     * @param accountId        The account associated with the link.
     * @param pageTag       The value set as owner id when clicked.
     * @param context       The context used to perform the operation.
     */
    QuickLinkSpan(final String accountId, final String pageTag,Context context) {
        this.accountId = accountId;
        this.pageTag = pageTag;
        this.context=context;
    }

    /**
     * Callback called when the link is clicked.
     *
     * @param widget The TextView with the link.
     */
    @Override
    public void onClick(final View widget) {
        // The link text is taken from the TextView's current selection, so widget must be a
        // TextView and the selection must cover the clicked span.
        int start = ((TextView) widget).getSelectionStart();
        int end = ((TextView) widget).getSelectionEnd();
        String subString = ((TextView) widget).getText().toString().substring(start, end);

        // switch current account
        if (!ApiClient.getInstance().getCurrentZone().equals(accountId)) {
            // remember the previous current zone
            if (TextFormatUtil.isEmpty(InitApplication.currentZone)) {
                // no current account has been set
                InitApplication.currentZone = ApiClient.getInstance().getCurrentZone();
            }
            // The earlier zone is recorded only while none is stored, so after several links
            // InitApplication.currentZone still holds the zone from before the first switch.
            ApiClient.getInstance().setCurrentZone(accountId);
        }
        ApiClient.getInstance().ownerId = pageTag;

        // Runs after the zone and owner id are set, so the operation uses the link's account.
        ItemListController.getInstance().performOperation(context, subString, accountId, "", "");
    }
}
