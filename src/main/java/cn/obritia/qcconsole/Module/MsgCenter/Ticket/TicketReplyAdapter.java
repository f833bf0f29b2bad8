/*
 * Renders each reply of a ticket as a row with the owner's gravatar, the unescaped and linkified
 * content, and a relative creation time. The detail activity supplies zoneId and the ticket's
 * user_id for linkifying, so the adapter reads that activity's state on every row.
 */
package cn.obritia.qcconsole.Module.MsgCenter.Ticket;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import org.json.JSONObject;

import cn.obritia.qcconsole.Module.Common.adapter.BuzTypeAdapter;
import cn.obritia.qcconsole.R;
import cn.obritia.qcconsole.SDK.Utils.CommonUtils;
import cn.obritia.qcconsole.SDK.Utils.JsonHelper;
import cn.obritia.qcconsole.SDK.Utils.QcViewUtil;
import cn.obritia.qcconsole.SDK.Utils.TextFormatUtil;
import cn.obritia.qcconsole.SDK.Utils.TimeFormatUtil;

class TicketReplyAdapter extends BuzTypeAdapter {
    final TicketDetailActivity activity;

    public TicketReplyAdapter(TicketDetailActivity activity, Context context, List list) {
        super(context, list);
        this.activity = activity;
    }

    @Override
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public View createItemView(int position, View convertView, ViewGroup parent) {
        // Rows are reused: a null convertView inflates a new layout, and otherwise the recycled
        // view is refilled. That is why every view state below is set in both branches.
        if (convertView == null) {
            setInflater(LayoutInflater.from(getContext()));
            convertView = getInflater().inflate(R.layout.ticket_reply_list_item, null);
        }
        JSONObject dataJson = (JSONObject) list.get(position);
        JSONObject brief = JsonHelper.getJsonObjectField(dataJson, "owner");
        String url = JsonHelper.getStringOrEmpty(brief, "gravatar_url");
        TextView content = (TextView) convertView.findViewById(R.id.ticket_detail);
        TextView time = (TextView) convertView.findViewById(R.id.ticket_detail_time);
        ImageView email = (ImageView) convertView.findViewById(R.id.ticket_detail_email);
        QcViewUtil.loadGravatarCached(getContext(), url, null, email);

        // The shown text is unescaped before linkifying, but hasMatch below is given the raw
        // content.
        String detial = JsonHelper.getStringOrEmpty(dataJson, "content");
        CharSequence text = CommonUtils.linkifyText(activity.getActivity(), TextFormatUtil.unescapeHtml(detial).toString(), activity.zoneId, JsonHelper.getStringOrEmpty(activity.ticket, "user_id"));
        content.setText(text);
        // When hasMatch finds a match, the text is neither focusable nor selectable, so taps reach
        // the links. Otherwise it can be selected. Both branches set LinkMovementMethod, so a
        // recycled row never keeps the previous row's focus settings.
        if (CommonUtils.hasMatch(detial)) {
            content.setMovementMethod(LinkMovementMethod.getInstance());
            content.setFocusable(false);
            content.setFocusableInTouchMode(false);
            content.setTextIsSelectable(false);
        } else {
            content.setMovementMethod(LinkMovementMethod.getInstance());
            content.setFocusable(true);
            content.setTextIsSelectable(true);
            content.setFocusableInTouchMode(true);
        }
        // The create_time string is turned into relative text by TimeFormatUtil for each bind.
        time.setText(TimeFormatUtil.formatUtcAsRelative(JsonHelper.getStringOrEmpty(dataJson, "create_time")));
        return convertView;
    }
}
