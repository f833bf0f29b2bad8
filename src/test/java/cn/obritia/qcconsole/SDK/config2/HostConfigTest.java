/*
 * Adds hosts through HostConfig.addHost and reads back the console host, root domain, scheme and
 * the URLs built from the current host. With no explicit mappings the API and push URLs are
 * derived from the root domain; given ones are used as they are. Re-adding a host makes it current
 * again and keeps other hosts' mappings.
 */
package cn.obritia.qcconsole.SDK.config2;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The host list, its api/push mappings and the URLs built from the current host. */
@RunWith(RobolectricTestRunner.class)
public class HostConfigTest {

    @Test
    public void urlsFollowTheCurrentHostAndItsMappings() {
        // With no mappings given, the API URL uses the api subdomain of the root domain with /i2/,
        // and push uses the push subdomain on port 8000.
        HostConfig.addHost("https://console.a.example", null, null);
        assertEquals("console.a.example", HostConfig.getConsoleHost());
        assertEquals("a.example", HostConfig.getRootDomain());
        assertEquals("https://api.a.example/i2/", HostConfig.getApiUrl());
        assertEquals("https://push.a.example:8000", HostConfig.getPushUrl());
        assertEquals("https://console.a.example/mobile/login", HostConfig.getLoginUrl());

        // Explicit mappings are used as given; the console host keeps its port and the scheme
        // comes from the host string.
        HostConfig.addHost("http://127.0.0.1:18080", "http://127.0.0.1:18080/i2/", "http://127.0.0.1:18081");
        assertEquals("127.0.0.1:18080", HostConfig.getConsoleHost());
        assertEquals("http", HostConfig.getScheme());
        assertEquals("http://127.0.0.1:18080/i2/", HostConfig.getApiUrl());
        assertEquals("http://127.0.0.1:18081", HostConfig.getPushUrl());
        assertEquals("http://127.0.0.1:18080/mobile/checksk", HostConfig.getCheckSkUrl());
        assertEquals("http://127.0.0.1:18080/static/dist/conf/mobile.conf.json", HostConfig.getMobileConfUrl());

        // Re-adding a host moves it last (current); the other host's mappings stay.
        HostConfig.addHost("https://console.a.example", null, null);
        // Hosts are stored comma-separated in order of last use, the current one last.
        assertEquals("http://127.0.0.1:18080,https://console.a.example", HostConfig.getPref(HostConfig.CONSOLE_HOSTS_KEY));
        assertEquals("https://api.a.example/i2/", HostConfig.getApiUrl());
        // A host given without its scheme still finds the push mapping stored for it.
        assertEquals("http://127.0.0.1:18081", HostConfig.findHostEntry("127.0.0.1:18080", HostConfig.PUSH_HOSTS_KEY));

        // Adding a host again with a new API URL replaces its old mapping.
        HostConfig.addHost("http://127.0.0.1:18080", "http://127.0.0.1:18090/i2/", null);
        assertEquals("http://127.0.0.1:18090/i2/", HostConfig.getApiUrl());
        assertEquals("http://127.0.0.1:18090/i2/", HostConfig.findHostEntry("http://127.0.0.1:18080", HostConfig.API_HOSTS_KEY));
    }

    @Test
    public void defaultsToTheVendorConsoleAndMigratesTheBareDomain() {
        // With nothing added, the first host listed is the default console host.
        assertEquals("console.vendor.example", HostConfig.getHostList().get(0));
        HostConfig.addHost("vendor.example", null, null);
        HostConfig.getConsoleHost();
        // A bare domain is stored as its console subdomain, and the logout URL is built from that.
        assertEquals("console.vendor.example", HostConfig.getConsoleHost());
        assertEquals("https://console.vendor.example/mobile/logout", HostConfig.getLogoutUrl());
    }
}
