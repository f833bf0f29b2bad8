/*
 * An executor task that evaluates one script in the engine's JSContext and turns the returned
 * value into a JSON string with toJSON.
 */
package cn.obritia.qcconsole.SDK.script;

import cn.obritia.qcconsole.SDK.Utils.CommonUtils;

import org.liquidplayer.webkit.javascriptcore.JSException;
import org.liquidplayer.webkit.javascriptcore.JSValue;

class ScriptEvaluator implements Runnable {
    final ScriptEngine owner;
    final ScriptResultCallback callback;
    final String script;

    ScriptEvaluator(ScriptEngine owner, String script, ScriptResultCallback callback) {
        this.owner = owner;
        this.script = script;
        this.callback = callback;
    }

    @Override
    public void run() {
        String result = null;
        try {
            JSValue rs = this.owner.context.evaluateScript(this.script);
            if (rs != null) {
                result = rs.toJSON();
            }
        } catch (JSException e) {
            e.printStackTrace();
        } finally {
            // This runs even when evaluation threw, so a non-null callback is always dispatched,
            // receiving null when evaluation failed or produced no value.
            if (this.callback != null) {
                CommonUtils.runOnMainThread(new ResultDispatcher(this, result));
            }
        }
    }
}
