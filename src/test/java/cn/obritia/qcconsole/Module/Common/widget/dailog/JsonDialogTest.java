/*
 * Builds a JsonDialog from a JSON config holding a title key, a DialogListener and three view
 * entries, then shows it. It checks that the title key is shown translated and that only two
 * content views are made, since the "bogus" entry adds none. Confirm and cancel each report their
 * code and the field values keyed by id.
 */
package cn.obritia.qcconsole.Module.Common.widget.dailog;

import android.app.Activity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import cn.obritia.qcconsole.Module.Common.widget.dailog.niftymodaldialogeffects.lib.DialogListener;
import cn.obritia.qcconsole.R;

import static org.junit.Assert.assertEquals;

/** A dialog built from JSON: its views and its answers. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class JsonDialogTest {
    /**
     * JUnit makes a new test instance per test, so each test gets its own set-up activity.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void buildsItsViewsAndReportsEachButtonWithTheFieldValues() throws Exception {
        final List<String> answers = new ArrayList<>();
        JSONObject conf = new JSONObject().put("dialog_title", "apk_update_title")
                .put("opt_listener", new DialogListener() {
                    @Override
                    public void onResult(int which, JSONObject data) {
                        answers.add(which + " " + data);
                    }
                })
                .put("view_conf", new JSONArray()
                        .put(new JSONObject().put("type", "textfield").put("id", "name").put("value", "abc"))
                        .put(new JSONObject().put("type", "textview").put("value", "<b>hi</b>"))
                        .put(new JSONObject().put("type", "bogus")));
        JsonDialog dialog = new JsonDialog(activity, conf);
        dialog.show();
        // With the looper paused, queued main-thread work runs only when it is idled here.
        ShadowLooper.idleMainLooper();

        assertEquals("Update available", ((android.widget.TextView) dialog.findViewById(R.id.title)).getText().toString());
        assertEquals(2, dialog.getContentContainer().getChildCount());
        dialog.findViewById(R.id.confirm).performClick();
        dialog.findViewById(R.id.cancel).performClick();
        // Confirm reports 1 and cancel 2, each with {"name":"abc"}; the textview entry has no id
        // and adds nothing to the data.
        assertEquals("[1 {\"name\":\"abc\"}, 2 {\"name\":\"abc\"}]", answers.toString());
    }

}
