/*
 * A task for ScriptEngine's single-thread executor. It reads a text file from the app assets line
 * by line, rejoins the lines with newlines, trims the result and evaluates it in the owner's
 * JSContext.
 */
package cn.obritia.qcconsole.SDK.script;

import cn.obritia.qcconsole.InitApplication;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.liquidplayer.webkit.javascriptcore.JSException;

class AssetScriptLoader implements Runnable {
    final ScriptEngine owner;
    final String assetPath;

    AssetScriptLoader(ScriptEngine owner, String assetPath) {
        this.owner = owner;
        this.assetPath = assetPath;
    }

    @Override
    public void run() {
        try {
            InputStream stream = InitApplication.getInstance().getAssets().open(this.assetPath);
            BufferedReader reader = new BufferedReader(new InputStreamReader(stream));
            StringBuffer buffer = new StringBuffer();
            String line = null;
            while ((line = reader.readLine()) != null) {
                buffer.append(line).append('\n');
            }
            // Read and evaluation errors are only printed, in which case the script is simply not
            // loaded.
            stream.close();
            this.owner.context.evaluateScript(buffer.toString().trim());
        } catch (JSException je) {
            je.printStackTrace();
        } catch (IOException ie) {
            ie.printStackTrace();
        }
    }
}
