// Stand-in for LiquidPlayer's JavaScriptCore binding: a value that a script gave, held by Rhino.
package org.liquidplayer.webkit.javascriptcore;

import org.mozilla.javascript.Context;
import org.mozilla.javascript.NativeJSON;
import org.mozilla.javascript.RhinoException;

public class JSValue {
    private final JSContext context;
    private final Object value;

    JSValue(JSContext context, Object value) {
        this.context = context;
        this.value = value;
    }

    /** The value as JSON text, as JSON.stringify gives it; null for a value JSON cannot hold. */
    public String toJSON() {
        Context cx = JSContext.enter();
        try {
            Object json = NativeJSON.stringify(cx, context.scope, value, null, null);
            return json instanceof String ? (String) json : null;
        } catch (RhinoException e) {
            throw new JSException(e);
        } finally {
            Context.exit();
        }
    }
}
