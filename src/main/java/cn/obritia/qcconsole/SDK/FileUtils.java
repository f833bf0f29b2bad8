/*
 * Reads whole text files or streams into strings, writes strings to files, and creates per-host
 * directories under the app's files directory.
 */
package cn.obritia.qcconsole.SDK;

import android.util.Log;

import cn.obritia.qcconsole.InitApplication;
import cn.obritia.qcconsole.SDK.config2.HostConfig;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.StringWriter;

public class FileUtils {
    public static String readFile(File file) throws IOException {
        String stream = null;
        FileInputStream fin = new FileInputStream(file);
        stream = readStream(fin);
        fin.close();
        return stream;
    }
    /**
     * Reads in 2048-char chunks until the reader returns -1, decoding as UTF-8; the stream is not
     * closed here, so the caller keeps ownership of it, as readFile does.
     */
    public static String readStream(InputStream stream) throws IOException {
        int n = 0;
        char[] buffer = new char[1024 * 2];
        InputStreamReader reader = new InputStreamReader(stream, "UTF-8");
        StringWriter writer = new StringWriter();
        while (-1 != (n = reader.read(buffer))) writer.write(buffer, 0, n);
        return writer.toString();
    }

    /**
     * The directory name is name followed by the root domain, e.g. name cache with root domain x
     * gives cachex; mkdir creates only this last level and its result is ignored.
     */
    public  static String getCacheDirPath(String name) {
        File cacheDir = new File(InitApplication.getInstance().getApplicationContext().getFilesDir(), name + HostConfig.getRootDomain()+"");
        if (!cacheDir.exists()) {
            cacheDir.mkdir();
        }
        return cacheDir.getPath();
    }
    /**
     * Writes with the platform default charset; an IOException is only logged, so the caller sees
     * no failure.
     */
    public static void writeFile(String response, File file) {
        try (FileOutputStream stream = new FileOutputStream(file);
             OutputStreamWriter outputStreamWriter = new OutputStreamWriter(stream)) {
            outputStreamWriter.write(response);
            outputStreamWriter.close();
        } catch (IOException e) {
            Log.d("API", e.getMessage());
        }
    }
}
