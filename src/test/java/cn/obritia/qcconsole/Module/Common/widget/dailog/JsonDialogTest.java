package cn.obritia.qcconsole.Module.Common.widget.dailog;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import cn.obritia.qcconsole.Module.Common.widget.dailog.niftymodaldialogeffects.lib.DialogListener;
import cn.obritia.qcconsole.Module.Common.widget.dailog.niftymodaldialogeffects.lib.Effectstype;
import cn.obritia.qcconsole.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A dialog built from JSON: its views, its answers, and the effects played when it shows. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class JsonDialogTest {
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
        ShadowLooper.idleMainLooper();

        assertEquals("Update available", ((android.widget.TextView) dialog.findViewById(R.id.title)).getText().toString());
        assertEquals(2, dialog.getContentContainer().getChildCount());
        dialog.findViewById(R.id.confirm).performClick();
        dialog.findViewById(R.id.cancel).performClick();
        assertEquals("[1 {\"name\":\"abc\"}, 2 {\"name\":\"abc\"}]", answers.toString());
    }

    @Test
    public void everyEffectPlaysToItsEndOnTheDialog() throws Exception {
        for (Effectstype effect : Effectstype.values()) {
            JsonDialog dialog = new JsonDialog(activity, new JSONObject());
            // No title and no listener: both are hidden.
            assertEquals(View.GONE, dialog.findViewById(R.id.title).getVisibility());
            assertEquals(View.GONE, dialog.findViewById(R.id.cancel).getVisibility());
            dialog.setEffect(effect).setDuration(-300);
            dialog.show();
            ShadowLooper.idleMainLooper();
            View body = dialog.findViewById(R.id.body);
            // Each effect starts the body away from rest (Shake and the dismiss slide start at rest).
            if (effect != Effectstype.Shake && effect != Effectstype.SliderightDismiss) {
                assertTrue(effect.name(), body.getAlpha() < 1 || body.getTranslationX() != 0 || body.getTranslationY() != 0 || body.getRotationX() != 0);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            assertTrue(dialog.isShowing());
            assertEquals(effect.name(), effect == Effectstype.SliderightDismiss ? 0f : 1f, body.getAlpha(), 0.01f);
            assertEquals(effect.name(), 0f, body.getTranslationY() + body.getRotationX(), 0.01f);
            dialog.dismiss();
        }
    }
}
