/*
 * The first task queued on ScriptEngine's executor. It creates the JSContext that later tasks on
 * that thread evaluate in, and if creation throws, context stays null.
 */
package cn.obritia.qcconsole.SDK.script;

import org.liquidplayer.webkit.javascriptcore.JSContext;

class ContextInitializer implements Runnable {
    final ScriptEngine owner;

    ContextInitializer(ScriptEngine owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        try {
            //创建js上下文
            owner.context = new JSContext();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
