/*
 * Drives the change of one EIP in steps. show3 reads the EIP's id, billing mode, bandwidth and
 * group id from its JSON, then sends a price request. On success GetPriceCallback builds the price
 * text and opens either the billing-mode radio dialog or the bandwidth input dialog, chosen by
 * dialogMode. In mode view, each radio change asks for the price again and only refreshes the
 * message of the dialog already open. Confirming a dialog sends ChangeEipsBillingMode or
 * ChangeEipsBandwidth, and that reply, like each dialog dismissal, goes to the EipChangeCallback
 * given at construction; the helper classes share this instance's fields directly.
 */
package cn.obritia.qcconsole.Module.Common.widget.dailog;

import android.content.Context;

import cn.obritia.qcconsole.R;
import cn.obritia.qcconsole.SDK.QCCoreAPI.ApiClient;
import cn.obritia.qcconsole.SDK.Utils.JsonHelper;
import cn.obritia.qcconsole.SDK.Utils.ResourceUtils;
import cn.obritia.qcconsole.SDK.Utils.TextFormatUtil;
import cn.obritia.qcconsole.cache.Constants;
import cn.obritia.qcconsole.Module.Common.widget.dailog.niftymodaldialogeffects.lib.DialogListener;
import cn.obritia.qcconsole.Module.Common.widget.dailog.niftymodaldialogeffects.lib.Effectstype;
import cn.obritia.qcconsole.Module.Common.widget.dailog.niftymodaldialogeffects.lib.InputDialog;
import cn.obritia.qcconsole.Module.Common.widget.dailog.niftymodaldialogeffects.lib.RadioChoiceDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class EipChangeServiceDialog {

    /**
     * Set by show3; toasts and both dialogs are built on it, so nothing here works before show3
     * runs.
     */
    Context context;
    EipChangeCallback callback;

    /**
     * Read from the EIP JSON by show3 and added to every change reply as the resource id.
     */
    String eipId;

    /**
     * Each show call replaces these; the button callbacks read the selection or typed input from
     * them.
     */
    RadioChoiceDialog modeDialog;
    InputDialog bandwidthDialog;

    /**
     * 客户关键数据信息 主要用于计价接口
     */
    String eipGroupId = "";
    // 宽带
    String bandwidth = "" ;
    // 宽带|流量
    String billingMode = "";

    /**
     * 价格信息
     */
    private String priceText = "";

    /**
     * Any value other than "mode" opens the bandwidth dialog; the value is also passed to the
     * callback as opsName.
     */
    String dialogMode = "mode";



    /**
     * No dialog appears until the price reply arrives; if the price request fails, only a toast is
     * shown and no dialog opens.
     */
    public void show3(Context context, JSONObject eip_item_json, String mode){
        this.context = context;
        this.dialogMode = mode;
        eipId = JsonHelper.getStringOrEmpty(eip_item_json, "eip_id");
        billingMode = JsonHelper.getStringOrEmpty(eip_item_json, "billing_mode");
        bandwidth = JsonHelper.getStringOrEmpty(eip_item_json, "bandwidth");
        JSONObject group_json = JsonHelper.getJsonObjectField(eip_item_json, "eip_group");
        eipGroupId = JsonHelper.getStringOrEmpty(group_json, "eip_group_id");

        requestPrice();
    }

    /**
     * For "traffic" the list holds the default EIP params, marked with charge_item eip_addr,
     * followed by a traffic charge item. For any other mode, including an empty one, it holds the
     * default params alone.
     */
    private List buildResources(String resourceMode){
        List resources = new ArrayList();
        EipDefaultParams eipDefaultParams = new EipDefaultParams(this);

        if("traffic".equals(resourceMode)){
            eipDefaultParams.put("charge_item", "eip_addr");
            resources.add(eipDefaultParams);
            resources.add(new TrafficChargeItem(this, resourceMode));
        }else{
            resources.add(eipDefaultParams);
        }
        return resources;
    }

    /**
     * Prices the current billingMode; the reply reaches parsePriceSet and then showDialog through
     * GetPriceCallback.
     */
    private void requestPrice() {

        // 准备数据
        Map<String, Object> params = new HashMap<String, Object>();

        List resources = buildResources(billingMode);

        params.put(Constants.ACTION, "GetPrice");
        params.put("resources", resources);

        ApiClient.getInstance().callApi(params, new GetPriceCallback(this));
    }


    /**
     * Rebuilds priceText from scratch, with lines joined by newlines and no newline at the end. A
     * null or empty array leaves it empty. Two entries give line0 + "\n" + line1. A third entry
     * formats to "", so it adds only a newline after line1.
     */
    void parsePriceSet(JSONArray price_set){
        // 初始化
        priceText = "";

        // 赋值
        if (price_set != null && price_set.length() > 0) {
			for (int i = 0; i < price_set.length(); i++) {
                JSONObject current_json = JsonHelper.getJsonObjectAt(price_set, i);
                String price_text = JsonHelper.getStringOrEmpty(current_json, "price");

                if(i + 1 < price_set.length()){
                    priceText += (formatPriceLine(i, price_text) + "\n");
                }else{
                    priceText += formatPriceLine(i, price_text);
                }
			}
		}
    }

    private String formatPriceLine(int num, String param){
        // An empty or non-numeric price makes parseDouble throw NumberFormatException.
        Double value = Double.parseDouble(param);
        String currency = TextFormatUtil.getCurrencySymbol();
        // Entry 0 is the hourly price. The template gets the currency symbol three times, the raw
        // price twice and a monthly figure of value × 24 × 30; for example 0.5 gives "360.00".
        if(num == 0){

            // 每小时价格换算为每月价格
            return String.format(
                ResourceUtils.getString( R.string.eip_billing_item_template),
                currency, param, currency, param, currency, String.format("%.2f",value * 24 *30));
        }else if(num == 1){
            // Entry 1 fills the traffic template with the currency symbol and the raw price.
            return String.format(
                ResourceUtils.getString(R.string.eip_traffic_item_template),
                currency, param);
        }
        // Entries past index 1 produce an empty string.
        return "";
    }

    /**
     * Runs after each successful price reply, so the price text is always rebuilt before a dialog
     * shows it.
     */
    final void showDialog(){

        if("mode".equals(dialogMode)){
            // A radio change asks for the price again; the open dialog then only shows the new
            // price.
            if (modeDialog != null && modeDialog.isShowing()) {
                modeDialog.setMessage(priceText);
            } else {
                showModeDialog();
            }
        }else {
            // Builds a new bandwidth dialog on each call.
            showBandwidthDialog();
        }

    }

    /**
     * Each call asks for the price again. A successful reply updates the price shown in the open
     * dialog.
     */
    final void setBillingMode(String mode){

        this.billingMode = mode;

        requestPrice();
    }


    /**
     * Any exception while building or showing the dialog is printed and swallowed, so the dialog
     * may not appear.
     */
    private void showModeDialog() {
        try {
            modeDialog = RadioChoiceDialog.getInstance(context);

            Effectstype effect = Effectstype.RotateBottom;

            modeDialog.setOnDismissListener(new ModeDialogDismissListener(this));

            modeDialog.getRadioGroup().setOnCheckedChangeListener(new BillingTypeCheckListener(this));

            modeDialog.setDuration(300).setEffect(effect)
                    .withTitle(ResourceUtils.getString(R.string.eip_change_mode_dialog_title))
                    .show();
            modeDialog.setListener(createModeCallback());

            // The radio starts on the billing mode read from the EIP JSON, or the last mode a
            // radio change stored.
            modeDialog.setSelected(billingMode);
            modeDialog.setMessage(priceText);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the mode passed in by the confirm handler, not the billingMode field; the reply goes
     * to ChangeBillingModeCallback.
     */
    final void changeEipsBillingMode(String mode){
        // 准备数据
        EipsBillingItem eipsBillingItem = new EipsBillingItem(this);

        Map<String, Object> params = new HashMap<String, Object>();
        params.put(Constants.ACTION, "ChangeEipsBillingMode");
        params.put("eips", eipsBillingItem);
        params.put("billing_mode", mode);

        ApiClient.getInstance().callApi(params, new ChangeBillingModeCallback(this));
    }

    private DialogListener createModeCallback() {
        return new ModeDialogCallback(this);
    }

    /**
     * The parameter shadows the bandwidth field, so the request carries the typed value while the
     * field keeps the value read by show3.
     */
    final void changeEipsBandwidth(String bandwidth){
        EipsBandwidthItem eipsBandwidthItem = new EipsBandwidthItem(this);

        Map<String, Object> params = new HashMap<String, Object>();
        params.put(Constants.ACTION, "ChangeEipsBandwidth");
        params.put("eips", eipsBandwidthItem);
        params.put("bandwidth", bandwidth);

        ApiClient.getInstance().callApi(params, new ChangeBandwidthCallback(this));
    }

    /**
     * The message shows priceText, which was priced for the EIP's current billing mode.
     */
    private void showBandwidthDialog() {
        try {
            bandwidthDialog = InputDialog.getInstance(context);

            Effectstype effect = Effectstype.RotateBottom;

            bandwidthDialog.setOnDismissListener(new BandwidthDialogDismissListener(this));

            bandwidthDialog.setDuration(300).setEffect(effect)
                    .withTitle(ResourceUtils.getString(R.string.eip_change_bandwidth_dialog_title))
                    .show();
            bandwidthDialog.setListener(createBandwidthCallback());

            bandwidthDialog.setMessage(priceText);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private DialogListener createBandwidthCallback() {
        return new BandwidthDialogCallback(this);
    }

    /**
     * The dismiss listeners and the change-reply handlers call this callback without a null check.
     */
    public EipChangeServiceDialog(EipChangeCallback callback){
        this.callback = callback;
    }


}
