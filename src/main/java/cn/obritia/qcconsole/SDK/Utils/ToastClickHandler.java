/*
 * Click listener for a SuperToast. When a token is present it must be a Bundle holding a resource
 * id and a "zonekey" entry, and a click passes both to ItemListController's performOperation with
 * empty strings for the last two arguments. A null token makes the click do nothing.
 */
package cn.obritia.qcconsole.SDK.Utils;

import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;

import com.github.johnpersano.supertoasts.SuperToast;

import cn.obritia.qcconsole.Module.Common.controller.ItemListController;
import cn.obritia.qcconsole.cache.Constants;

final class ToastClickHandler
        implements SuperToast.OnClickListener {
    @Override
    public void onClick(View view, Parcelable token) {
        if (token != null) {
            Bundle data = (Bundle) token;
            String resourceId = data.getString(Constants.RESOURCE_ID);
            String zoneKey = data.getString("zonekey");
            ItemListController.getInstance().performOperation(view.getContext(), resourceId, zoneKey, "", "");
        }
    }
}
