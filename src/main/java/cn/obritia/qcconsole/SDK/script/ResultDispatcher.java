/*
 * Passes the evaluation's JSON string, which may be null, to the evaluator's callback;
 * ScriptEvaluator hands it to CommonUtils.runOnMainThread.
 */
package cn.obritia.qcconsole.SDK.script;

class ResultDispatcher implements Runnable {
    final ScriptEvaluator evaluator;
    final String result;

    ResultDispatcher(ScriptEvaluator evaluator, String result) {
        this.evaluator = evaluator;
        this.result = result;
    }

    @Override
    public void run() {
        this.evaluator.callback.onResult(result);
    }
}
