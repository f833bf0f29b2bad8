/*
 * Lists the user's notification posts and keeps their read state in step with the server. loadData
 * and refreshData request pages through NotificationListCallback. A tap goes through
 * NotificationItemClickListener, which calls saveDetailHtml and then markItemRead. The action
 * button starts the loadUnreadPosts and NotificationCountCallback cycle, which marks every unread
 * post read and ends by calling refreshData. The collaborators share this fragment's listView,
 * pageIndex and refresh state.
 */
package cn.obritia.qcconsole.Module.MsgCenter.SysMsg;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import cn.obritia.qcconsole.R;
import cn.obritia.qcconsole.Module.Common.widget.dailog.LoadingDialogUtil;
import cn.obritia.qcconsole.Module.MsgCenter.MsgHomeActivity;
import cn.obritia.qcconsole.Module.MsgCenter.MsgListFragment;
import cn.obritia.qcconsole.SDK.QCCoreAPI.ApiClient;
import cn.obritia.qcconsole.SDK.Utils.CommonUtils;
import cn.obritia.qcconsole.SDK.Utils.JsonHelper;
import cn.obritia.qcconsole.SDK.Utils.ResourceUtils;
import cn.obritia.qcconsole.cache.Constants;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 消息通告列表
 */
public class NotificationListFragment extends MsgListFragment {

    /**
     * Set in onViewCreated; the callbacks and markItemRead read it, so they expect the view to
     * exist.
     */
    ListView listView;

    /**
     * 标记已读
     * @param ids
     */
    void markRead(final List<String> ids) {
        // Sends the post ids in a single ReadNotificationCenterUserPosts call. The result goes to
        // EmptyApiCallback and is not checked.
        Map args = new HashMap() {{
            put("action", "ReadNotificationCenterUserPosts");
            put("notification_center_posts", ids);
        }};


        ApiClient.getInstance().callApi(args, new EmptyApiCallback(this));
    }


    /**
     * 标记某一项消息已读
     * @param item
     */
    void markItemRead(JSONObject item) {
        // Only posts with status "new" send a request. Posts already read are left alone, so
        // repeated taps do not send repeat calls.
        String status = CommonUtils.getJsonString(item, "status");
        if("new".equals(status)) {
            String id = CommonUtils.getJsonString(item, "notification_center_post_id");
            List<String> ids = new ArrayList<>();
            ids.add(id);
            markRead(ids);

            // Updates the local item at once, so the row loses its unread styling without waiting
            // for a reload.
            JsonHelper.putJsonQuietly(item, "status", "read");
            ((NotificationAdapter)this.listView.getAdapter()).notifyDataSetChanged();
        }
    }


    /**
     * 将消息详情写入本地 HTML 文件，返回文件路径，失败时返回空字符串
     */
    final String saveDetailHtml(JSONObject item) {
        // Writes to the activity's cache directory. getActivity must be non-null here.
        String dir = getActivity().getCacheDir() + File.separator;
        // Uses one fixed file name, so each opened post overwrites the previous detail page.
        String filename = dir + "notification.html";

        File cacheDir = new File(dir);
        if(!cacheDir.exists()) {
            // Creates the cache directory if it is missing. The mkdirs result is not checked; a
            // missing directory shows up later as a FileNotFoundException.
            cacheDir.mkdirs();
        }

        try {
            String content = JsonHelper.getStringOrEmpty(item, "content");
            // The title and the time are HTML-escaped. The content is inserted unescaped, because
            // it is already HTML and is meant to render as markup.
            String title = TextUtils.htmlEncode(JsonHelper.getStringOrEmpty(item, "title"));
            String statusTime = TextUtils.htmlEncode(CommonUtils.formatText(JsonHelper.getStringOrEmpty(item, "status_time")));

            String html = "<div style='color:#444;display:block;'>" +
                    "<h3 style='font-size: 24px;line-height:28px;" +
                    "color:#333;border-bottom:1px solid #ecf0f2;" +
                    "padding-bottom:10px;margin-bottom:4px;'>" + title + "</h3>" +
                    "<div style='color:#777;font-style:italic;" +
                    "font-size:12px;margin-bottom:10px;'>" +
                    ResourceUtils.translate("publish_at") + " " + statusTime +
                    "</div>" +
                    "<div style='margin-top:15px;font-size:15px;'>" +
                    content +
                    "</div></div>";

            // try-with-resources closes the stream even when the write fails. The page is written
            // as UTF-8 bytes.
            try (OutputStream os = new FileOutputStream(new File(filename))) {
                os.write(html.getBytes("UTF-8"));
            }

            return filename;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // An empty string means failure; NotificationItemClickListener checks for it before it
        // opens the page.
        return "";
    }


    /**
     * 获取未读消息并标记为已读
     */
    final void loadUnreadPosts() {
        // Asks only for posts with status "new", with verbose set to "0". The offset is always 0,
        // so each round of NotificationCountCallback starts again from the first unread post.
        Map args = new HashMap() {{
            put("action", "DescribeNotificationCenterUserPosts");
            put("offset", 0);
            put("status", new ArrayList<String>(){{
                add("new");
            }});
            put(Constants.VERBOSE, "0");
        }};

        ApiClient.getInstance().callApi(args, new NotificationCountCallback(this));
    }


    @Override
    public void loadData(Map filter) {
        // Defaults are set first and the caller's filter is merged over them, so a filter key such
        // as "offset" or "zone" overrides the default.
        final Map args = new HashMap() {{
            put("action", "DescribeNotificationCenterUserPosts");
            // pageIndex is passed directly as the request offset. refreshData resets it to 0 so
            // that the callback rebuilds the adapter.
            put("offset", pageIndex);
            put(Constants.VERBOSE, "1");
            put("sort_key", "status_time");
        }};
        if(filter != null) {
            args.putAll(filter);
        }

        ApiClient.getInstance().callApi(args, new NotificationListCallback(this));
    }


    @Override
    public void refreshData() {
        // Resetting to 0 makes NotificationListCallback replace the adapter instead of appending
        // duplicate rows.
        this.pageIndex = 0;
        loadData(((MsgHomeActivity)getActivity()).createResourceReceiver());
    }


    @Override
    public void onActionClick() {
        // The dialog is closed by NotificationCountCallback once the unread cycle ends, whether it
        // succeeds or fails.
        LoadingDialogUtil.showLoading(getActivity(), null);
        loadUnreadPosts();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.global_list_view, container, false);
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // listView must be set before loadData, because the callback adds its adapter here.
        listView = (ListView)getView().findViewById(R.id.global_listview);
        listView.setOnItemClickListener(new NotificationItemClickListener(this));
        // The host activity must be a MsgHomeActivity, or this cast fails.
        loadData(((MsgHomeActivity)getActivity()).createResourceReceiver());

        getCompatActivity().setListEmptyView(listView);
    }

}
