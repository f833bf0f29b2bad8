/*
 * Shows a list dialog of the regions and zones passed in its arguments and records the picked name
 * as the current zone on ApiClient. onCreateDialog flattens the REGIONS and ZONES arrays into one
 * list, putting a title entry before each non-empty group. bindListView then attaches the adapter,
 * marks the current zone as checked and handles clicks. Header rows are recognised by their text
 * appearing in titles, both when rows are drawn and when deciding whether a row can be clicked. A
 * chosen zone updates ApiClient, is reported to the optional listener and closes the dialog.
 */
package cn.obritia.qcconsole.Module.Home.widget;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import cn.obritia.qcconsole.R;
import cn.obritia.qcconsole.Module.Home.listener.ZoneSelectListener;
import cn.obritia.qcconsole.SDK.QCCoreAPI.ApiClient;
import cn.obritia.qcconsole.SDK.Utils.ResourceUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ZoneDialog extends DialogFragment
{
    private ListView listView;

    /**
     * Stored in onAttach and used to build the Dialog and read the title strings, so the fragment
     * must be attached before onCreateDialog runs.
     */
    private Activity activity;

    private ZoneSelectListener zoneSelectListener;

    private ZoneAdapter adapter;

    private String[] regions;
    private String[] zones;

    /**
     * Flat list backing the adapter: REGIONS {r1, r2} and ZONES {z1} give [region title, r1, r2,
     * area title, z1].
     */
    private List<String> zoneNames = new ArrayList<>();
    /**
     * Holds header texts only. Any entry equal to one of them is treated as a header, including a
     * zone name that happens to match.
     */
    private List<String> titles = new ArrayList<>();

    private void bindListView(Dialog dialog)
    {
        listView = (ListView) dialog.findViewById(R.id.listView_list);

        adapter = new ZoneAdapter();
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                String name = adapter.getZone(position);

                // Header rows are also disabled in the adapter, so this check is a second guard on
                // the same rule.
                if (titles.contains(name))// 忽略对标题的点击
                {
                    return;
                }

                adapter.setCheckedPosition(position);

                // The current zone is changed before the listener runs, so the listener can read
                // the new value from ApiClient.
                ApiClient.getInstance().setCurrentZone(name);

                if (zoneSelectListener != null)
                {
                    zoneSelectListener.onZoneSelected(name);
                }

                // This form of dismiss does not throw if the host activity has already saved its
                // state.
                dismissAllowingStateLoss();

            }
        });

        String selectedName = ApiClient.getInstance().getCurrentZone();

        int selectedPosition = 0;
        if (!TextUtils.isEmpty(selectedName))// 设置Dialog中选中的Item position
        {
            // indexOf returns the first match, so a name listed in both groups selects its region
            // entry.
            selectedPosition = zoneNames.indexOf(selectedName);

            // A name that is not in the list falls back to position 0.
            if (selectedPosition <= -1)
            {
                selectedPosition = 0;
            }
        }

        adapter.setCheckedPosition(selectedPosition);

    }

    public void setZoneSelectListener(ZoneSelectListener regionSelectListener)
    {
        this.zoneSelectListener = regionSelectListener;
    }

    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);
        this.activity = activity;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        Dialog mDialog = new Dialog(activity);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(R.layout.dialog_zone);

        Bundle bundle = getArguments();
        if (bundle != null)
        {
            regions = bundle.getStringArray("REGIONS");
            zones = bundle.getStringArray("ZONES");

            // A group that is null or empty gets no title, so no empty section appears.
            if (regions != null && regions.length > 0)
            {
                String title = activity.getString(R.string.home_region_title);

                titles.add(title);
                zoneNames.add(title);

                List<String> list = Arrays.asList(regions);

                zoneNames.addAll(list);
            }

            if (zones != null && zones.length > 0)
            {
                String title = activity.getString(R.string.home_area);

                titles.add(title);
                zoneNames.add(title);

                List<String> list = Arrays.asList(zones);

                zoneNames.addAll(list);
            }
        }

        bindListView(mDialog);

        mDialog.setCanceledOnTouchOutside(true);
        Window window = mDialog.getWindow();
        assert window != null;
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        return mDialog;
    }

    private class ZoneAdapter extends BaseAdapter
    {
        /**
         * Stays -1, matching no row, until bindListView sets it.
         */
        int checkedPosition = -1;

        public void setCheckedPosition(int position)
        {
            this.checkedPosition = position;

            // Redraws the rows so only the checked position shows a ticked radio button.
            notifyDataSetChanged();
        }

        public String getZone(int position)
        {
            return zoneNames.get(position);
        }

        @Override
        public int getCount()
        {
            return zoneNames.size();
        }

        @Override
        public Object getItem(int position)
        {
            return getZone(position);
        }

        @Override
        public long getItemId(int position)
        {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            View view;

            if (titles.contains(getZone(position)))
            {
                // The title text is set only when the inflated root is itself a TextView.
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_zone_title, null);

                if (view instanceof TextView)
                {
                    ((TextView) view).setText(getZone(position));
                }
            }
            else
            {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_zone_list, null);
                RadioButton rb = (RadioButton) view.findViewById(R.id.rb_zone);
                ShapeCornerBgView sv = (ShapeCornerBgView) view.findViewById(R.id.label_zone);

                rb.setChecked(position == checkedPosition);

                TextView textView = (TextView) view.findViewById(R.id.tv_zone);

                String zoneID = getZone(position);
                // The zone's own colour resource, as in the overview grid; zone_color otherwise.
                int colorId = ResourceUtils.getColorIdFromName(zoneID + "_color");
                int parseColor = ResourceUtils.getColor(colorId == 0 ? R.color.zone_color : colorId);

                // The row shows the translated label, while getZone and the click handler keep
                // using the raw name.
                textView.setText(ResourceUtils.translate(zoneID));

                sv.setBgColor(parseColor);

            }


            return view;
        }

        @Override
        public boolean isEnabled(int position)
        {
            // 标题项不可点击

            if (titles.contains(getZone(position)))
            {
                // Returning false stops the list from reporting clicks on header rows and from
                // drawing them as selectable.
                return false;
            }

            return super.isEnabled(position);
        }
    }
}
