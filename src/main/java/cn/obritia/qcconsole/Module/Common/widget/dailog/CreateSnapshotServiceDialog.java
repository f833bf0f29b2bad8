/*
 * Runs snapshot creation in three asynchronous steps. fetchPrice stores the context and asks for
 * the price of one snapshot; PriceCallback formats that price and calls showWithPrice to open a
 * checkbox input dialog; on confirm, ButtonListener calls createSnapshot, and SnapshotCallback
 * annotates its API result and forwards it to the SnapshotDialogCallback. The helper listeners
 * read this object's package fields (dialog, context, priceText, callback), so fetchPrice must run
 * first to set the context.
 */
package cn.obritia.qcconsole.Module.Common.widget.dailog;

import android.content.Context;

import cn.obritia.qcconsole.Module.Common.widget.dailog.niftymodaldialogeffects.lib.Effectstype;
import cn.obritia.qcconsole.Module.Common.widget.dailog.niftymodaldialogeffects.lib.CheckboxInputDialog;
import cn.obritia.qcconsole.Module.Common.widget.dailog.niftymodaldialogeffects.lib.DialogListener;
import cn.obritia.qcconsole.SDK.QCCoreAPI.ApiClient;
import cn.obritia.qcconsole.SDK.Utils.ResourceUtils;
import cn.obritia.qcconsole.cache.Constants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CreateSnapshotServiceDialog {
    CheckboxInputDialog dialog;

    Context context;
    String priceText = "";
    SnapshotDialogCallback callback;

    public CreateSnapshotServiceDialog(SnapshotDialogCallback callback) {
        this.callback = callback;
    }

    /**
     * Any exception while building or showing the dialog is caught and only its stack trace is
     * printed.
     */
    final void showWithPrice() {
        try {
            dialog = CheckboxInputDialog.getInstance(context);
            Effectstype effect = Effectstype.RotateBottom;
            dialog.setOnDismissListener(new DismissListener(this));

            dialog.setOnShowListener(new ShowListener(this));
            dialog.setMessage(priceText);
            dialog.setDuration(300).setEffect(effect).withTitle(ResourceUtils.getString(2131165287))
                    .show();

            dialog.setListener(buildButtonListener());
            dialog.setInput("");

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    final void createSnapshot(String name, final int is_full) {

        Map createSnapshotByDisk = new HashMap();

        // The same list goes to SnapshotCallback, which reads its first element, so the callback
        // must return at least one resource id.
        final List<String> resources = callback.getResources();
        createSnapshotByDisk.put(Constants.ACTION, "CreateSnapshots");
        createSnapshotByDisk.put("snapshot_name", name);
        createSnapshotByDisk.put("is_full", is_full);
        createSnapshotByDisk.put("resources", resources);

        ApiClient.getInstance().callApi(createSnapshotByDisk,
                new SnapshotCallback(this, resources));
    }

    private DialogListener buildButtonListener() {
        return new ButtonListener(this);
    }

    public void fetchPrice(Context context) {
        this.context = context;

        Map getPrice = new HashMap();
        // Asks for one snapshot price using fixed sequence, type, snapshot_type and size values,
        // built as double-brace anonymous subclasses.
        List resourceDtos = new ArrayList() {
            {
                add(new HashMap() {
                    {
                        put("sequence", "0");
                        put("type", "snapshot");
                        put("snapshot_type", "1");
                        put("size", "1024");
                    }
                });
            }
        };

        getPrice.put(Constants.ACTION, "GetPrice");
        getPrice.put("resources", resourceDtos);

        ApiClient.getInstance().callApi(getPrice, new PriceCallback(this));
    }

}
