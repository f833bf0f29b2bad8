/*
 * Uploads one image as a JPEG ticket attachment. uploadAttachment stores the path and callback,
 * then compressImageToBase64 loads a reduced bitmap, writes it as a JPEG to a timestamped temp
 * file and returns that file's bytes Base64-encoded. The encoded content joins action, type and
 * name fields in a form that ApiClient signs and posts to the API URL with the caller's callback.
 * compressImageToBase64 reads imagePath and sets compressedPath, so it must run after imagePath is
 * assigned. Any exception is reported to the callback as an internal error with a translated
 * message.
 */
package cn.obritia.qcconsole.Module.Common.widget.service;

import android.content.Context;
import android.graphics.Bitmap;

import cn.obritia.qcconsole.Module.Common.image.BitmapCompressor;
import cn.obritia.qcconsole.Module.Payment.alipay.Base64Encoder;
import cn.obritia.qcconsole.SDK.QCCoreAPI.ApiClient;
import cn.obritia.qcconsole.SDK.QCCoreAPI.ReturnCodes;
import cn.obritia.qcconsole.SDK.QCCoreAPI.ApiCallbacks.JsonCallback;
import cn.obritia.qcconsole.SDK.FileUtils;
import cn.obritia.qcconsole.SDK.Utils.ResourceUtils;
import cn.obritia.qcconsole.SDK.config2.HostConfig;
import cn.obritia.qcconsole.cache.Constants;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AttachmentUploader {


    private JsonCallback callback;
    /**
     * Set by compressImageToBase64 to the temp JPEG it wrote; uploadAttachment checks and deletes
     * that file through this path.
     */
    private String compressedPath = "";

    private String imagePath = "";

    private String compressImageToBase64() throws IOException {
        Bitmap bit = BitmapCompressor.loadCompressedBitmap(imagePath);
        // The current time in milliseconds in the name keeps temp files from separate calls apart.
        compressedPath = FileUtils.getCacheDirPath("tmp") + File.separator + Calendar.getInstance().getTime().getTime() + "compress.jpg";
        File tempFile = new File(compressedPath);

        if (tempFile.exists())
            tempFile.deleteOnExit();
        FileOutputStream out = new FileOutputStream(tempFile);
        try {
            // Uses the highest JPEG quality setting, so any size reduction comes from
            // BitmapCompressor. The flush happens only when compress reports success, and the
            // finally block closes the stream either way.
            if (bit.compress(Bitmap.CompressFormat.JPEG, 100, out)) {
                out.flush();
            }
        } finally {
            out.close();
        }
        FileInputStream fis = new FileInputStream(tempFile);
        // The buffer is sized from the file length so the whole written JPEG is read into one
        // array before encoding.
        byte[] b = new byte[(int) tempFile.length()];
        fis.read(b);
        fis.close();
        return Base64Encoder.encode(b);
    }

    public void uploadAttachment(Context context, String imagePath, JsonCallback callback) {
        this.imagePath = imagePath;
        this.callback = callback;
        try {
            Map<String, String> additionalParams = new HashMap<String, String>();
            additionalParams.put(Constants.ACTION, "UploadTicketAttachment");
            additionalParams.put("attachment_type", "jpeg");
            additionalParams.put("attachment_name", Calendar.getInstance().getTime().getTime() + "_compress.jpg");
            // Compression runs inside the try, so an IOException from it reaches the catch and the
            // callback.
            additionalParams.put("attachment_content", compressImageToBase64());
            // getSignedParams receives the complete map and its result replaces it, so the
            // returned map is the one posted.
            additionalParams = ApiClient.getInstance().getSignedParams(additionalParams);
            File tmpFile = new File(compressedPath);
            // The post is made only when the temp file exists; otherwise nothing is sent and the
            // callback is not called.
            if (tmpFile != null && tmpFile.exists()) {
                ApiClient.getInstance().postForm(HostConfig.getApiUrl(), additionalParams, callback);
            }
            tmpFile.delete();
        } catch (final Exception e) {
            e.printStackTrace();
            // The caller hears of the failure as of a failed request.
            try {
                callback.onResult(ReturnCodes.INTERNAL_ERROR, new JSONObject().put("message", ResourceUtils.translate("api_error")));
            } catch (JSONException ignored) {
            }
        }
    }
}
