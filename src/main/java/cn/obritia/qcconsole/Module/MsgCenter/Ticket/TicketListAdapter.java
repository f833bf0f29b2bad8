/*
 * Renders one row of the ticket list from a ticket JSON object. Each row has a state badge, the
 * unescaped summary and description, a line with the zone and last reply, and an icon for locked
 * or attached tickets. A row reuses convertView when one is given and inflates ticket_row_item
 * otherwise. The state and the icon each pick one case in a fixed priority order, so a row never
 * shows two badges or two icons.
 */
package cn.obritia.qcconsole.Module.MsgCenter.Ticket;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import org.json.JSONObject;

import cn.obritia.qcconsole.Module.Common.adapter.BuzTypeAdapter;
import cn.obritia.qcconsole.Module.Common.widget.fonticon.FontIconTypeface;
import cn.obritia.qcconsole.R;
import cn.obritia.qcconsole.SDK.Utils.CommonUtils;
import cn.obritia.qcconsole.SDK.Utils.TextFormatUtil;

public class TicketListAdapter extends BuzTypeAdapter {
    public TicketListAdapter(Context context, List<Object> list) {
        super(context, list);
    }

    @Override
    public View createItemView(int viewType, View convertView, ViewGroup parent) {
        // The viewType argument serves as the index into list.
        JSONObject ticket = (JSONObject) list.get(viewType);

        if (convertView == null) {
            // The inflater is set only when a new row is needed. Inflating with a null parent
            // means no root layout params are applied.
            setInflater(LayoutInflater.from(getContext()));
            convertView = getInflater().inflate(R.layout.ticket_row_item, null);
        }

        TextView tvTicketState = (TextView) convertView.findViewById(R.id.tv_recycle_img);
        TextView tvTicketSummary = (TextView) convertView.findViewById(R.id.tv_title);
        TextView tvFontIcon = (TextView) convertView.findViewById(R.id.fonticon);
        TextView tvTicketDesc = (TextView) convertView.findViewById(R.id.description);
        TextView tvMeta = (TextView) convertView.findViewById(R.id.meta);

        String ticketStatus = CommonUtils.getJsonString(ticket, "status");
        String description = CommonUtils.getJsonString(ticket, "description");
        String summary = CommonUtils.getJsonString(ticket, "summary");
        String lastReplyTime = CommonUtils.getJsonString(ticket, "last_reply_time");
        String isLocked = CommonUtils.getJsonString(ticket, "locked");
        String lastReplyUserName = CommonUtils.getJsonString(ticket, "last_reply_user_name");
        String zoneName = CommonUtils.getJsonString(ticket, "zone_id");
        int unRead = CommonUtils.getJsonInt(ticket, "unread");

        // closed wins over unread, so a closed ticket with unread 1 still shows closed. An open
        // ticket shows newReply only when unread is exactly 1, and inProgress otherwise. Each
        // state sets its own background color.
        if (ticketStatus.equalsIgnoreCase("closed")) {
            tvTicketState.setText(CommonUtils.translate("closed"));
            tvTicketState.setBackgroundColor(0xFFB3B3B3);
        } else {
            if (unRead == 1) {
                tvTicketState.setText(CommonUtils.translate("newReply"));
                tvTicketState.setBackgroundColor(0xFFE6542D);
            } else {
                tvTicketState.setText(CommonUtils.translate("inProgress"));
                tvTicketState.setBackgroundColor(0xFF468847);
            }

        }

        // set ticket title and description
        tvTicketSummary.setText(TextFormatUtil.unescapeHtml(summary));
        tvTicketDesc.setText(TextFormatUtil.unescapeHtml(description));

        // set last reply info
        String metaData = "%s %s: %s %s";
        // Produces the zone, the translated latest-reply label, the user name and the formatted
        // time, joined by spaces with a colon after the label.
        metaData = String.format(metaData, CommonUtils.translate(zoneName),
                                 CommonUtils.translate("latestReply"), lastReplyUserName, CommonUtils.formatText(lastReplyTime));
        tvMeta.setText(metaData);

        // set icon: lock glyph for locked tickets, clip glyph for tickets with attachments
        tvFontIcon.setTypeface(FontIconTypeface.getTypeface());

        // Any non-empty locked value counts as locked and takes the first glyph, ahead of the
        // attachment check. An unlocked ticket with attachment_count above 0 gets the second
        // glyph.
        if ((isLocked != null) && !isLocked.equalsIgnoreCase("")) {
            tvFontIcon.setVisibility(View.VISIBLE);
            tvFontIcon.setText("\uf040");
        } else {
            int attachCount = CommonUtils.getJsonInt(ticket, "attachment_count");
            if (attachCount > 0) {
                tvFontIcon.setVisibility(View.VISIBLE);
                tvFontIcon.setText("\uf0c6");
            } else {
                // INVISIBLE rather than GONE keeps the icon's space, so rows line up whether or
                // not an icon shows.
                tvFontIcon.setVisibility(View.INVISIBLE);
            }
        }

        return convertView;
    }
}
