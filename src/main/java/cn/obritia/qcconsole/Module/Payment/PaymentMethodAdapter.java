/*
 * List adapter that draws one payment-method row per item. Each item is a Map with the keys
 * method, title, logoResource and defaultChecked, and the row's checkbox uses the method_cb id
 * that PaymentMethodClickListener looks up.
 */
package cn.obritia.qcconsole.Module.Payment;

import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import cn.obritia.qcconsole.Module.Common.adapter.BuzTypeAdapter;
import cn.obritia.qcconsole.R;

import java.util.List;
import java.util.Map;

public class PaymentMethodAdapter extends BuzTypeAdapter {
    final PaymentFragment fragment;

    public PaymentMethodAdapter(PaymentFragment fragment, Context context, List list) {
        super(context, list);
        this.fragment = fragment;
    }

    @Override
    public View createItemView(int position, View convertView, ViewGroup parent) {
        // A row is inflated only when there is no recycled view; a reused row has its title, tag,
        // checked state and logo all reset below, so nothing from its earlier item remains.
        if (convertView == null) {
            this.setInflater(LayoutInflater.from(this.getContext()));
            convertView = this.getInflater().inflate(R.layout.item_method, null, false);
        }

        Map item = (Map) this.getItem(position);
        ImageView logoView = (ImageView) convertView.findViewById(R.id.method_logo);
        TextView titleView = (TextView) convertView.findViewById(R.id.method_title);
        CheckBox checkBox = (CheckBox) convertView.findViewById(R.id.method_cb);
        String method = (String) item.get("method");
        String title = (String) item.get("title");
        // These casts unbox directly, so an item without logoResource or defaultChecked throws a
        // NullPointerException here.
        int logoResource = (Integer) item.get("logoResource");
        boolean defaultChecked = (Boolean) item.get("defaultChecked");
        titleView.setText(title);
        // The method key is stored on the checkbox as its tag, so the method can be read back from
        // the checkbox itself.
        checkBox.setTag(method);
        checkBox.setChecked(defaultChecked);
        logoView.setImageDrawable(this.getContext().getResources().getDrawable(logoResource));
        // setBackground exists only from API 16, so older devices keep the layout's own
        // background.
        if (Build.VERSION.SDK_INT >= 16) {
            convertView.setBackground(this.getContext().getResources().getDrawable(R.drawable.corner_detail_bg_selected));
        }

        return convertView;
    }
}
