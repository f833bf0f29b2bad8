/*
 * Static UI helpers: dp and px conversion, mapping resource status strings to colors and dot
 * icons, building chart and resource list items, dialogs and an undo toast, and asynchronous
 * avatar loading. Both avatar loaders share process-wide static state: one lazily created
 * OkHttpClient, a placeholder bitmap and drawable built on first use, and, for loadGravatarCached,
 * a URL-keyed drawable cache. Each loader first paints a local image or the placeholder, then
 * enqueues a request whose callback replaces the view's background later on the main thread.
 * Status rows get their icon from getStatusDrawable and their color from getStatusColor, as used
 * by createResourceItem and updateListItemStatus.
 */
package cn.obritia.qcconsole.SDK.Utils;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.content.ContextCompat;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.obritia.qcconsole.InitApplication;
import cn.obritia.qcconsole.R;
import cn.obritia.qcconsole.Module.Common.BindingResourceActivity;
import cn.obritia.qcconsole.Module.Common.widget.chart.LineChartItem;
import cn.obritia.qcconsole.Module.Common.widget.common.ResourceAlarmBar;
import cn.obritia.qcconsole.Module.Common.widget.common.ResourceIconItem;
import cn.obritia.qcconsole.Module.Common.widget.common.ResourceStatueBar;
import cn.obritia.qcconsole.Module.Common.widget.dailog.niftymodaldialogeffects.lib.Effectstype;
import cn.obritia.qcconsole.Module.Common.widget.dailog.niftymodaldialogeffects.lib.effects.BaseEffects;
import cn.obritia.qcconsole.SDK.QCCoreAPI.ApiClient;
import cn.obritia.qcconsole.cache.Constants;

import com.crashlytics.android.answers.ContentViewEvent;
import com.github.johnpersano.supertoasts.SuperActivityToast;
import com.github.johnpersano.supertoasts.SuperToast;
import com.github.johnpersano.supertoasts.util.OnClickWrapper;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.utils.Utils;

import java.io.File;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.json.JSONObject;

@SuppressWarnings("deprecation")
public class QcViewUtil {

    /**
     * Created by the first avatar load of either kind and reused for every later request.
     */
    private static OkHttpClient httpClient = null;
    /**
     * Keys are final request URLs. Null until the first loadGravatarCached call, which also
     * empties it whenever it holds more than 30 entries.
     */
    public static Map<String, Drawable> bitmapCache;
    /**
     * Decoded once from default_user_avatar and shared by both avatar loaders.
     */
    public static Bitmap placeholderBitmap = null;
    /**
     * Built once by whichever avatar loader runs first, so that loader decides its corner radius.
     * loadGravatar uses avatar_height, while loadGravatarCached uses the view's width.
     */
    public static Drawable placeholderDrawable = null;

    /**
     * 获取当前屏幕的宽度(dp).
     *
     * @return 屏幕宽度(dp)
     */
    public static float getScreenWidthDp() {
        Resources resources = InitApplication.getInstance().getResources();

        DisplayMetrics metrics = resources.getDisplayMetrics();
        // Dividing pixels by density gives dp, keeping the fraction: 1080 px at density 3.0 is
        // 360.0 dp.
        float dp = metrics.widthPixels / metrics.density;

        return dp;
    }

    /**
     * 将dp值转换为px值.
     *
     * @param context 上下文
     * @param px      dp值
     * @return 像素
     */
    public static int dpToPx(Context context, float px) {
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        // The px argument holds a dp value. Adding 0.5 before the int cast rounds positive results
        // to nearest: 6 at density 2.75 is 16.5, plus 0.5 truncates to 17.
        int dp = (int) (px * metrics.density + 0.5f);

        return dp;
    }

    /**
     * Returns the color value from ResourceUtils.getColor. "failed" and "done with failure" share
     * the failure color. Null or unrecognised types fall to result_unknown.
     */
    public static int getStatusLabelResId(String type) {
        if ("successful".equals(type)) {
            return ResourceUtils.getColor(R.color.result_success);
        } else if ("working".equals(type)) {
            return ResourceUtils.getColor(R.color.result_working);
        } else if ("pending".equals(type)) {
            return ResourceUtils.getColor(R.color.result_pending);
        } else if ("failed".equals(type) || "done with failure".equals(type)) {
            return ResourceUtils.getColor(R.color.result_failure);
        } else {
            return ResourceUtils.getColor(R.color.result_unknown);
        }
    }

    /**
     * Draws an opaque rounded rectangle on a transparent ARGB_8888 canvas the size of the source.
     * It then draws the source with SRC_IN, so only source pixels inside the rounded shape
     * survive.
     */
    public static Bitmap toRoundedBitmap(Bitmap bitmap, int radius) {
        Bitmap roundedBitmap = Bitmap.createBitmap(bitmap.getWidth(),
                bitmap.getHeight(), Bitmap.Config.ARGB_8888); // 创建空白位图
        Canvas canvas = new Canvas(roundedBitmap);
        Paint paint = new Paint();
        Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        RectF rectF = new RectF(rect);
        // 圆角图片
        int roundPx = radius < bitmap.getWidth() ? radius : bitmap.getWidth();
        paint.setAntiAlias(true);
        // Starting fully transparent leaves every pixel outside the rounded shape transparent
        // after compositing.
        canvas.drawARGB(0, 0, 0, 0);
        // Only the full alpha of this mask color matters, because SRC_IN keeps source pixels
        // wherever the mask is opaque.
        paint.setColor(0xff424242);
        canvas.drawRoundRect(rectF, roundPx, roundPx, paint);
        // Set only after the mask is drawn, so the mask paints normally; the bitmap drawn next
        // shows only where the mask is.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);

        return roundedBitmap;
    }

    /**
     * Maps a status string to a dot icon with bounds of 36 by 36 raw pixels, not scaled by
     * density. Running-type states and disabled0 get green, associated and in_use get blue, and
     * disabled1 gets gray. Anything else, null included, gets yellow.
     */
    public static Drawable getStatusDrawable(Context context, String type) {
        Drawable d;
        if ("running".equals(type)) {
            d = ContextCompat.getDrawable(context, R.mipmap.icon_dot_green_round);
            d.setBounds(0, 0, 36, 36);
        } else if ("active".equals(type)) {
            d = ContextCompat.getDrawable(context, R.mipmap.icon_dot_green_round);
            d.setBounds(0, 0, 36, 36);
        } else if ("available".equals(type)) {
            d = ContextCompat.getDrawable(context, R.mipmap.icon_dot_green_round);
            d.setBounds(0, 0, 36, 36);
        } else if ("up".equals(type)) {
            d = ContextCompat.getDrawable(context, R.mipmap.icon_dot_green_round);
            d.setBounds(0, 0, 36, 36);
        } else if ("creatingsnapshot".equals(type)) {// volume.
            d = ContextCompat.getDrawable(context, R.mipmap.icon_dot_green_round);
            d.setBounds(0, 0, 36, 36);
        } else if ("backup_creating".equals(type)) {// rdb.
            d = ContextCompat.getDrawable(context, R.mipmap.icon_dot_green_round);
            d.setBounds(0, 0, 36, 36);
        } else if ("associated".equals(type)) {
            d = ContextCompat.getDrawable(context, R.mipmap.icon_dot_blue_round);
            d.setBounds(0, 0, 36, 36);
        } else if ("in_use".equals(type)) {
            d = ContextCompat.getDrawable(context, R.mipmap.icon_dot_blue_round);
            d.setBounds(0, 0, 36, 36);
        } else if ("disabled0".equals(type)) {
            d = ContextCompat.getDrawable(context, R.mipmap.icon_dot_green_round);
            d.setBounds(0, 0, 36, 36);
        } else if ("disabled1".equals(type)) {// router right.
            d = ContextCompat.getDrawable(context, R.mipmap.icon_dot_gray_round2);
            d.setBounds(0, 0, 36, 36);
        } else {
            d = ContextCompat.getDrawable(context, R.mipmap.icon_dot_yellow_round);
            d.setBounds(0, 0, 36, 36);
        }
        return d;
    }

    public static View createHiddenView(Context context) {
        // Inflating with a null parent drops the XML root's layout params, so showEmptyView sets
        // match-parent params itself.
        View layout_hidden = LayoutInflater.from(context).inflate(R.layout.qc_common_empty_hidden_view, null);
        layout_hidden.setVisibility(View.GONE);

        return layout_hidden;
    }

    /**
     * 填充chart视图.
     */
    public static View fillChartItemView(LineChartItem d, View convertView, Context context) {

        // Stays true only when a recycled convertView is passed in, and is handed to updateChart
        // as its animation flag.
        boolean enableContent = true;

        if (convertView == null) {
            // inflate the layout
            if (d.getViewType() == 1) {
                convertView = LayoutInflater.from(context).inflate(R.layout.fragment_home_layout_charttitle_item, null);
                convertView.setBackgroundColor(context.getResources().getColor(R.color.fragment_home_layout_charttitle_color));
            } else {
                // 初始化.
                Utils.init(context);
                convertView = LayoutInflater.from(context).inflate(R.layout.list_item_linechart, null);
            }
            enableContent = false;
        }

        // A layout without a chart view only gets the item's empty text.
        if (convertView.findViewById(R.id.chart) != null) {
            // 设置图表控件样式, 仅在复用视图时刷新.
            updateChart(convertView, d, enableContent);

            // 设置数值.
            TextView leftName = (TextView) convertView.findViewById(R.id.left_value_name);
            TextView rightName = (TextView) convertView.findViewById(R.id.right_value_name);
            // Each label is a localized input or output prefix followed by the item's left or
            // right value.
            leftName.setText((ResourceUtils.getString(R.string.qc_utils_lbl_input)) + d.leftValue);
            rightName.setText((ResourceUtils.getString(R.string.qc_utils_lbl_output)) + d.rightValue);
        }
        // not support.
        else {
            TextView emptyView = (TextView) convertView.findViewById(R.id.text_chart_empty);
            emptyView.setText(d.getEmptyText());
        }

        return convertView;
    }

    /**
     * 创建资源的图标选项
     *
     * @param context 上下文
     * @param jd      json数据
     * @param maps    map集合
     * @return ResourceIconItem
     */
    public static ResourceIconItem createResourceItem(Context context,
                                                      JSONObject jd, Map<String, String> maps) {
        // The title, ID, alarm and status keys are looked up through maps, so each resource type
        // can name its JSON columns differently. The icon text and transition_status keys are
        // fixed.
        String title = CommonUtils.getJsonString(jd, maps.get("title"));
        String name = CommonUtils.getJsonString(jd, maps.get(Constants.TITLE_ID));
        String iconText = CommonUtils.getJsonString(jd, Constants.CENTER_ICON);
        String alarmStatus = CommonUtils.getJsonString(jd, maps.get(Constants.ALARM_STATUS));
        String statusName = CommonUtils.getJsonString(jd, maps.get(Constants.STATUS));
        String transitionStatusName = CommonUtils.getJsonString(jd, "transition_status");

        LinearLayout.LayoutParams titleLp = new android.widget.LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        titleLp.gravity = Gravity.CENTER_HORIZONTAL;

        // 创建图标选项
        ResourceIconItem resourceIconItem = new ResourceIconItem(context);
        resourceIconItem.setIconcColor(getDefaultIconColor(),
                ResourceUtils.getColor(R.color.white));
        resourceIconItem.setIconText(iconText);
        resourceIconItem.getInfoContainer().removeAllViews();

        // 设置名称
        if (!TextFormatUtil.isEmpty(title)) {
            TextView titleView = resourceIconItem.createTitleView();
            titleView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            titleView.setText(title);
            titleView.setTextSize(13);
            resourceIconItem.getInfoContainer().addView(titleView, titleLp);

            TextView nameView = resourceIconItem.createTitleView();
            nameView.setText("ID: " + name);
            resourceIconItem.getInfoContainer().addView(nameView, titleLp);
        } else {
            TextView nameView = resourceIconItem.createTitleView();
            nameView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            nameView.setText(name);
            resourceIconItem.getInfoContainer().addView(nameView, titleLp);
        }

        // 设置状态结果
        LinearLayout.LayoutParams statusLp = new android.widget.LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        statusLp.gravity = Gravity.LEFT;
        statusLp.topMargin = dpToPx(context, 6);

        ResourceStatueBar statueBar = new ResourceStatueBar(context);

        // 过渡状态.
        if (!TextFormatUtil.isEmpty(transitionStatusName)) {
            String transState = CommonUtils.translate(transitionStatusName);
            statueBar.setStatueInfo(getStatusColor(context, transitionStatusName), transState, getStatusDrawable(context, transitionStatusName));

            playEntranceAnimation(statueBar.getStatueImg());
        } else {
            String state = CommonUtils.translate(statusName);
            statueBar.setStatueInfo(getStatusColor(context, statusName), state, getStatusDrawable(context, statusName));
        }
        resourceIconItem.getInfoContainer().addView(statueBar, statusLp);

        // 设置告警状态
        if (!TextFormatUtil.isEmpty(alarmStatus) && "alarm".equals(alarmStatus)) {
            LinearLayout.LayoutParams alarmlp = new android.widget.LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            statusLp.gravity = Gravity.LEFT;
            ResourceAlarmBar alarmbar = new ResourceAlarmBar(context);
            resourceIconItem.getInfoContainer().addView(alarmbar, alarmlp);
        }

        // Every item built here carries the same id, detail_info_panel.
        resourceIconItem.setId(R.id.detail_info_panel);
        resourceIconItem.updateLayoutSize();

        return resourceIconItem;
    }

    /**
     * 返回事件内容.
     */
    public static ContentViewEvent createContentViewEvent(String id, String name, String type) {
       // The short form passes empty strings for the custom attribute key and value.
       return createContentViewEvent(id, name, type, "", "");
    }

    /**
     * 模板事件内容
     */
    public static ContentViewEvent createContentViewEvent(String id, String name, String type, String attrKey, String attrValue) {
        ContentViewEvent contentEvent = new ContentViewEvent();
        contentEvent.putContentId(id);
        contentEvent.putContentName(name);
        contentEvent.putContentType(type);
        contentEvent.putCustomAttribute(attrKey, attrValue);

        return contentEvent;
    }

    /**
     * 显示回退Toast.
     */
    public static void showUndoToast(Activity activity, String message, String zoneKey, String id) {
        // The zone key and resource id travel in this bundle and are handed, together with the
        // wrapper from createUndoWrapper, to the toast's button click.
        Bundle bundle = new Bundle();
        bundle.putString("zonekey", zoneKey);
        bundle.putString(Constants.RESOURCE_ID, id);

        SuperActivityToast superActivityToast = new SuperActivityToast(activity, SuperToast.Type.BUTTON);
        superActivityToast.setDuration(5000);
        superActivityToast.setText(message);
        superActivityToast.setBackground(SuperToast.Background.GRAY);
        superActivityToast.setButtonIcon(R.mipmap.icon_undo, ResourceUtils.getString(R.string.undo));
        superActivityToast.setOnClickWrapper(createUndoWrapper(), bundle);
        superActivityToast.show();
    }

    /**
     * Appends a book icon and a 12 sp gray text to the given layout, both centered in their cells.
     */
    public static void addIconWithText(Context context, LinearLayout ll, CharSequence text) {
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER;

        ImageView bookImg = new ImageView(context);
        bookImg.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), R.mipmap.autoapply_book_icon));

        TextView bookTV = new TextView(context);
        bookTV.setText(text);
        bookTV.setTextColor(context.getResources().getColor(R.color.font_gray40));
        bookTV.setTextSize(12);

        ll.addView(bookImg, lp);
        ll.addView(bookTV, lp);
    }

    /**
     * On the first call it creates the hidden placeholder, adds it to the list's parent and
     * registers it as the empty view; later calls just make that view visible. The parent must be
     * a ViewGroup for the cast. Once registered, the ListView itself shows or hides the empty view
     * as its adapter empties or fills.
     */
    public static void showEmptyView(Context context, ListView lv_data) {
        if (lv_data.getEmptyView() == null) {
            View hiddenView = QcViewUtil.createHiddenView(context);
            hiddenView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            ((ViewGroup) lv_data.getParent()).addView(hiddenView);
            lv_data.setEmptyView(hiddenView);
        } else {
            lv_data.getEmptyView().setVisibility(View.VISIBLE);
        }
    }

    /**
     * 加载icon.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public static void loadGravatar(Context context, String url, String md5, ImageView imageView) {
        // The shared client and placeholder are built on first use and kept in static fields for
        // every later call.
        if (httpClient == null) {
            httpClient = new OkHttpClient();
        }

        if (placeholderBitmap == null) {
            placeholderBitmap = BitmapFactory.decodeResource(context.getResources(),
                    R.mipmap.default_user_avatar);
        }

        if (placeholderDrawable == null) {
            // Rounded with the avatar_height radius here. If loadGravatarCached ran first, this
            // step is skipped and its width-based placeholder is used.
            placeholderDrawable = new BitmapDrawable(context.getResources(),
                    toRoundedBitmap(placeholderBitmap,
                            ResourceUtils.getDimensionPixelSize(R.dimen.avatar_height)));
        }

        // A PNG under imageicon/<user id>.png on external storage is shown at once instead of the
        // placeholder. The network result can replace either one later.
        Bitmap localBitmap = loadLocalAvatar();
        if (localBitmap != null) {
            Bitmap roundedBitmap = toRoundedBitmap(localBitmap,
                    ResourceUtils.getDimensionPixelSize(R.dimen.avatar_height));
            imageView.setBackground(new BitmapDrawable(context.getResources(),
                    roundedBitmap));
        } else {
            imageView.setBackground(placeholderDrawable);
        }

        // With no URL, one is built from the value CommonUtils.md5 returns for the md5 argument.
        // With neither, only the local or placeholder image is shown and no request is made.
        if (url == null) {
            if (md5 == null) {
                return;
            }

            url = String.format("http://gravatar.com/avatar/%s", CommonUtils.md5(md5));
        }

        Request req = new Request.Builder().url(url).build();
        // enqueue runs the request off the UI thread; GravatarCallback then posts the rounded
        // result back to the main looper.
        httpClient.newCall(req).enqueue(new GravatarCallback(context, imageView));
    }

    /**
     * 播放进入动画.
     */
    public static void playEntranceAnimation(View view) {
        // Passing true makes both animations share the set's interpolator, so scale and fade play
        // together on the view.
        AnimationSet animationSet = new AnimationSet(true);

        // The casts require scale_small_to_big to define a scale animation and alpha_low_to_high
        // an alpha animation.
        ScaleAnimation scaleAnimation = (ScaleAnimation) AnimationUtils.loadAnimation(view.getContext(), R.anim.scale_small_to_big);
        AlphaAnimation alphaAnimation = (AlphaAnimation) AnimationUtils.loadAnimation(view.getContext(), R.anim.alpha_low_to_high);

        animationSet.addAnimation(scaleAnimation);
        animationSet.addAnimation(alphaAnimation);
        view.startAnimation(animationSet);
    }

    /**
     * Styles the chart on every bind: the left axis only, a bottom x-axis without grid lines, and
     * five unforced y labels starting at zero. The item supplies the typeface for both axes and
     * whether touch is on.
     */
    private static void updateChart(View convertView, LineChartItem d, boolean animation) {
        LineChart chart = (LineChart) convertView.findViewById(R.id.chart);

        chart.setDrawGridBackground(false);
        // 右侧禁用.
        chart.getAxisRight().setEnabled(false);

        XAxis xAxis = chart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setTypeface(d.getTypeface());
        xAxis.setDrawGridLines(false);
        xAxis.setDrawAxisLine(true);

        YAxis yAxis = chart.getAxisLeft();
        yAxis.setTypeface(d.getTypeface());
        yAxis.setLabelCount(5, false);
        yAxis.setStartAtZero(true);
        yAxis.mAxisMinMaxnum = 10f;

        // 判断数据是否存在.
        if (d.getChartData() != null) {
            chart.setData((LineData) d.getChartData());
            // An empty no-data text keeps the library's message from showing while data is set.
            // Without data, the localized no_data string is shown over the same background.
            chart.setNoDataText("");
            chart.setBackgroundColor(ResourceUtils.getColor(R.color.chart_background));
        } else {
            chart.setNoDataText(ResourceUtils.getString(R.string.no_data));
            chart.setBackgroundColor(ResourceUtils.getColor(R.color.chart_background));
        }

        chart.setTouchEnabled(d.isTouchEnabled());
        chart.setClickable(d.isTouchEnabled());

        // Invalidation happens only for recycled views, whose chart already drew old data; a
        // freshly inflated chart draws on its first layout.
        if (animation) {
            chart.invalidate();
        }
    }

    /**
     * Text that TextFormatUtil.isEmpty rejects is replaced by the oops_label string. The view must
     * contain id_toast_label.
     */
    public static void setLabelText(View view, String text) {
        TextView tv_label = (TextView) view.findViewById(R.id.id_toast_label);
        if (!TextFormatUtil.isEmpty(text)) {
            tv_label.setText(text);
        } else {
            tv_label.setText(ResourceUtils.getString(R.string.oops_label));
        }
    }

    /**
     * 显示动画视图
     */
    public static void showAnimatedView(View view, boolean isSuccess, String text, boolean disableCopy) {
        // On success, the label is set at once, the view is made visible and it slides in from the
        // right over 800 ms. On failure, ToastTextRunnable runs after 1000 ms with the text, and
        // SlideOutRunnable runs after 1500 ms, or 1000 ms with disableCopy. With equal delays, the
        // runnable posted first runs first.
        if (!isSuccess) {
            view.postDelayed(new ToastTextRunnable(view, text), 1000);
        } else {
            setLabelText(view, text);
        }

        if (isSuccess) {
            view.setVisibility(View.VISIBLE);
            BaseEffects niftyAnimator = Effectstype.Slideright.getAnimator();
            niftyAnimator.setDuration(800);
            niftyAnimator.start(view);
        } else {
            int delay = 1500;
            if (disableCopy) {
                delay = 1000;
            }
            view.postDelayed(new SlideOutRunnable(view), delay);
        }
    }

    /**
     * 更新状态列表中的数据.
     */
    public static void updateListItemStatus(ListView listView, String id, String status, boolean enableAnimation) {
        // Only visible rows exist as children, so child indexes run from 0 to last minus first:
        // positions 12 to 18 give children 0 to 6.
        int firstVisiblePos = listView.getFirstVisiblePosition();
        int lastVisiblePos = listView.getLastVisiblePosition();

        for (int i = 0; i <= lastVisiblePos - firstVisiblePos; i++) {
            // 获取当前视图.
            View view = listView.getChildAt(i);
            // 当前的tag id.
            TextView tagView = (TextView) view.findViewById(R.id.id_live_tag);
            if (tagView != null) {
                String tag = (String) tagView.getTag();
                // This is a substring test, so every visible row whose tag contains the id is
                // updated, not only exact matches.
                if (tag.indexOf(id) < 0) continue;
            } else {
                continue;
            }

            ImageView img = (ImageView) view.findViewById(R.id.instance_icon_img);
            TextView statusText = (TextView) view.findViewById(R.id.id_status_text);
            String aplpha_status = ResourceUtils.translate(status);
            if (img != null) {
                img.setImageDrawable(QcViewUtil.getStatusDrawable(InitApplication.getInstance().getApplicationContext(), status));

                // Without animation, any running entrance animation is cleared so a reused row
                // stops animating.
                if (enableAnimation) {
                    playEntranceAnimation(img);
                } else {
                    img.clearAnimation();
                }

                // Text and color change only when the row also has the status icon.
                statusText.setText(aplpha_status);
                statusText.setTextColor(QcViewUtil.getStatusColor(InitApplication.getInstance().getApplicationContext(), status));
            }
        }
    }

    public static void showOkDialog(String message, Context context) {
        // The button label is the untranslated literal ok.
        showSingleButtonDialog(message, "ok", context, new NoOpClickListener());
    }

    public static void showConfirmDialog(String message, Context context,
                                         DialogInterface.OnClickListener listener) {
        // Yes and no go to the same listener, so callers tell them apart by the which argument, as
        // UpdateListener does.
        showTwoButtonDialog(message, CommonUtils.translate("yes"), CommonUtils.translate("no"),
                context, listener);
    }

    public static void showSingleButtonDialog(String message, String label, Context context, DialogInterface.OnClickListener positive) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(context, R.style.ThemeAlertDialog);// 对话框风格
        String title = ResourceUtils.getString(R.string.tipLab);
        dialog.setTitle(title);
        dialog.setMessage(message);// 设置信息
        dialog.setIcon(android.R.drawable.ic_dialog_alert);// 设置图标
        // With an empty label, no button is added and the dialog has no buttons.
        if (!TextFormatUtil.isEmpty(label))
            dialog.setPositiveButton(label, positive);

        dialog.show();// 显示
    }

    public static void showTwoButtonDialog(String message, String okLabel,
                                           String cancelLabel, Context context,
                                           DialogInterface.OnClickListener listener) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(context, R.style.ThemeAlertDialog);// 对话框风格
        String title = ResourceUtils.getString(R.string.tipLab);
        dialog.setTitle(title);
        dialog.setMessage(message);// 设置信息
        dialog.setIcon(android.R.drawable.ic_dialog_info);// 设置图标
        if (!TextFormatUtil.isEmpty(okLabel))
            dialog.setPositiveButton(okLabel, listener);
        if (!TextFormatUtil.isEmpty(cancelLabel))
            dialog.setNegativeButton(cancelLabel, listener);
        // AlertDialog.Builder only has setOnDismissListener from API 17, so older devices get no
        // dismiss listener.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            dialog.setOnDismissListener(new DialogDismissForwarder(listener));
        }

        dialog.show();// 显示
    }

    /**
     * 打开绑定资源.
     */
    public static void openBindingActivity(String bindingIdCol, String bindingName, JSONObject jd, Context context) {
        // 绑定的列名称.
        String bindingNameCol = BuzConfigHelper.getNameKey(bindingName);

        String resourceId = JsonHelper.getStringOrEmpty(jd, bindingIdCol);
        String resourceName = JsonHelper.getStringOrEmpty(jd, bindingNameCol);

        // 绑定行为.
        Intent bindingIntent = new Intent(context, BindingResourceActivity.class);

        // The whole JSON object is stored through JsonHelper under JSON_DATA rather than in the
        // intent; only ids, names and the business type travel as extras.
        JsonHelper.putStored(Constants.JSON_DATA, jd);
        bindingIntent.putExtra("targetResrouceId", resourceId);
        bindingIntent.putExtra("targetResrouceName", resourceName);
        bindingIntent.putExtra("targetBuzType", bindingName);
        bindingIntent.putExtra("targetResrouceColumnName", bindingIdCol);

        context.startActivity(bindingIntent);
    }

    /**
     * 默认icon文字颜色.
     */
    public static int getDefaultIconColor() {
        return ResourceUtils.getColor(R.color.dark_gray);
    }

    /**
     * 将px值转换为dip或dp值.
     */
    public static int pxToDp(Context context, float pxValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Rounds to nearest like dpToPx: 50 px at density 3.0 is 16.67, plus 0.5 truncates to 17.
        return (int) (pxValue / scale + 0.5f);
    }

    /**
     * 根据状态获取显示颜色.
     */
    public static int getStatusColor(Context context, String statusName) {
        int color;
        // Groups are tested in order and the first match wins: backup_creating is colored active
        // even though it ends in ing.
        if ("active".equals(statusName)
                || "open".equals(statusName)
                || "in-progress".equals(statusName)
                || "running".equals(statusName)
                || "available".equals(statusName)
                || "ok".equals(statusName)
                || "up".equals(statusName)
                || "successful".equals(statusName)
                || "backup_creating".equals(statusName)
                || "enabled".equals(statusName)) {
            color = ResourceUtils.getColor(R.color.active_color);
        }
        else if ("disabled".equals(statusName)
                || "poweroffed".equals(statusName)
                || "inactive".equals(statusName)
                || "closed".equals(statusName)
                || "stopped".equals(statusName)
                || "alarm".equals(statusName)
                || "insufficient".equals(statusName)
                // 进行中的状态.
                || statusName.endsWith("ing")) {
            color = ResourceUtils.getColor(R.color.inactive_color);
        }
        else if ("associated".equals(statusName)
                || "in_use".equals(statusName)) {
            color = ResourceUtils.getColor(R.color.associated_color);
        }
        // deleted
        else if ("ceased".equals(statusName) || "deleted".equals(statusName)
                || "terminated".equals(statusName) || "released".equals(statusName)) {
            color = ResourceUtils.getColor(R.color.deleted_color);
        } else if ("down".equals(statusName)
                || "suspended".equals(statusName)) {
            color = ResourceUtils.getColor(R.color.suspended_color);
        } else if ("failed".equals(statusName)
                || "done with failure".equals(statusName)) {
            color = ResourceUtils.getColor(R.color.result_failure);
        } else {
            // Statuses matching no group fall back to the active color.
            color = ResourceUtils.getColor(R.color.active_color);
        }
        return color;
    }

    /**
     * 格式化文本样式.
     */
    public static String normalizeTextStyle(String style) {
        // Returns the input when it is one of eight known styles, and normal for anything else,
        // null included.
        if ("normal".equals(style)) {
            return "normal";
        }

        if ("green".equals(style)) {
            return "green";
        }

        if ("green_italic".equals(style)) {
            return "green_italic";
        }

        if ("blue".equals(style)) {
            return "blue";
        }

        if ("event".equals(style)) {
            return "event";
        }

        if ("event_edit".equals(style)) {
            return "event_edit";
        }

        if ("italic".equals(style)) {
            return "italic";
        }

        if ("bold".equals(style)) {
            return "bold";
        }

        return "normal";
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public static void loadGravatarCached(Context context, String url,
                                           String md5, ImageView imageView) {
        // Any exception here is printed and swallowed, leaving the view with whatever background
        // it already had.
        try {

            // The cache is created on first use and emptied outright on the call that finds more
            // than 30 entries, such as 31, before this URL is looked up.
            if (bitmapCache == null) {
                bitmapCache = new ConcurrentHashMap<String, Drawable>();
            } else if (bitmapCache.size() > 30) {
                bitmapCache.clear();
            }

            if (url == null) {
                if (md5 == null) {
                    return;
                }
                // Unlike loadGravatar, the built URL carries the default=retro parameter.
                url = String.format("http://gravatar.com/avatar/%s?&default=retro", CommonUtils.md5(md5));
            }

            // The key is the final request URL, so a built URL and a differing explicit URL are
            // cached apart.
            String cacheKey = new String(url);
            if (bitmapCache.containsKey(cacheKey)) {
                // A hit reuses the cached drawable and makes no network request.
                imageView.setBackground(bitmapCache.get(cacheKey));
            } else {
                if (placeholderBitmap == null) {
                    placeholderBitmap = BitmapFactory.decodeResource(
                            context.getResources(), R.mipmap.default_user_avatar);
                }

                if (placeholderDrawable == null) {
                    // The radius is the view's current width, which is 0 before layout.
                    // toRoundedBitmap then uses radius 0, giving square corners, and the result is
                    // kept for both loaders.
                    placeholderDrawable = new BitmapDrawable(context.getResources(), toRoundedBitmap(placeholderBitmap, imageView.getWidth()));
                }
                imageView.setBackground(placeholderDrawable);

                if (httpClient == null) {
                    httpClient = new OkHttpClient();
                }

                Request req = new Request.Builder().url(url).build();
                // The callback receives the same key used for the lookup above.
                httpClient.newCall(req).enqueue(new GravatarCacheCallback(context, imageView, cacheKey));
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public static void showYesNoDialog(String message, Context context,
                                       DialogInterface.OnClickListener listener) {
        // The message becomes the dialog title, because showCustomTitleDialog sets no message
        // body.
        showCustomTitleDialog(message,
                CommonUtils.translate("yes"),
                CommonUtils.translate("no"), context, listener);
    }

    public static void showCustomTitleDialog(String title, String okLabel,
                                             String cancelLabel, Context context,
                                             DialogInterface.OnClickListener listener) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(context, R.style.ThemeAlertDialog);// 对话框风格
        dialog.setTitle(title);
        dialog.setIcon(android.R.drawable.ic_dialog_info);// 设置图标
        if (!TextFormatUtil.isEmpty(okLabel))
            dialog.setPositiveButton(okLabel, listener);
        if (!TextFormatUtil.isEmpty(cancelLabel))
            dialog.setNegativeButton(cancelLabel, listener);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            // Installed only from API 17, as in showTwoButtonDialog, but with
            // DialogDismissNotifier instead of DialogDismissForwarder.
            dialog.setOnDismissListener(new DialogDismissNotifier(listener));
        }
        dialog.show();// 显示
    }

    /**
     * 判断是否是平板.
     */
    public static boolean isTablet(Context context) {
        // Masks the size bits of screenLayout. Large or xlarge counts as a tablet, while a
        // SIZE_NORMAL phone returns false.
        boolean xlarge = ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
                >= Configuration.SCREENLAYOUT_SIZE_XLARGE);
        boolean large = ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
                >= Configuration.SCREENLAYOUT_SIZE_LARGE);
        return (xlarge || large);
    }

    /**
     * 获取默认的空值.
     */
    public static int getUnsetValue() {
        return -1;
    }

    /**
     * vxnet下的图标状态.
     */
    public static Drawable getAlternateStatusDrawable(Context context, String statusName) {
        Drawable d;
        Log.d("qcviewutil", "----:" + statusName);
        if ("running".equals(statusName)) {
            d = ContextCompat.getDrawable(context, R.mipmap.icon_item_vxnet);
        } else if ("active".equals(statusName)) {
            d = ContextCompat.getDrawable(context, R.mipmap.icon_item_vxnet);
        } else if ("available".equals(statusName)) {
            d = ContextCompat.getDrawable(context, R.mipmap.icon_item_vxnet);
        } else if (statusName.indexOf("enabled_1") == 0) {
            d = ContextCompat.getDrawable(context, R.mipmap.icon_item_vxnet);
        } else {
            d = ContextCompat.getDrawable(context, R.mipmap.icon_item_vxnet_disable);
        }
        return d;
    }

    public static OnClickWrapper createUndoWrapper() {
        // Each call builds a new wrapper with the fixed id ID_UNDO_WRAPPER and a new
        // ToastClickHandler.
        return new OnClickWrapper("ID_UNDO_WRAPPER", new ToastClickHandler());
    }

    public static boolean isPackageInstalled(Context context, String packagename) {
        // getPackageInfo throws NameNotFoundException for an unknown package, and that exception
        // is the only sign of absence used here. Flag 0 requests no extra package details.
        try {
            PackageManager packageManager = context.getPackageManager();
            packageManager.getPackageInfo(packagename, 0);
        }
        catch(PackageManager.NameNotFoundException n) {
            return false;
        }
        return true;
    }

    /**
     * Looks for <external storage>/imageicon/<user id>.png. A missing file and an undecodable one
     * both give null, and the caller then shows the placeholder.
     */
    private static Bitmap loadLocalAvatar() {
        String externalDir = Environment.getExternalStorageDirectory().getAbsolutePath();
        String bitmapPath = externalDir + File.separator + "imageicon" + File.separator + ApiClient.getInstance().getUserId() + ".png";

        File avatarFile = new File(bitmapPath);
        if (avatarFile.exists()) {
            Bitmap bitmap = BitmapFactory.decodeFile(bitmapPath);
            if (bitmap != null) {
                return bitmap;
            }
        }

        return null;
    }

    /**
     * Confirm-dialog listener that runs update() only when the positive button is pressed.
     */
    public static abstract class UpdateListener implements DialogInterface.OnClickListener {
        public abstract void update();

        @Override
        public void onClick(DialogInterface dialog, int which) {
            // BUTTON_NEGATIVE and any other which value do nothing.
            if (which == DialogInterface.BUTTON_POSITIVE) {
                update();
            }
        }
    }
}
