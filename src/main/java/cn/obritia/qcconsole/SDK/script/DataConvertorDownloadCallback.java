/*
 * Receives the downloaded converter script. On success it queues the script for evaluation and
 * saves it in the js cache under the file name taken from the URL. Any other return code falls
 * back to the bundled asset script.
 */
package cn.obritia.qcconsole.SDK.script;

import cn.obritia.qcconsole.SDK.FileUtils;
import cn.obritia.qcconsole.SDK.QCCoreAPI.ApiCallbacks.StringCallback;
import cn.obritia.qcconsole.SDK.QCCoreAPI.ReturnCodes;

import java.io.File;

class DataConvertorDownloadCallback implements StringCallback {
    final DataConvertorCallback parent;
    final String fileName;

    DataConvertorDownloadCallback(DataConvertorCallback parent, String fileName) {
        this.parent = parent;
        this.fileName = fileName;
    }

    @Override
    public void onStringResult(int returnCode, String content) {
        if (returnCode == ReturnCodes.SUCCESS) {
            //执行js
            parent.owner.evaluateScript(content, null);
            // Evaluation is only queued on the engine's executor, so this write does not wait for
            // it.
            String destFile =
                FileUtils.getCacheDirPath("js") + File.separator + fileName;
            File file = new File(destFile);
            FileUtils.writeFile(content, file);
        } else {
            parent.owner.loadAssetScript("dataconfig/mobile-config/console/monitorDataConvert.js");
        }
    }
}
