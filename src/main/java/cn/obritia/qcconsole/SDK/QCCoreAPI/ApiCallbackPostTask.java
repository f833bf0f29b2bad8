/*
 * Runs on the main thread after ApiCallback has read a response, passing the unparsed text to the
 * caller with SUCCESS whatever HTTP status it came with.
 */
package cn.obritia.qcconsole.SDK.QCCoreAPI;

class ApiCallbackPostTask implements Runnable {
    final ApiCallback apiCallback;
    final String response;

    ApiCallbackPostTask(ApiCallback apiCallback, String response) {
        this.apiCallback = apiCallback;
        this.response = response;
    }

    public void run() {
        try {
            this.apiCallback.callback.onStringResult(ReturnCodes.SUCCESS, this.response);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
