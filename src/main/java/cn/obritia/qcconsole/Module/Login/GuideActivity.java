/*
 * Intro screen that pages through four full-size images in a ViewPager and leads on to login. The
 * pageFrom extra selects the mode. With "setting", the button text changes, the button only
 * finishes this screen, and back behaves as usual. Otherwise the button starts LoginActivity, and
 * back needs a second press within two seconds before an exit broadcast is sent. The image set
 * depends on whether the default locale's language is "zh".
 */
package cn.obritia.qcconsole.Module.Login;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.obritia.qcconsole.Module.Common.BaseActivity;
import cn.obritia.qcconsole.SDK.Utils.CommonUtils;
import cn.obritia.qcconsole.SDK.Utils.QcViewUtil;
import cn.obritia.qcconsole.SDK.Utils.ResourceUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class GuideActivity extends BaseActivity {
    /**
     * Replaced in onCreate by the intent extra, which may be null. Because comparisons are written
     * as "setting".equals(...), null simply means the screen was not opened from settings.
     */
    private String pageFrom = "";

    /**
     * Time of the first back press. Starting at 0 means the very first press always shows the
     * hint.
     */
    private long lastBackTime = 0;

    /**
     * Wraps one image in a LinearLayout page. The margins are 8 dp at the sides, 16 dp on top and
     * 60 dp at the bottom, converted to pixels for this screen.
     */
    final LinearLayout createPage(int id) {
        ImageView image = new ImageView(this);
        image.setImageResource(id);
        LinearLayout root = new LinearLayout(this);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        lp.setMargins(QcViewUtil.dpToPx(this, 8.0F), QcViewUtil.dpToPx(this, 16.0F), QcViewUtil.dpToPx(this, 8.0F), QcViewUtil.dpToPx(this, 60.0F));
        root.addView(image, lp);
        return root;
    }

    /**
     * When opened from settings, the button only closes this screen. Otherwise it starts
     * LoginActivity on top of this one, which stays in the back stack.
     */
    public void loginBtnClick(View view) {
        if ("setting".equals(this.pageFrom)) {
            finish();
            return;
        }
        Intent intent = new Intent();
        intent.setClass(this, LoginActivity.class);
        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2130968702);
        this.pageFrom = getIntent().getStringExtra("pageFrom");
        final ViewPager pager = (ViewPager) findViewById(2131558894);
        Button loginBtn = (Button) findViewById(2131558895);
        if ("setting".equals(this.pageFrom)) {
            loginBtn.setText(ResourceUtils.getString(2131165465));
        }
        final String language = Locale.getDefault().getLanguage();
        // Anonymous ArrayList subclass filled in its instance initializer. language must be final
        // to be read inside it.
        final List<View> pages = new ArrayList<View>() {
            {
                if (language.equals("zh")) {
                    add(GuideActivity.this.createPage(2130837744));
                    add(GuideActivity.this.createPage(2130837746));
                    add(GuideActivity.this.createPage(2130837748));
                    add(GuideActivity.this.createPage(2130837750));
                } else {
                    add(GuideActivity.this.createPage(2130837745));
                    add(GuideActivity.this.createPage(2130837747));
                    add(GuideActivity.this.createPage(2130837749));
                    add(GuideActivity.this.createPage(2130837751));
                }
            }
        };
        // The adapter works on this same list, so the order of the adds is the page order.
        pager.setAdapter(new GuidePagerAdapter(this, pages));
        pager.setCurrentItem(0);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Other keys, and every key when opened from settings, get the default handling.
        if (keyCode != 4 || "setting".equals(this.pageFrom)) {
            return super.onKeyDown(keyCode, event);
        }
        // A second back press within two seconds exits the app
        if (System.currentTimeMillis() - this.lastBackTime > 2000) {
            CommonUtils.showToastWithColor(this, 0, ResourceUtils.getString(2131165821), 0, 0);
            this.lastBackTime = System.currentTimeMillis();
            return true;
        }
        // The exit is requested by a broadcast whose action is the package name plus
        // ".ExitListenerReceiver". This activity does not call finish itself.
        Intent in = new Intent(getPackageName() + ".ExitListenerReceiver");
        sendBroadcast(in);
        return true;
    }
}
