/*
 * Drives the app headlessly from launch to the screen it settles on, signing in on the way when a
 * user property is set. Each round of the loop lets queued work run, then asks the current
 * activity, and failing that the application, for the intent it started. When none is waiting, it
 * presses the guide's login button or fills and submits the login form once; otherwise the run
 * stops. The server is stopped in finally however the run ends.
 */
package cn.obritia.qcconsole;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.FileOutputStream;

import cn.obritia.qcconsole.Module.Login.GuideActivity;
import cn.obritia.qcconsole.Module.Login.LoginActivity;
import cn.obritia.qcconsole.SDK.config2.HostConfig;
import consolestub.ConsoleServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: runs the app the way a device does, under Robolectric (its host here). The console
 * API server stand-in runs on loopback and the app's host setting points at it; the Application
 * from the manifest starts, the launcher activity is launched, and every activity the app starts
 * in turn is brought up, until the app stops starting new screens. Then the visible text of the
 * screen reached is printed and the screen is saved as target/start.png.
 * Run: mvn -B -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        ConsoleServer server = new ConsoleServer();
        // Port 0, the default, lets the server pick a free port, which start returns for the base
        // URL.
        int port = server.start(Integer.getInteger("port", 0), System.getProperty("seed", "stubs/server/seed.json"));
        try {
            String base = "http://127.0.0.1:" + port;
            HostConfig.addHost(base, base + "/i2/", base);
            Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
            String user = System.getProperty("user");
            // Makes the form be submitted only once: after a failed login the next round finds no
            // intent and ends on LoginActivity.
            boolean typed = false;
            Activity current = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
            // Capped at 20 rounds, counting click rounds, so an app that keeps opening screens
            // cannot loop forever.
            for (int step = 0; step < 20; step++) {
                settle();
                Intent next = shadowOf(current).getNextStartedActivity();
                if (next == null) {
                    // Intents started from a non-activity context, such as the Application, are
                    // recorded on the application's shadow instead.
                    next = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity();
                }
                // The click's intent, if any, is picked up by the next round's lookup.
                if (next == null && user != null && current instanceof GuideActivity) {
                    current.findViewById(R.id.guide_login_button).performClick();
                    continue;
                }
                if (next == null && user != null && current instanceof LoginActivity && !typed) {
                    ((EditText) current.findViewById(R.id.login_username_edittext)).setText(user);
                    ((EditText) current.findViewById(R.id.login_password_edittext)).setText(System.getProperty("password", ""));
                    current.findViewById(R.id.login_button).performClick();
                    typed = true;
                    continue;
                }
                if (next == null) {
                    break;
                }
                // The same intent is passed on so its extras reach the new activity, which setup
                // takes through create, start and resume.
                Class<? extends Activity> cls = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                current = Robolectric.buildActivity(cls, next).setup().get();
            }
            settle();
            View root = current.getWindow().getDecorView();
            StringBuilder text = new StringBuilder();
            collectText(root, text);
            System.out.println("Screen reached: " + current.getClass().getName());
            System.out.println(text.toString().trim());
            // Each side is at least 1 because createBitmap throws on a zero size, which an unlaid
            // view reports.
            Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            try (FileOutputStream out = new FileOutputStream("target/start.png")) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Saved target/start.png");
        } finally {
            server.stop();
        }
    }

    /** Lets the app's network replies arrive and its main-thread work run. */
    private static void settle() throws InterruptedException {
        // About three seconds: 30 rounds of draining the paused main looper, then sleeping 100 ms
        // so replies from other threads can post back.
        for (int i = 0; i < 30; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(100);
        }
        ShadowLooper.idleMainLooper();
    }

    /**
     * Depth-first walk that adds each visible TextView's trimmed text on its own line; a hidden
     * view is skipped with all its children, and blank texts are left out.
     */
    private static void collectText(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence t = ((TextView) view).getText();
            if (t != null && t.toString().trim().length() > 0) {
                out.append(t.toString().trim()).append('\n');
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectText(group.getChildAt(i), out);
            }
        }
    }
}
