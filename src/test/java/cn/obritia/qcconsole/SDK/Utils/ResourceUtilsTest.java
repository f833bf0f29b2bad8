/*
 * Writes a config into the configs cache directory once encrypted with ApiClient.encryptAes and
 * once as plain JSON, and checks that loadJsonConfig returns the contents of each. A name with no
 * file in the cache is read from the bundled asset instead.
 */
package cn.obritia.qcconsole.SDK.Utils;

import static org.junit.Assert.assertEquals;

import cn.obritia.qcconsole.InitApplication;
import cn.obritia.qcconsole.SDK.FileUtils;
import cn.obritia.qcconsole.SDK.QCCoreAPI.ApiClient;

import java.io.File;
import java.io.InputStream;
import java.util.Scanner;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Config loading: a downloaded copy (decrypted when its name has two dots) wins over the asset. */
@RunWith(RobolectricTestRunner.class)
public class ResourceUtilsTest {

    @Test
    public void cachedCopyIsDecryptedElseTheAssetIsRead() throws Exception {
        File dir = new File(FileUtils.getCacheDirPath("configs"));
        FileUtils.writeFile(ApiClient.getInstance().encryptAes("{\"id_pattern\":\"cached\"}"), new File(dir, "global_conf.json.7"));
        assertEquals("cached", ResourceUtils.loadJsonConfig("configs", "global_conf.json.7").getString("id_pattern"));

        // A plain JSON copy under another suffixed name is still read as is.
        FileUtils.writeFile("{\"id_pattern\":\"plain\"}", new File(dir, "global_conf.json.6"));
        assertEquals("plain", ResourceUtils.loadJsonConfig("configs", "global_conf.json.6").getString("id_pattern"));

        // No downloaded copy: the bundled asset under its name without the edition suffix.
        InputStream in = InitApplication.getInstance().getAssets().open("dataconfig/mobile-config/console/global_conf.json");
        // The \A delimiter makes the whole stream one token, so next() returns the full asset
        // text.
        String asset = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        // No .8 file was written, so the asset under the name without its suffix is read;
        // comparing JSONObject.toString output ignores the asset's own whitespace.
        assertEquals(new JSONObject(asset).toString(), ResourceUtils.loadJsonConfig("configs", "global_conf.json.8").toString());
    }
}
