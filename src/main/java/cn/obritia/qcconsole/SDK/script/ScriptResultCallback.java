/*
 * Receives a script's result as a JSON string, or null when evaluation failed.
 */
package cn.obritia.qcconsole.SDK.script;

public interface ScriptResultCallback {
    void onResult(String result);
}
