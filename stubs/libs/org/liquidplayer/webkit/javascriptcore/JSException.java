// Stand-in for LiquidPlayer's JavaScriptCore binding (a library that no registry serves): an error
// thrown by a script or by its compilation.
package org.liquidplayer.webkit.javascriptcore;

public class JSException extends RuntimeException {
    public JSException(Throwable cause) {
        super(cause.getMessage(), cause);
    }
}
