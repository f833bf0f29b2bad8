/*
 * Confirm-dialog handler for the exit row of the lock home list; only the positive button acts.
 * With a stored current id, it sends a "RemoveMobileDevice" API call carrying that id as
 * "device_token", and RemoveDeviceCallback logs out when the call answers. Without an id, it logs
 * out at once through the home activity.
 */
package cn.obritia.qcconsole.Module.Setting.gusturelock;

import android.content.DialogInterface;

import cn.obritia.qcconsole.SDK.QCCoreAPI.ApiClient;
import cn.obritia.qcconsole.SDK.Utils.SettingManager;

import java.util.HashMap;

class RemoveDeviceClickListener implements DialogInterface.OnClickListener {


				final HomeItemClickListener parent;

				RemoveDeviceClickListener(final HomeItemClickListener  parent) {
					this.parent = parent;
				}

				@Override
				public void onClick(DialogInterface dialog, int which) {
					switch (which) {
						case DialogInterface.BUTTON_POSITIVE:

							// The id is read once for the null check; the map below reads it from
							// SettingManager again.
							final String currentId = SettingManager.getInstance().getCurrentId();
							// A null id skips the API call, so logout does not wait on a network
							// reply.
							if (currentId !=null ) {
								HashMap<String, String> params = new HashMap<String, String>() {
									{
										put("action", "RemoveMobileDevice");
										put("device_token", SettingManager.getInstance().getCurrentId());
									}
								};

								// Logout waits for this call's callback instead of running here.
								ApiClient.getInstance().callApi(params, new RemoveDeviceCallback(RemoveDeviceClickListener.this));
							}else{
								//注销
								parent.home.logout();
							}
							break;
					}

				}
			}
