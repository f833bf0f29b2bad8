/*
 * Shows one row per resource quota: a seek bar used only as a progress bar draws used against
 * total, and a label shows "used/total". Each row is a map whose "n" gives the resource name (the
 * label's translation key is n + "_quota"), with "q_total" as the total and "q_left" as what
 * remains. createItemView reads only these three keys; the other keys in the default rows are not
 * used here. Callers fetch the default rows in their fixed order through getItems.
 */
package cn.obritia.qcconsole.Module.Home.adapter;

import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.obritia.qcconsole.R;
import cn.obritia.qcconsole.Module.Common.adapter.BuzTypeAdapter;
import cn.obritia.qcconsole.SDK.Utils.CommonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class QuotaListAdapter extends BuzTypeAdapter implements View.OnTouchListener {
	/**
	 * Default rows, built before the constructor body runs; this list is separate from the list
	 * handed to the base adapter.
	 */
	private List<Object> items = createItems();

	public QuotaListAdapter(Context context) {
		// The base adapter gets its own new empty list, and createItemView reads rows through
		// super.getItem, not from items.
		super(context, new ArrayList<Object>());
	}

	private List<Object> createItems() {
		// Default row for each resource type, in display order: all quota counters start at 0 and
		// q_max at 5. QuotaBalanceFragment.updateQuotaList fills them in by "n".
		return new ArrayList<Object>() {{
			// Each row is an anonymous HashMap subclass; the counters are boxed Integers, which
			// createItemView casts back.
			add(new HashMap<String, Object>() {{ put("n", "instance"); put("q_total", 0); put("q_left", 0); put("q_max", 5); put("q_req", 0); }});
			add(new HashMap<String, Object>() {{ put("n", "cpu"); put("q_total", 0); put("q_left", 0); put("q_max", 5); put("q_req", 0); }});
			add(new HashMap<String, Object>() {{ put("n", "memory"); put("q_total", 0); put("q_left", 0); put("q_max", 5); put("q_req", 0); }});
			add(new HashMap<String, Object>() {{ put("n", "image"); put("q_total", 0); put("q_left", 0); put("q_max", 5); put("q_req", 0); }});
			add(new HashMap<String, Object>() {{ put("n", "vxnet"); put("q_total", 0); put("q_left", 0); put("q_max", 5); put("q_req", 0); }});
			add(new HashMap<String, Object>() {{ put("n", "router"); put("q_total", 0); put("q_left", 0); put("q_max", 5); put("q_req", 0); }});
			add(new HashMap<String, Object>() {{ put("n", "loadbalancer"); put("q_total", 0); put("q_left", 0); put("q_max", 5); put("q_req", 0); }});
			add(new HashMap<String, Object>() {{ put("n", "loadbalancer_policy"); put("q_total", 0); put("q_left", 0); put("q_max", 5); put("q_req", 0); }});
			add(new HashMap<String, Object>() {{ put("n", "server_certificate"); put("q_total", 0); put("q_left", 0); put("q_max", 5); put("q_req", 0); }});
			add(new HashMap<String, Object>() {{ put("n", "eip"); put("q_total", 0); put("q_left", 0); put("q_max", 5); put("q_req", 0); }});
			add(new HashMap<String, Object>() {{ put("n", "eip_bandwidth"); put("q_total", 0); put("q_left", 0); put("q_max", 5); put("q_req", 0); }});
			add(new HashMap<String, Object>() {{ put("n", "dns_alias"); put("q_total", 0); put("q_left", 0); put("q_max", 5); put("q_req", 0); }});
			add(new HashMap<String, Object>() {{ put("n", "volume"); put("q_total", 0); put("q_left", 0); put("q_max", 5); put("q_req", 0); }});
			add(new HashMap<String, Object>() {{ put("n", "volume_size"); put("q_total", 0); put("q_left", 0); put("q_max", 5); put("q_req", 0); }});
			add(new HashMap<String, Object>() {{ put("n", "hc_volume"); put("q_total", 0); put("q_left", 0); put("q_max", 5); put("q_req", 0); }});
			add(new HashMap<String, Object>() {{ put("n", "hc_volume_size"); put("q_total", 0); put("q_left", 0); put("q_max", 5); put("q_req", 0); }});
			add(new HashMap<String, Object>() {{ put("n", "s2_server"); put("q_total", 0); put("q_left", 0); put("q_max", 5); put("q_req", 0); }});
			add(new HashMap<String, Object>() {{ put("n", "security_group"); put("q_total", 0); put("q_left", 0); put("q_max", 5); put("q_req", 0); }});
			add(new HashMap<String, Object>() {{ put("n", "keypair"); put("q_total", 0); put("q_left", 0); put("q_max", 5); put("q_req", 0); }});
			add(new HashMap<String, Object>() {{ put("n", "rdb"); put("q_total", 0); put("q_left", 0); put("q_max", 5); put("q_req", 0); }});
			add(new HashMap<String, Object>() {{ put("n", "mongo"); put("q_total", 0); put("q_left", 0); put("q_max", 5); put("q_req", 0); }});
			add(new HashMap<String, Object>() {{ put("n", "cache"); put("q_total", 0); put("q_left", 0); put("q_max", 5); put("q_req", 0); }});
			add(new HashMap<String, Object>() {{ put("n", "cache_parameter_group"); put("q_total", 0); put("q_left", 0); put("q_max", 5); put("q_req", 0); }});
			add(new HashMap<String, Object>() {{ put("n", "zookeeper"); put("q_total", 0); put("q_left", 0); put("q_max", 5); put("q_req", 0); }});
			add(new HashMap<String, Object>() {{ put("n", "queue"); put("q_total", 0); put("q_left", 0); put("q_max", 5); put("q_req", 0); }});
			add(new HashMap<String, Object>() {{ put("n", "cache"); put("q_total", 0); put("q_left", 0); put("q_max", 5); put("q_req", 0); }});
			add(new HashMap<String, Object>() {{ put("n", "spark"); put("q_total", 0); put("q_left", 0); put("q_max", 5); put("q_req", 0); }});
		}};
	}

	/**
	 * Returns the live list, so changes made by the caller show up in later calls.
	 */
	@SuppressWarnings("unchecked")
	public List<Object> getItems() {
		return items;
	}

	@SuppressWarnings("unchecked")
	@Override
	public View createItemView(int position, View view, ViewGroup parent) {
		if (view == null) {
			// The inflater is set only when a new view is needed; recycled views skip this.
			setInflater(LayoutInflater.from(getContext()));
			view = getInflater().inflate(R.layout.quota_item, null, false);
		}
		// Rows must be HashMaps holding Integer values under q_total and q_left, or the casts
		// below throw.
		final HashMap<String, Object> quotaItem = (HashMap<String, Object>)super.getItem(position);
		TextView tvQuotaName = (TextView)view.findViewById(R.id.tv_quotatype);
		tvQuotaName.setText(CommonUtils.translate(quotaItem.get("n") + "_quota"));
		SeekBar sbQuotaProgress = (SeekBar)view.findViewById(R.id.sb_quota);
		TextView tvQuotaUsage = (TextView)view.findViewById(R.id.tv_quotausage);


		Integer quota = (Integer)quotaItem.get("q_total");
		Integer usage = (Integer)quotaItem.get("q_left");


		// The bar's range is the total and its progress is the used amount. Example: q_total 10
		// and q_left 3 give max 10, progress 7 and the label "7/10"; all-zero defaults give "0/0".
		sbQuotaProgress.setMax(quota);
		sbQuotaProgress.setProgress(quota - usage);
		// getThumb exists only from Jelly Bean on, so older devices keep the thumb visible.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
			sbQuotaProgress.getThumb().mutate().setAlpha(0);  // hide the seekbar thumb

		// This listener returns false, so the SeekBar still handles touches itself.
		sbQuotaProgress.setOnTouchListener(this);

		tvQuotaUsage.setText((quota - usage) + "/" + quota);
		// The tag carries the row map for whoever holds the view.
		view.setTag(quotaItem);
		return view;
	}

	@Override
	public boolean onTouch(View v, MotionEvent ev) {
		return false;
	}
}
