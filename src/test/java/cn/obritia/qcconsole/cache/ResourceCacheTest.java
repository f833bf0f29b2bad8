/*
 * Opens the SQLite view-history cache for a given user and checks ordering, duplicates, paging,
 * removal and trimming. Entries are keyed by resource id and zone; adding an existing key moves it
 * to the front with the new JSON. Each user id has its own history.
 */
package cn.obritia.qcconsole.cache;

import static org.junit.Assert.assertEquals;

import cn.obritia.qcconsole.SDK.QCCoreAPI.ApiClient;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** View history in SQLite: newest first, no duplicates, remove, trim, one database per user. */
@RunWith(RobolectricTestRunner.class)
public class ResourceCacheTest {

    /**
     * The user id is set before renewInstance, so the cache that opens is that user's.
     */
    private static ResourceCache openFor(String userId) {
        ApiClient.getInstance().setUserId(userId);
        return ResourceCache.renewInstance(RuntimeEnvironment.getApplication(), true);
    }

    /**
     * Renders rows as id@zone separated by spaces; no rows give "".
     */
    private static String ids(List<Map<String, String>> rows) {
        StringBuilder sb = new StringBuilder();
        for (Map<String, String> row : rows) {
            sb.append(row.get(Constants.RESOURCE_ID)).append('@').append(row.get(Constants.ZONE_KEY)).append(' ');
        }
        return sb.toString().trim();
    }

    @Test
    public void historyIsNewestFirstPerUserAndRemovable() {
        ResourceCache cache = openFor("usr-a");
        cache.addViewHistory("i-1", "pek3", "{\"n\":1}");
        cache.addViewHistory("i-2", "pek3", "{\"n\":2}");
        cache.addViewHistory("i-1", "sh1", "{\"n\":3}");
        cache.addViewHistory("i-1", "pek3", "{\"n\":4}");
        List<Map<String, String>> rows = cache.getViewHistory(0, 10);
        // i-1 in sh1 is kept apart from i-1 in pek3, and re-adding i-1@pek3 leaves three rows with
        // it first.
        assertEquals("i-1@pek3 i-1@sh1 i-2@pek3", ids(rows));
        assertEquals("{\"n\":4}", rows.get(0).get(Constants.JSON_DATA));
        // Offset 1 and count 1 give only the second row.
        assertEquals("i-1@sh1", ids(cache.getViewHistory(1, 1)));

        cache.removeViewHistory("i-1", "sh1");
        assertEquals("i-1@pek3 i-2@pek3", ids(cache.getViewHistory(0, 10)));

        // Another user sees none of these rows; reopening usr-a shows them again.
        assertEquals("", ids(openFor("usr-b").getViewHistory(0, 10)));
        assertEquals("i-1@pek3 i-2@pek3", ids(openFor("usr-a").getViewHistory(0, 10)));
    }

    @Test
    public void historyIsTrimmedToTheNewestAfterTwoHundred() {
        ResourceCache cache = openFor("usr-trim");
        for (int i = 1; i <= 201; i++) {
            cache.addViewHistory("i-" + i, "pek3", "{}");
        }
        // The first read after 201 adds still returns all 201.
        assertEquals(201, cache.getViewHistory(0, 500).size());
        List<Map<String, String>> rows = cache.getViewHistory(0, 500);
        // The next read returns 101 rows, newest first, from i-201 down to i-101.
        assertEquals(101, rows.size());
        assertEquals("i-201", rows.get(0).get(Constants.RESOURCE_ID));
        assertEquals("i-101", rows.get(100).get(Constants.RESOURCE_ID));
    }
}
