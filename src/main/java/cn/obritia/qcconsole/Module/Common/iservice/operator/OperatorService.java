/*
 * Contract for issuing requests by URL with JSON parameters, optionally with a body or tag,
 * reporting through an OperatorCallback, and cancelling by URL.
 */
package cn.obritia.qcconsole.Module.Common.iservice.operator;

import android.content.Context;

import java.util.List;

import org.json.JSONObject;

public interface OperatorService {

    void fetch(Context context, String url, JSONObject params, OperatorCallback callback);

    void cancel(String url);

    void fetchWithBody(String url, JSONObject variables, JSONObject params, OperatorCallback callback);

    void fetchWithTag(String url, JSONObject params, String tag, OperatorCallback callback);

    List getItems();
}
