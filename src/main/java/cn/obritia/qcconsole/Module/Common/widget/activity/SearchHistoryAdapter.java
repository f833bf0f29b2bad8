package cn.obritia.qcconsole.Module.Common.widget.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import cn.obritia.qcconsole.Module.Common.adapter.BuzTypeAdapter;

/**
 * Shows each search history entry as one row. A row layout is inflated only when no view is passed
 * in for reuse, and every call then resets the row's text.
 */
public class SearchHistoryAdapter extends BuzTypeAdapter {
    final BuzSearchActivity activity;

    public SearchHistoryAdapter(BuzSearchActivity buzSearchActivity, Context context, List<?> objs) {
        super(context, (List<Object>) objs);
        this.activity = buzSearchActivity;
    }

    @Override
    public View createItemView(int position, View view, ViewGroup parent) {
        if (view == null) {
            setInflater(LayoutInflater.from(getContext()));
            view = getInflater().inflate(2130968750, null, false);
        }
        ((TextView) view.findViewById(2131558698)).setText((String) super.getItem(position));
        return view;
    }
}
