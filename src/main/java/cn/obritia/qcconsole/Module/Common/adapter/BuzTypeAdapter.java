/*
 * Base list adapter over a mutable List<Object>. It serves the list to Android's AdapterView
 * through getCount, getItem and getView, and leaves row drawing to createItemView. It counts
 * loaded entries in offset and keeps an inflater that subclasses set. It also holds a
 * business-type string whose changes subclasses observe by overriding onBuzTypeChange.
 */
package cn.obritia.qcconsole.Module.Common.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;

import cn.obritia.qcconsole.SDK.Utils.TextFormatUtil;

import java.util.List;

public abstract class BuzTypeAdapter extends BaseAdapter implements ListAdapter {
    private Context context;
    public List<Object> list;
    /**
     * Tracks list.size() through the constructor, appendList, setList and clearAll; adding to list
     * directly leaves it behind.
     */
    public int offset;//已加载的条目数
    private String buzType;
    private LayoutInflater inflater;


    /**
     * list must not be null, since its size seeds offset.
     */
    public BuzTypeAdapter(Context context, List<Object> list) {
        super();
        this.context = context;
        this.list = list;
        offset = list.size();
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void appendList(List<Object> items) {
        this.list.addAll(items);
        offset = offset + items.size();
        this.notifyDataSetChanged();
    }

    public void setList(List<Object> list) {
        this.list = list;
        offset = list.size();
        this.notifyDataSetChanged();

    }

    /**
     * Empties the list object in place, so any other holder of the same list sees it emptied too.
     */
    public void clearAll() {
        this.list.clear();
        offset = 0;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they change when items are inserted or removed.
        return position;
    }

    public abstract View createItemView(int position, View convertView, ViewGroup viewgroup);

    @Override
    public View getView(int position, View convertView, ViewGroup viewgroup) {
        return createItemView(position, convertView, viewgroup);
    }

    public String getBuzType() {
        return buzType;
    }

    //当业务类型发生改变的时候会触发
    public void onBuzTypeChange() {

    }

    /**
     * The hook fires only when a non-empty previous type differs from the new one, and it runs
     * before the field changes, so getBuzType() inside it still returns the old type. Going from
     * null to "eip" fires nothing, "eip" to "router" fires once, and "eip" to "eip" fires nothing.
     */
    public void setBuzType(String buzType) {
        if (!TextFormatUtil.isEmpty(this.buzType) && !this.buzType.equals(buzType)) {
            this.onBuzTypeChange();
        }

        this.buzType = buzType;
    }

    public LayoutInflater getInflater() {
        return inflater;
    }

    public void setInflater(LayoutInflater inflater) {
        this.inflater = inflater;
    }
}
