// Stand-in for the com.warmtel expandtab filter widgets: a two-level filter, parent values on the
// left and the chosen parent's children on the right. A tap on a child reports the parent key
// and the child's KeyValueBean to the listener given with the data.
package com.warmtel.expandtab;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

public class PopTwoListView extends LinearLayout {
    public interface OnSelectListener {
        void getValue(Object parentKey, KeyValueBean keyValue);
    }

    private final ListView parentList;
    private final ListView childList;
    private List<KeyValueBean> parents = new ArrayList<>();
    private List<ArrayList<KeyValueBean>> children = new ArrayList<>();
    private OnSelectListener listener;
    private String defaultParent;
    private String defaultChild;
    private int parentPosition;

    public PopTwoListView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        parentList = newList(context);
        childList = newList(context);
        parentList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                showChildren(position);
            }
        });
        childList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (listener != null) {
                    listener.getValue(parents.get(parentPosition).getKey(), childrenOf(parentPosition).get(position));
                }
            }
        });
    }

    private ListView newList(Context context) {
        ListView list = new ListView(context);
        list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        addView(list, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        return list;
    }

    /** Marks the parent row and the child row whose shown texts equal the given ones as chosen. */
    public void setDefaultSelectByValue(String parentValue, String childValue) {
        defaultParent = parentValue;
        defaultChild = childValue;
    }

    public void setCallBackAndData(List<KeyValueBean> parents, List<ArrayList<KeyValueBean>> children,
                                   OnSelectListener listener) {
        this.parents = parents;
        this.children = children;
        this.listener = listener;
        parentList.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_single_choice, texts(parents)));
        int chosen = Math.max(0, indexOf(parents, defaultParent));
        if (!parents.isEmpty()) {
            showChildren(chosen);
            int child = indexOf(childrenOf(chosen), defaultChild);
            if (child >= 0) {
                childList.setItemChecked(child, true);
            }
        }
    }

    private void showChildren(int position) {
        parentPosition = position;
        parentList.setItemChecked(position, true);
        childList.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_single_choice,
                texts(childrenOf(position))));
    }

    /** The children of a parent; a parent that came without a child list has none. */
    private List<KeyValueBean> childrenOf(int position) {
        return position < children.size() ? children.get(position) : new ArrayList<KeyValueBean>();
    }

    private static List<String> texts(List<KeyValueBean> beans) {
        List<String> texts = new ArrayList<>();
        for (KeyValueBean bean : beans) {
            texts.add(bean.getValue());
        }
        return texts;
    }

    private static int indexOf(List<KeyValueBean> beans, String value) {
        for (int i = 0; i < beans.size(); i++) {
            if (beans.get(i).getValue() != null && beans.get(i).getValue().equals(value)) {
                return i;
            }
        }
        return -1;
    }
}
