package cn.obritia.qcconsole.Module.MsgCenter.SysMsg;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.obritia.qcconsole.R;
import cn.obritia.qcconsole.Module.Common.adapter.BuzTypeAdapter;
import cn.obritia.qcconsole.SDK.Utils.CommonUtils;
import cn.obritia.qcconsole.SDK.Utils.JsonHelper;
import cn.obritia.qcconsole.SDK.Utils.ResourceUtils;

import java.util.List;

import org.json.JSONObject;

/**
 * 操作日志 Adapter: one DescribeJobs job per row, with its action, status, resources and time.
 */
public class OperatorLogAdapter extends BuzTypeAdapter {

    final OperatorLogListFragment f;


    public OperatorLogAdapter(OperatorLogListFragment fragment,
                              Context context, List list) {
        super(context, list);

        this.f = fragment;
    }


    @Override
    public View createItemView(int position, View view, ViewGroup viewGroup) {
        if (view == null) {
            setInflater(LayoutInflater.from(getContext()));
            view = getInflater().inflate(R.layout.msg_list_item, null, false);
        }

        JSONObject item = (JSONObject) getItem(position);
        String status = JsonHelper.getStringOrEmpty(item, "status");

        TextView markView = (TextView) view.findViewById(R.id.msg_list_item_mark);
        TextView titleTypeView = (TextView) view.findViewById(R.id.msg_list_item_title_type);
        TextView titleView = (TextView) view.findViewById(R.id.msg_list_item_title);
        TextView timeView = (TextView) view.findViewById(R.id.msg_list_item_time);
        LinearLayout content = (LinearLayout) view.findViewById(R.id.msg_list_item_content);

        titleTypeView.setText(ResourceUtils.translate(JsonHelper.getStringOrEmpty(item, "job_action")));
        titleView.setText(JsonHelper.getStringOrEmpty(item, "resource_ids"));
        timeView.setText(CommonUtils.formatText(JsonHelper.getStringOrEmpty(item, "status_time")));
        content.setVisibility(View.GONE);

        markView.setVisibility(View.VISIBLE);
        markView.setText(ResourceUtils.translate(status));
        // 失败的任务标红
        if ("failed".equals(status)) {
            markView.setTextColor(0xffE6542D);
            titleTypeView.setBackgroundColor(0xffE6542D);
        } else {
            markView.setTextColor(0xff468847);
            titleTypeView.setBackgroundColor(0xff468847);
        }

        return view;
    }
}
