/*
 * Wraps a JavaScriptCore context behind one single-thread executor, so context creation, asset
 * loading and every evaluation run in submission order on one thread. The constructor queues
 * ContextInitializer first, which puts the context in place before any later task. It then
 * requests the mobile config, and DataConvertorCallback loads the converter script from that
 * reply. Callers use convertToLineData, and results reach them through ScriptResultCallback.
 */
package cn.obritia.qcconsole.SDK.script;

import cn.obritia.qcconsole.SDK.QCCoreAPI.ApiClient;
import cn.obritia.qcconsole.SDK.config2.HostConfig;

import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;
import org.liquidplayer.webkit.javascriptcore.JSContext;

/**
 * 基于Javascriptcore的JSContext封装。
 */
public class ScriptEngine {
    private static volatile ScriptEngine instance = null;
    /**
     * Written by ContextInitializer and read by the loader and evaluator tasks, all running on the
     * executor thread.
     */
    JSContext context;
    /**
     * Taken from the config reply's apk_update object; it stays null until that reply arrives or
     * if the reply lacks the key.
     */
    public JSONObject apkUpdate = null;
    private ExecutorService executor;

    protected ScriptEngine() {
        try {
            this.executor = Executors.newSingleThreadExecutor();
            this.executor.execute(new ContextInitializer(this));

            //从配置文件中获取js
            ApiClient.getInstance().getRequest(HostConfig.getMobileConfUrl(), (Map) null, new DataConvertorCallback(this));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * get ScriptEngine object.
     */
    public static ScriptEngine getInstance() {
        if (instance == null) {
            synchronized (ScriptEngine.class) {
                if (instance == null) {
                    instance = new ScriptEngine();
                }
            }
        }
        return instance;
    }


    /**
     * 从app的asset目录加载本地js到JSContext中，用于数据转换。
     *
     * @param path 本地js的相对路径（相对于assets目录）。
     */
    public void loadAssetScript(String path) {
        this.executor.execute(new AssetScriptLoader(this, path));
    }


    /**
     * 执行js，并将最后一条语句的返回值通过JSON的方式返回。
     *
     * @param script 需要执行的js。
     * @param callback 执行结果的回调接口。
     */
    public void evaluateScript(String script, ScriptResultCallback callback) {
        this.executor.execute(new ScriptEvaluator(this, script, callback));
    }


    /**
     * 调用js对服务器返回的原始数据进行转换，并将转换后的数据返回。
     *
     * @param rawData 需要进行转换的原始数据。
     * @param config 转换所用的配置json串。
     * @param callback 执行结果的回调接口。
     */
    public void convertToLineData(String rawData, String config, ScriptResultCallback callback) {
        // Both scripts go to the same executor, so the first defines convert before the second
        // runs. rawData and config are spliced in as JavaScript source; for example, "[1,2]" and
        // "{}" give var convert = new Convertor([1,2],{});. Only the second call reports a result.
        evaluateScript(String.format("var convert = new Convertor(%s,%s);", rawData, config), null);
        evaluateScript("convert.toLineData();", callback);
    }
}
