/*
 * Shows one support ticket: summary, description and creation info in a list header, replies
 * fetched through DescribeTicketReplies, and a bottom bar of attachment thumbnails. The ticket
 * JSON is the shared state: onCreate reads it, or its saved copy, first and derives zoneId,
 * status, ownerUserId and ticketId from it, and onSaveInstanceState writes it back. A right-side
 * sliding drawer holds the reply box and the buttons, and its open and close listeners carry the
 * ticket id. Pressing back with the keyboard hidden stores the typed draft in a static map; admins
 * then unlock the ticket before the screen finishes.
 */
package cn.obritia.qcconsole.Module.MsgCenter.Ticket;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.text.method.LinkMovementMethod;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.obritia.qcconsole.R;
import cn.obritia.qcconsole.Module.Common.BaseCompatActivity;
import cn.obritia.qcconsole.Module.Common.widget.dailog.LoadingDialogUtil;
import cn.obritia.qcconsole.Module.Common.widget.service.AttachmentUploader;
import cn.obritia.qcconsole.SDK.QCCoreAPI.ApiClient;
import cn.obritia.qcconsole.SDK.Utils.CommonUtils;
import cn.obritia.qcconsole.SDK.Utils.JsonHelper;
import cn.obritia.qcconsole.SDK.Utils.QcViewUtil;
import cn.obritia.qcconsole.SDK.Utils.ResourceUtils;
import cn.obritia.qcconsole.SDK.Utils.TextFormatUtil;
import cn.obritia.qcconsole.cache.Constants;

import com.crashlytics.android.answers.Answers;
import com.github.quarevan.selectimages.bean.Photo;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class TicketDetailActivity extends BaseCompatActivity {

    /**
     * Filled from the ticket's zone_id in onCreate; used to label the publish time and to build
     * the description links.
     */
    String zoneId = "";
    ListView listView;
    SlidingMenu slidingMenu;
    EditText replyEditText;
    Button closeButton;

    /**
     * Ticket id used by the draft cache, the unlock call on back, and attachment reloads.
     */
    String ticketId;
    /**
     * Defaults to root_user_id and is replaced by owner.user_id when the ticket has an owner
     * object.
     */
    String ownerUserId;

    /**
     * The value closed disables the drawer swipe and leaves the options menu empty, so the drawer
     * cannot be opened.
     */
    String status;
    /**
     * Ticket JSON read by every method here; kept across recreation as a string under ticketResp.
     */
    JSONObject ticket;

    String lastContent;

    /**
     * Static, so reply drafts keyed by ticket id outlive each activity instance.
     */
    private static Map<String,String> attachmentCache;

    /**
     * Looked up by index in addAttachmentView and PreviewAttachParams, so an index only means
     * something against the array held here when it is read.
     */
    JSONArray attachments;

    float scale;

    /**
     * Rebuilt by every loadAttachments call; stays GONE when the ticket reports no attachments.
     */
    LinearLayout attachmentBar;

    int visibleCount;

    int replyIndex;

    List pendingPhotos = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        Answers.getInstance().logContentView(QcViewUtil.createContentViewEvent("ticket", getLocalClassName(), Constants.CHECK));

        setContentView(R.layout.activity_ticket_detail);

        // With no ticket set yet, start from JsonHelper's default object so the reads below have
        // an object to query.
        if (this.ticket == null) {
            this.ticket = (JSONObject) JsonHelper.takeDefault();
        }

        // A recreated activity restores the ticket saved by onSaveInstanceState; an empty saved
        // string keeps the current object.
        if (savedInstanceState != null) {
            String ticketResp = savedInstanceState.getString("ticketResp");
            if (!TextFormatUtil.isEmpty(ticketResp)) {
                this.ticket = JsonHelper.parseJsonSafe(ticketResp);
            }
        }

        zoneId = CommonUtils.getJsonString(ticket, "zone_id");
        status = JsonHelper.getStringOrEmpty(ticket, "status");

        String ticketID = CommonUtils.getJsonString(ticket, "ticket_id");

        setToolbarTitle(ticketID);

        JSONObject owner = JsonHelper.getJsonObjectField(ticket, "owner");

        // The owner id falls back to root_user_id, and an owner object overrides it. Writing it
        // back as user_id matters because the linkify call below reads user_id from the ticket.
        this.ownerUserId = JsonHelper.getStringOrEmpty(ticket, "root_user_id");
        if (owner != null) {
            this.ownerUserId = JsonHelper.getStringOrEmpty(owner, "user_id");
        }
        JsonHelper.putJsonQuietly(ticket, "user_id", this.ownerUserId);

        listView = (ListView) findViewById(R.id.replies);

        // Summary, description and times sit in a list header so they scroll together with the
        // replies.
        ViewGroup headView = (ViewGroup) getLayoutInflater().inflate(R.layout.listview_head_ticket, listView, false);
        listView.addHeaderView(headView);

        TextView tv = (TextView) headView.findViewById(R.id.summary);
        String textSource = TextFormatUtil.unescapeHtml(CommonUtils.getJsonString(ticket, "summary"));
        tv.setText(textSource);


        TextView descriptionView = (TextView) headView.findViewById(R.id.description);

        String descriptionSource = CommonUtils.getJsonString(ticket, "description");
        String descriptionSourceCopy = TextFormatUtil.unescapeHtml(descriptionSource);
        descriptionView.setText(
                CommonUtils.linkifyText(getActivity(), TextFormatUtil.unescapeHtml(descriptionSource), zoneId, JsonHelper.getStringOrEmpty(ticket, "user_id"))
        );
        // Both branches keep link handling. When hasMatch finds a match in the unescaped text,
        // focus and selection are turned off; otherwise the description stays selectable.
        if (CommonUtils.hasMatch(descriptionSourceCopy)) {
            descriptionView.setMovementMethod(LinkMovementMethod.getInstance());
            descriptionView.setFocusable(false);
            descriptionView.setTextIsSelectable(false);
            descriptionView.setFocusableInTouchMode(false);
        } else {
            descriptionView.setMovementMethod(LinkMovementMethod.getInstance());
            descriptionView.setFocusable(true);
            descriptionView.setTextIsSelectable(true);
            descriptionView.setFocusableInTouchMode(true);
        }

        // The header's own attachment area is hidden; attachments are shown in the bottom bar
        // built by loadAttachments.
        headView.findViewById(R.id.attachments).setVisibility(View.GONE);

        TextView pubTime = (TextView)headView.findViewById(R.id.pub_time);
        // Admins look up the root user. TicketUserInfoCallback receives the pubTime view, whose
        // text is set just below from zone and create time.
        if (ApiClient.getInstance().isAdmin()) {
            ApiClient.getInstance().callApi(new HashMap() {{
                put("action", "DescribeUsers");
                put("users", JsonHelper.getStringOrEmpty(ticket, "root_user_id"));
            }}, new TicketUserInfoCallback(this, pubTime));
        }

        pubTime.setText(CommonUtils.translate(zoneId) + " " + CommonUtils.formatText(CommonUtils.getJsonString(ticket, "create_time")));
        pubTime.setSingleLine(false);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            listView.setNestedScrollingEnabled(true);
        }

        // Starts the reply load under a loading dialog. It runs before ticketId is assigned, so it
        // reads ticket_id straight from the JSON.
        createResourceReceiver();

        final String _ticketId = CommonUtils.getJsonString(ticket, "ticket_id");
        this.ticketId = _ticketId;

        final SlidingMenu slidingMenu = new SlidingMenu(this);

        slidingMenu.setMode(SlidingMenu.RIGHT);

        // 关闭的不会打开drawer
        if ("closed".equals(status)) {
            slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);
        } else {
            slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
            slidingMenu.setTouchModeBehind(SlidingMenu.TOUCHMODE_MARGIN);
        }

        slidingMenu.setShadowWidthRes(R.dimen.shadow_width);
        slidingMenu.setBehindOffsetRes(R.dimen.slidingmenu_offset);
        slidingMenu.setShadowDrawable(R.drawable.em_extra_shadow_right);
        slidingMenu.setFadeDegree(0.35f);

        slidingMenu.attachToActivity(this, SlidingMenu.SLIDING_CONTENT);
        // The menu layout must be set before the findViewById calls below, which look up the reply
        // box and buttons inside it.
        slidingMenu.setMenu(R.layout.menu_ticket_detail);

        // Swipes that start on the description do not drag the drawer.
        slidingMenu.addIgnoredView(descriptionView);

        this.replyEditText = (EditText) slidingMenu.findViewById(R.id.replyInput);


        // Both drawer listeners hold the ticket id: ReplyDraftMenuListener's id is what
        // LockTicketParams sends, and UnlockTicketParams reads CloseKeyboardListener's text.
        slidingMenu.setOnClosedListener(new CloseKeyboardListener(this, _ticketId));
        // 抽屉打开后，需要 像 和 还在输入的时候得锁住工单 的特性。
        slidingMenu.setOnOpenedListener(new ReplyDraftMenuListener(this, _ticketId));

        this.slidingMenu = slidingMenu;

        final Button clearButton = (Button) slidingMenu.findViewById(R.id.clearReply);

        clearButton.setOnClickListener(new ClearReplyClickListener(this, this));

        this.closeButton = (Button) slidingMenu.findViewById(R.id.closeReply);

        // This button sends the reply; SendReplyClickListener supplies the ticket id and activity
        // that AddReplyParams reads the reply box from.
        closeButton.setOnClickListener(new SendReplyClickListener(this, _ticketId, slidingMenu, this));

        Button finishNoReply = (Button) slidingMenu.findViewById(R.id.finishNoReply);
        finishNoReply.setOnClickListener(new CloseTicketClickListener(this, this, _ticketId, slidingMenu));

        // 普通用户浏览后标记为已读
        if (!ApiClient.getInstance().isAdmin()) {
            // No callback is passed, so the result of marking the ticket read is ignored.
            ApiClient.getInstance().callApi(new HashMap() {{
                put("action", "ModifyTicketAttributes");

                put("unread", "0");
                put("ticket", CommonUtils.getJsonString(ticket, "ticket_id"));
            }}, null);
        }

        // Builds the bottom attachment bar; loadAttachments also attaches the swipe listener to
        // the list.
        loadAttachments(_ticketId);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The openDrawer item exists only for tickets that are not closed, since
        // onCreateOptionsMenu inflates nothing otherwise.
        if (item.getItemId() == R.id.openDrawer) {
            slidingMenu.showSecondaryMenu();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Closed tickets get no menu items, matching the disabled drawer swipe; true is returned
        // either way.
        if (!"closed".equals(status)) {
            getMenuInflater().inflate(R.menu.activity_ticket_detail, menu);
        }
        return true;
    }

    /**
     * Creates a fresh bar on each call and adds it to root_container, pinned to the bottom. A
     * caller that reloads must detach the old bar first, as onActivityResult does.
     */
    final void loadAttachments(String ticketId) {

        int attachmentCount = CommonUtils.getJsonInt(ticket, "attachment_count");

        attachmentBar = new LinearLayout(this);
        attachmentBar.setOrientation(LinearLayout.HORIZONTAL);
        attachmentBar.setBackgroundColor(0xff454756);
        attachmentBar.setVisibility(View.GONE);

        QcViewUtil.getScreenWidthDp();

        // 60 dp bar height, also passed on as tile width, so each tile is as wide as the bar is
        // tall.
        final int attachmentBarHeightPx = CommonUtils.dpToPx(60.0F);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, attachmentBarHeightPx);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        layoutParams.bottomMargin = 0;

        RelativeLayout relativeLayout = (RelativeLayout)findViewById(R.id.root_container);
        relativeLayout.addView(attachmentBar, layoutParams);

        // With attachments, the bar is shown at once and filled when DescribeTicketAttachments
        // answers. Otherwise it holds only the add button and stays GONE until toggleAttachmentBar
        // shows it.
        if (attachmentCount > 0) {

            attachmentBar.setVisibility(View.VISIBLE);
            ApiClient.getInstance().callApi(new HashMap() {{
                put("action", "DescribeTicketAttachments");
                put("ticket", ticketId);
            }}, new AttachmentLoadCallback(this, attachmentBarHeightPx));
        } else {
            addAddAttachmentButton(attachmentBarHeightPx);

        }

        listView.setOnTouchListener(new SwipeTouchListener(this));

    }

    @Override
    protected void onActivityResult(
            int requestCode, int resultCode, Intent data
    ) {

        // Any OK result with data is treated as a photo-picker result. Each chosen photo is
        // uploaded separately with its own AddAttachmentCallback, under one loading dialog shown
        // before the loop.
        if (resultCode == RESULT_OK && data != null) {

            ArrayList<Photo> pendingPhotos
                    = data.getParcelableArrayListExtra("com.github.quarevan.selectimages.PHOTO_LIST");
            if (pendingPhotos.size() > 0) {

                LoadingDialogUtil.showLoading(getActivity(), null);

                for (int i = 0; i < pendingPhotos.size(); i += 1) {
                    Photo photo = pendingPhotos.get(i);

                    AttachmentUploader uploader = new AttachmentUploader();

                    uploader.uploadAttachment(this, photo.path, new AddAttachmentCallback(this));
                }

            }
        }

        // Request and result code 1000 together trigger a reload. The old bar is emptied and
        // removed from its parent before loadAttachments adds a new one; otherwise two bars would
        // stack at the bottom.
        if (requestCode == 1000 && resultCode == 1000) {

            attachmentBar.removeAllViews();
            ((ViewGroup) attachmentBar.getParent()).removeView(attachmentBar);
            loadAttachments(ticketId);

        }

    }

    /**
     * buttonWidth is the bar height in pixels. Gutter margins go on the left, top and bottom only,
     * so neighbouring tiles are one gutter apart.
     */
    void addAddAttachmentButton(int buttonWidth) {

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(buttonWidth, LinearLayout.LayoutParams.MATCH_PARENT);
        int margin = ResourceUtils.getDimensionPixelSize(R.dimen.common_gutter);
        layoutParams.setMargins(margin, margin, 0, margin);

        ImageView v = new ImageView(this);
        v.setImageResource(R.drawable.ic_add_attachment);
        v.setOnClickListener(new ImagePickClickListener(this));

        attachmentBar.addView(v, layoutParams);

    }

    /**
     * Draws one tile from attachments at index: txt types get a file icon, and any other type has
     * its base64 content field decoded into a bitmap shown centered without scaling.
     */
    void addAttachmentView(int index, int buttonWidth) {

        ImageView v = new ImageView(this);

        JSONObject attachmentInfo = JsonHelper.getJsonObjectAt(attachments, index);
        String attachmentType = JsonHelper.getStringOrEmpty(attachmentInfo, "attachment_type");

        if ("txt".equalsIgnoreCase(attachmentType)) {
            v.setImageResource(R.drawable.ic_file_attachment);
        } else {
            String contentBase64 = JsonHelper.getStringOrEmpty(attachmentInfo, "content");

            byte[] decodedString = Base64.decode(contentBase64, Base64.DEFAULT);
            Bitmap bitmap = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
            v.setImageBitmap(bitmap);
            v.setScaleType(ImageView.ScaleType.CENTER);
        }

        // Only the index is handed to the preview listener, which looks it up again in
        // attachments.
        v.setOnClickListener(new PreviewAttachClickListener(this, index));

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(buttonWidth, LinearLayout.LayoutParams.MATCH_PARENT);
        int margin = ResourceUtils.getDimensionPixelSize(R.dimen.common_gutter);
        layoutParams.setMargins(margin, margin, 0, margin);

        attachmentBar.addView(v, layoutParams);

    }

    /**
     * Creates the shared map on first use. The size check runs before inserting, so 21 distinct
     * ids fit; the 22nd put finds size 21, clears every draft and then stores only itself.
     */
    private void putCache(String ticketId, String content) {
        if (attachmentCache == null) {
            attachmentCache = new HashMap<>();
        }

        if (attachmentCache.size() > 20) {
            attachmentCache.clear();
        }

        attachmentCache.put(ticketId, content);
    }

    /**
     * Returns an empty string before any draft has been stored; once the map exists, an id with no
     * draft yields null from the map.
     */
    final String getCache(String ticketId) {

        if (attachmentCache == null) {
            return "";
        }

        return attachmentCache.get(ticketId);
    }

    final void removeCache(String ticketId) {
        if (attachmentCache != null) {
            attachmentCache.remove(ticketId);
        }
    }

    /**
     * Animates only on an actual change, so repeated calls with the same flag do nothing. Before
     * loadAttachments has created the bar, it is a no-op.
     */
    void toggleAttachmentBar(boolean showAttachmentBar) {
        if (attachmentBar != null) {
            if (showAttachmentBar) {
                if (attachmentBar.getVisibility() == View.GONE) {
                    animateAttachmentBar(true);
                }
            } else {
                if (attachmentBar.getVisibility() == View.VISIBLE) {
                    animateAttachmentBar(false);
                }
            }
        }
    }

    /**
     * Counts the keyboard as shown when the view's bottom lies more than 100 dp below the visible
     * frame's bottom. At density 2 that means a gap of more than 200 px.
     */
    private boolean isKeyboardShown(View rootView) {
        final int softKeyboardHeight = 100;
        Rect r = new Rect();
        rootView.getWindowVisibleDisplayFrame(r);
        DisplayMetrics dm = rootView.getResources().getDisplayMetrics();
        int heightDiff = rootView.getBottom() - r.bottom;
        return heightDiff > softKeyboardHeight * dm.density;
    }

    /**
     * Visibility changes at once; the 500 ms alpha animation fades in from 0 to 1 when showing and
     * from 1 to 0 when hiding.
     */
    private void animateAttachmentBar(boolean show) {
        AlphaAnimation animation = new AlphaAnimation(1, 0);
        if (show) {
            animation = new AlphaAnimation(0, 1);
            attachmentBar.setVisibility(View.VISIBLE);
        } else {
            attachmentBar.setVisibility(View.GONE);
        }
        animation.setDuration(500);
        attachmentBar.startAnimation(animation);
    }

    /**
     * Back is handled here only while the keyboard is hidden; with it shown, the key goes to the
     * superclass.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK && !isKeyboardShown(replyEditText)) {
            String replyInput = replyEditText.getText().toString();
            // Keeps the typed reply as a draft for this ticket before leaving.
            putCache(this.ticketId, replyInput);

            final String _ticketId = ticketId;
            // Admins with a ticket id release the lock first, and ClearAndFinishCallback handles
            // the rest. Everyone else clears ApiClient's ownerId and finishes at once. Returning
            // true stops the default back handling in both cases.
            if (ApiClient.getInstance().isAdmin() && !TextFormatUtil.isEmpty(_ticketId)) {
                ApiClient.getInstance().callApi(new HashMap() {{
                    put("action", "UnlockTicket");
                    put("ticket", _ticketId);
                }}, new ClearAndFinishCallback(this));
            } else {
                ApiClient.getInstance().ownerId = null;
                finish();
            }

            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState, PersistableBundle persistentState) {
        super.onPostCreate(savedInstanceState, persistentState);

    }

    public void createResourceReceiver() {


        LoadingDialogUtil.showLoading(getActivity(), null);

        ApiClient.getInstance().callApi(new HashMap() {{
            put("action", "DescribeTicketReplies");
            // Asks for up to 65535 replies in one request. ReplyListCallback gets this activity
            // twice, both as context and as owner.
            put("limit", "65535");
            put("ticket", CommonUtils.getJsonString(ticket, "ticket_id"));
        }}, new ReplyListCallback(this, this));

    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        Log.d(getClass().getName(), "-----onSaveInstanceState----");
        super.onSaveInstanceState(outState);
        // onCreate parses this string back into ticket when the activity is recreated.
        outState.putString("ticketResp", ticket.toString());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
