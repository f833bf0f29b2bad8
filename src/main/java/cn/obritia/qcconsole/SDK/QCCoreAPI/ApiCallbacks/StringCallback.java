/*
 * Callback contract delivering an integer code and the raw response body as text.
 */
package cn.obritia.qcconsole.SDK.QCCoreAPI.ApiCallbacks;

public interface StringCallback {
	void onStringResult(int code, String body);
}
