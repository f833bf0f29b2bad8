/*
 * Handles the GetPrice reply for CreateSnapshotServiceDialog. On success it formats the first
 * entry of price_set into the dialog's priceText and opens the dialog; on failure it shows the
 * server message as a toast.
 */
package cn.obritia.qcconsole.Module.Common.widget.dailog;

import android.util.Log;

import cn.obritia.qcconsole.SDK.QCCoreAPI.ReturnCodes;
import cn.obritia.qcconsole.SDK.QCCoreAPI.ApiCallbacks.JsonCallback;
import cn.obritia.qcconsole.SDK.Utils.CommonUtils;
import cn.obritia.qcconsole.SDK.Utils.JsonHelper;
import cn.obritia.qcconsole.SDK.Utils.ResourceUtils;
import cn.obritia.qcconsole.SDK.Utils.TextFormatUtil;

import org.json.JSONArray;
import org.json.JSONObject;

class PriceCallback implements JsonCallback {
	final CreateSnapshotServiceDialog dialog;
	PriceCallback(CreateSnapshotServiceDialog dialog) {
		this.dialog = dialog;
	}
	@Override
	public void onResult(int retCode, JSONObject resultJson) {
		Log.d("showBillingModeDialog", resultJson.toString());
		if (retCode == ReturnCodes.SUCCESS) {
		    JSONArray prices = JsonHelper.getJsonArrayField(
		            resultJson, "price_set");

		    // A successful reply with no prices opens no dialog and shows no toast.
		    if (prices != null && prices.length() > 0) {
		        JSONObject firstPrice = JsonHelper.getJsonObjectAt(
		                prices, 0);
		        String price = JsonHelper.getStringOrEmpty(firstPrice,
		                "price");
		        String currency = TextFormatUtil.getCurrencySymbol();

		        // The first two format arguments are the currency symbol and then the price
		        // string.
		        dialog.priceText = String.format(
		                ResourceUtils.getString(2131165725),
		                currency, price);
		        dialog.showWithPrice();

		    }
		} else {
		    CommonUtils.showToast(dialog.context, 0, JsonHelper.getStringOrEmpty(
		            resultJson, "message"), 0);
		}
		
	}
}
