// Stand-in for the com.warmtel expandtab filter widgets: a single-choice list of filter values.
// A tap on a row reports its KeyValueBean to the listener given with the data.
package com.warmtel.expandtab;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

public class PopOneListView extends ListView implements AdapterView.OnItemClickListener {
    public interface OnSelectListener {
        void getValue(KeyValueBean keyValue);
    }

    private List<KeyValueBean> items = new ArrayList<>();
    private OnSelectListener listener;
    private String defaultValue;

    public PopOneListView(Context context) {
        super(context);
        setChoiceMode(CHOICE_MODE_SINGLE);
        setOnItemClickListener(this);
    }

    /** Marks the row whose shown text equals value as chosen. */
    public void setDefaultSelectByValue(String value) {
        defaultValue = value;
        checkDefault();
    }

    public void setCallBackAndData(List<KeyValueBean> items, OnSelectListener listener) {
        this.items = items;
        this.listener = listener;
        List<String> texts = new ArrayList<>();
        for (KeyValueBean bean : items) {
            texts.add(bean.getValue());
        }
        setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_single_choice, texts));
        checkDefault();
    }

    private void checkDefault() {
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getValue() != null && items.get(i).getValue().equals(defaultValue)) {
                setItemChecked(i, true);
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (listener != null) {
            listener.getValue(items.get(position));
        }
    }
}
