// Stand-in for LiquidPlayer's JavaScriptCore binding (a library that no registry serves): a
// JavaScript global context. Scripts really run, handed on to Mozilla Rhino (interpreted mode);
// every script evaluated in one context shares its global scope.
package org.liquidplayer.webkit.javascriptcore;

import org.mozilla.javascript.Context;
import org.mozilla.javascript.RhinoException;
import org.mozilla.javascript.Scriptable;

public class JSContext {
    final Scriptable scope;

    public JSContext() {
        Context cx = enter();
        try {
            scope = cx.initStandardObjects();
        } finally {
            Context.exit();
        }
    }

    static Context enter() {
        Context cx = Context.enter();
        cx.setOptimizationLevel(-1);
        cx.setLanguageVersion(Context.VERSION_ES6);
        return cx;
    }

    /** Runs the script in this context; its completion value is returned. */
    public JSValue evaluateScript(String script) {
        Context cx = enter();
        try {
            return new JSValue(this, cx.evaluateString(scope, script, "script", 1, null));
        } catch (RhinoException e) {
            throw new JSException(e);
        } finally {
            Context.exit();
        }
    }
}
