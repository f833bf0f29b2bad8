/*
 * Runs volume detach and delete operations for the storage list and hands any other action to the
 * base handler. fetch stores the context, volume JSON and callback in fields that the dialog
 * listener and the callback classes read later, so it must run first. Deleting a volume that is
 * attached to an instance first asks for confirmation; confirming sends one DetachVolumes request
 * per attached resource. pendingCount tracks the outstanding replies and clears the volume's
 * resources once all have succeeded.
 */
package cn.obritia.qcconsole.Module.Storage.Volume.handler;

import android.content.Context;

import cn.obritia.qcconsole.R;
import cn.obritia.qcconsole.Module.Common.iservice.operator.OperatorCallback;
import cn.obritia.qcconsole.Module.Common.iservice.operator.impl.BuzDefaultDataOperatorHanlder;
import cn.obritia.qcconsole.SDK.QCCoreAPI.ApiClient;
import cn.obritia.qcconsole.SDK.Utils.BuzHelper;
import cn.obritia.qcconsole.SDK.Utils.CommonUtils;
import cn.obritia.qcconsole.SDK.Utils.JsonHelper;
import cn.obritia.qcconsole.SDK.Utils.QcViewUtil;
import cn.obritia.qcconsole.SDK.Utils.ResourceUtils;
import cn.obritia.qcconsole.SDK.Utils.TextFormatUtil;
import cn.obritia.qcconsole.cache.Constants;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class VolumeDataOperatorHanlder extends BuzDefaultDataOperatorHanlder {

	private Context context;
	private JSONObject obj;
	/**
	 * Callback from the latest fetch; DetachConfirmListener and the detach and delete callbacks
	 * report through it.
	 */
	OperatorCallback callback2;

	private List<String> collectIds(JSONObject result) {
		return BuzHelper.wrapAsList(result, getResourceKey());
	}

	// 一个 detach 请求成功后调用，全部完成时清空 resources
	void onDetachFinished(List<String> detachedResources) {
		// Example: two attached instances set pendingCount to 2; the first success leaves 1, and
		// the second reaches 0 and writes null for resources in obj.
		pendingCount--;
		if (pendingCount == 0) {
			JsonHelper.putJsonQuietly(obj, "resources", null);
		}
	}

	private void deleteVolumes(List<String> volumeIds) {

		Map<String, Object> params = new HashMap<String, Object>();

		params.put(Constants.ACTION, "DeleteVolumes");
		params.put("volumes", volumeIds);
		ApiClient.getInstance().callApi(params, new VolumeDeleteCallback(this, volumeIds));
	}

	/**
	 * Set when fetch finds an attached instance during Delete; the listener resets it when the
	 * dialog is dismissed without confirming.
	 */
	boolean needDetach = false;

	/**
	 * detach操作确认对话框
	 */
	private void showDetachConfirm() {
		// The concatenated text is the format pattern, and the translated "Detach" plus "?" fills
		// its placeholder.
		String message = String.format(CommonUtils.translate("volume_needDetachVolume") + ","
				+ ResourceUtils.getString(2131165706), CommonUtils.translate("Detach") + "?");

		QcViewUtil.showConfirmDialog(message, context, new DetachConfirmListener(this));
	}

	// 尚未完成的 detach 请求数
	private int pendingCount = 0;

	/**
	 * 把卷从其挂载的各个实例上 detach
	 */
	final void detachInstances() {
		// The same volume id list goes into every request, paired with a different instance each
		// time.
		List<String> volumes = BuzHelper.wrapAsList(obj, getResourceKey());
		JSONArray resources = JsonHelper.getJsonArrayField(obj, "resources");
		if (resources != null) {
			// Reset only when resources exist; each request sent for a non-empty resource_id adds
			// one.
			pendingCount = 0;
			for (int i = 0; i < resources.length(); i++) {
				JSONObject res = JsonHelper.getJsonObjectAt(resources, i);
				String resourceId = JsonHelper.getStringOrEmpty(res, "resource_id");
				if (!TextFormatUtil.isEmpty(resourceId)) {
					pendingCount++;
					Map<String, Object> map = new HashMap<String, Object>();
					map.put(Constants.ACTION, "DetachVolumes");
					map.put("instance", resourceId);
					map.put("volumes", volumes);

					ApiClient.getInstance().callApi(map, new VolumeDetachCallback(this, volumes));
				}

			}
		}
		// When no request was sent, the user sees an invalid-operation dialog and callback2
		// receives the "Delete" message.
		if (pendingCount < 1) {
			String text = ResourceUtils.getString(R.string.operate_opertaion_invalid);
			QcViewUtil.showSingleButtonDialog(text, "ok", context, null);
			callback2.onMessage("Delete");
		}

	}

	/**
	 * 卷操作控制按钮响应此方法
	 */
	@Override
	public void fetch(Context context, String action, JSONObject operatorOBJ, OperatorCallback callback) {

		this.context = context;
		this.obj = operatorOBJ;
		callback2 = callback;
		// icon_opt_disconnecter detaches directly, without the confirmation dialog that Delete
		// shows.
		if ("icon_opt_disconnecter".equals(action)) {

			detachInstances();

		} else if ("Delete".equals(action)) {
			if (operatorOBJ != null) {
				JSONArray resources = JsonHelper.getJsonArrayField(operatorOBJ, "resources");
				// Delete stops at the first resource of type "instance" with a non-empty id: the
				// confirmation is shown and no DeleteVolumes request is sent from here.
				if (resources != null && resources.length() > 0) {
					for (int i = 0; i < resources.length(); i++) {
						JSONObject res = JsonHelper.getJsonObjectAt(resources, i);
						String resourceId = JsonHelper.getStringOrEmpty(res, "resource_id");
						String typeStr = JsonHelper.getStringOrEmpty(res, "resource_type");
						if (!TextFormatUtil.isEmpty(resourceId) && "instance".equals(typeStr)) {
							needDetach = true;
							showDetachConfirm();
							return;
						}
					}
				}
			}
			// Reached for a null operatorOBJ or one with no attached instance; ids come from the
			// field named by getResourceKey.
			List<String> ids = collectIds(operatorOBJ);
			deleteVolumes(ids);
		} else {
			super.fetch(context, action, operatorOBJ, callback);
		}
	}

	@Override
	public List<String> getResources() {
		// Reads the obj stored by the last fetch, so the result reflects that call's volume.
		return collectIds(obj);
	}
}
