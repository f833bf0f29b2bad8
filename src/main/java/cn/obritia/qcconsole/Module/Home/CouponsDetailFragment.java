/*
 * Shows the current user's coupons in a pull-to-refresh list. onCreateView creates the shared
 * couponSets list and initViews binds it to a CouponAdapter. loadData, onRefresh, onLoadMore and
 * loadIfNeeded all end in loadCoupons, which sends a DescribeCoupons request using the base
 * fragment's pageIndex and pageSize. On success, parseCoupons turns each coupon_set entry into a
 * CouponSetBean and appends it to the list, which is cleared first when pageIndex is 0. The
 * adapter draws each bean with a category label, active or expired styling, amounts and a
 * collapsible text of zone and resource-type limits. hasLoaded makes loadIfNeeded a no-op after
 * the first successful response.
 */
package cn.obritia.qcconsole.Module.Home;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.obritia.qcconsole.Module.Common.BasePullRefreshSupport4Fragment;
import cn.obritia.qcconsole.Module.Common.widget.dailog.LoadingDialogUtil;
import cn.obritia.qcconsole.Module.Home.model.CouponsModel.CouponSetBean;
import cn.obritia.qcconsole.Module.Home.widget.ExpandableTextView;
import cn.obritia.qcconsole.R;
import cn.obritia.qcconsole.SDK.QCCoreAPI.ApiClient;
import cn.obritia.qcconsole.SDK.QCCoreAPI.ReturnCodes;
import cn.obritia.qcconsole.SDK.QCCoreAPI.ApiCallbacks.JsonCallback;
import cn.obritia.qcconsole.SDK.Utils.CommonUtils;
import cn.obritia.qcconsole.SDK.Utils.QcViewUtil;
import cn.obritia.qcconsole.SDK.Utils.ResourceUtils;
import cn.obritia.qcconsole.SDK.Utils.TextFormatUtil;
import cn.obritia.qcconsole.cache.Constants;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 优惠券界面
 */

public class CouponsDetailFragment extends BasePullRefreshSupport4Fragment {
    private ListView listView;
    private CouponAdapter adapter;
    /**
     * Same list object the adapter holds, so parseCoupons appending to it is what the adapter
     * sees; assigning a new list here after initViews would leave the adapter on the old one.
     */
    private List<CouponSetBean> couponSets;
    /**
     * Set only on a successful response; loadIfNeeded checks it, while onRefresh and loadData
     * always reload.
     */
    private boolean hasLoaded = false;

    /**
     * 初始化界面
     * @param rootView
     */
    private void initViews(View rootView) {
        // couponSets must already be non-null, because the adapter keeps this reference and
        // getCount calls size on it; onCreateView creates the list before calling here.
        listView = (ListView) rootView.findViewById(R.id.lv_coupons);
        FragmentActivity context = getActivity();
        adapter = new CouponAdapter(context, couponSets);
        listView.setAdapter(adapter);

        //添加ListView的头和尾
        View headerView = new View(context);
        // One 8dp LayoutParams object is shared by the blank header and footer views, giving equal
        // padding above the first coupon and below the last one.
        AbsListView.LayoutParams params = new AbsListView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, QcViewUtil.dpToPx(context, 8));
        headerView.setLayoutParams(params);
        listView.addHeaderView(headerView);
        listView.setHeaderDividersEnabled(false);

        View footerView = new View(context);
        footerView.setLayoutParams(params);
        listView.addFooterView(footerView);
        listView.setFooterDividersEnabled(false);


        //设置折叠的点击回调
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position here includes the header row, so the row is identified by its view
                // tag instead; tapping anywhere on a coupon row forwards the click to its
                // ExpandableTextView as if that view were tapped.
                CouponAdapter.ViewHolder holder = (CouponAdapter.ViewHolder) view.getTag();
                // 头尾的空白View没有ViewHolder
                if (holder != null) {
                    holder.expandableView.onClick(holder.expandableView);
                }
            }
        });


    }

    /**
     * 解析获取到的优惠卡数据
     * @param couponsJsonData
     */
    private void parseCoupons(JSONObject couponsJsonData) {
        // Returns before the try, so a null body leaves the list as it was and the adapter is not
        // notified.
        if (couponsJsonData == null) {
            return;
        }
        try {
            // getJSONArray throws when "coupon_set" is missing or not an array. Any throw inside
            // the loop stops parsing at that entry. Coupons already added stay in couponSets, and
            // the adapter is still notified.
            JSONArray jsonArray = couponsJsonData.getJSONArray("coupon_set");
            if (jsonArray != null) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject subJsonObject = jsonArray.getJSONObject(i);
                    CouponSetBean couponSet = new CouponSetBean();
                    // getString throws when a key is missing, so one entry without balance,
                    // category, end_time, value, currency or status stops parsing of it and of
                    // every later entry.
                    couponSet.setBalance(subJsonObject.getString("balance"));
                    couponSet.setCategory(subJsonObject.getString("category"));
                    // 解析有效期时间
                    SimpleDateFormat sdf = new SimpleDateFormat(Constants.DATE_FORMAT_ISO);
                    sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
                    Date endDate = sdf.parse(subJsonObject.getString("end_time"));
                    sdf = new SimpleDateFormat("yyyy/MM/dd");
                    couponSet.setEnd_time(sdf.format(endDate));

                    couponSet.setValue(subJsonObject.getString("value"));
                    couponSet.setCurrency(subJsonObject.getString("currency"));
                    couponSet.setStatus(subJsonObject.getString("status"));


                    // 优惠券的限制条件
                    Object conditionsObj = subJsonObject.get("conditions");
                    JSONArray conditions = null;
                    if (conditionsObj instanceof JSONArray) {
                        conditions = (JSONArray) conditionsObj;
                    }
                    List<CouponSetBean.ConditionsBean> conditionsBeanList = new ArrayList<>();
                    if (conditions != null) {
                        for (int j = 0; j < conditions.length(); j++) {
                            JSONObject conditionObject = conditions.getJSONObject(j);
                            CouponSetBean.ConditionsBean bean = new CouponSetBean.ConditionsBean();
                            // getJSONArray throws when zones or resource_types is missing or not
                            // an array, which ends parsing at this coupon.
                            JSONArray zonesArray = conditionObject.getJSONArray("zones");
                            List<String> zones = new ArrayList<>();
                            if (zonesArray != null) {
                                for (int k = 0; k < zonesArray.length(); k++) {
                                    zones.add(zonesArray.getString(k));
                                }
                            }
                            bean.setZones(zones);

                            JSONArray resourceTypesArray = conditionObject.getJSONArray("resource_types");
                            List<String> resourceTypes = new ArrayList<>();
                            if (resourceTypesArray != null) {
                                for (int k = 0; k < resourceTypesArray.length(); k++) {
                                    resourceTypes.add(resourceTypesArray.getString(k));
                                }
                            }
                            bean.setResource_types(resourceTypes);
                            conditionsBeanList.add(bean);
                        }
                        couponSet.setConditions(conditionsBeanList);
                    }
                    // Added only after every field has parsed, so a coupon that fails partway
                    // through never reaches the list.
                    couponSets.add(couponSet);
                }


            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (ParseException e) {
            e.printStackTrace();
        } finally {
            // Runs after both success and failure, so coupons parsed before an error are still
            // shown.
            adapter.notifyDataSetChanged();
        }


    }

    /**
     * 加载优惠券数据
     */
    private void loadCoupons() {
        // OWNER and the one-element users list both carry the current user id; the zone is the
        // client's current zone, and paging comes from the base fragment's pageIndex and pageSize.
        Map<String, Object> params = new HashMap<>();
        params.put(Constants.ACTION, "DescribeCoupons");
        params.put(Constants.OWNER, ApiClient.getInstance().getUserId());
        // Double-brace initialisation: an anonymous ArrayList subclass whose initialiser adds the
        // user id.
        params.put("users", new ArrayList<String>() {{
            add(ApiClient.getInstance().getUserId());
        }});
        params.put("zone", ApiClient.getInstance().getCurrentZone());
        params.put(Constants.OFFSET, pageIndex);
        params.put(Constants.LIMIT, pageSize);
        ApiClient.getInstance().callApi(params, new JsonCallback() {
            @Override
            public void onResult(int code, final JSONObject couponsJsonData) {
                // Called before the result code is checked, so it runs on the error path too.
                finishRefresh();
                if (code == ReturnCodes.SUCCESS) {
                    hasLoaded = true;
                    // Page 0 replaces the list; any other page appends, because parseCoupons only
                    // adds entries.
                    if (pageIndex == 0) {
                        // 第一页时清空列表
                        couponSets.clear();
                    }
                    parseCoupons(couponsJsonData);
                } else {
                    // On failure the server's message is shown as a toast, and the list and
                    // hasLoaded are left unchanged, so a later loadIfNeeded tries again.
                    String errMsg = CommonUtils.getJsonString(couponsJsonData, "message");
                    CommonUtils.showToast(getActivity(), code, errMsg, 1);
                }
                // Called on both paths, including after onLoadMore, which shows no dialog first.
                LoadingDialogUtil.dismissLoading();
            }
        });
    }

    @Override
    public void loadData() {
        onRefresh();
    }

    @Override
    public void onRefresh() {
        LoadingDialogUtil.showLoading(getContext(),null);
        loadCoupons();
    }

    /**
     * Unlike onRefresh and loadIfNeeded, this shows no loading dialog before the request.
     */
    public void onLoadMore() {
        loadCoupons();
    }

    public void loadIfNeeded() {
        if (hasLoaded) {
            return;
        }
        LoadingDialogUtil.showLoading(getContext(),null);
        loadCoupons();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // couponSets is recreated every time the view is created, so a new view starts empty;
        // hasLoaded is not reset here, so after recreation only loadData or onRefresh fills it
        // again.
        View view = inflater.inflate(R.layout.fragment_coupons_detail, container, false);
        // 初始化优惠卡列表
        couponSets = new ArrayList<>();
        initViews(view);
        return view;
    }

    /**
     * 优惠卡的适配器
     */
    class CouponAdapter extends BaseAdapter {

        /**
         * The fragment's couponSets list itself, so rows follow whatever parseCoupons has appended
         * once notifyDataSetChanged runs.
         */
        List<CouponSetBean> couponList;
        private Context context;
        CouponAdapter(Context context, List<CouponSetBean> test) {
            this.context = context;
            this.couponList = test;
        }

        @Override
        public int getCount() {
            // Counts coupons only; ListView adds the header and footer rows itself.
            return couponList.size();
        }

        @Override
        public Object getItem(int position) {
            return couponList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        /**
         * Stored as the row's tag, so recycled rows skip findViewById, and the fragment's item
         * click listener uses it to reach the expandable view.
         */
        class ViewHolder {
            TextView balanceView;
            // 点击后折叠
            ExpandableTextView expandableView;
            TextView categoryView;
            TextView statusView;

            // end_time
            TextView endTimeView;

            LinearLayout balanceLayout;
            TextView balanceValueView;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final ViewHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_coupons, parent, false);
                holder = new ViewHolder();
                holder.balanceView = (TextView) convertView.findViewById(R.id.tv_coupons_balance);
                holder.categoryView = (TextView) convertView.findViewById(R.id.tv_category);
                holder.statusView = (TextView) convertView.findViewById(R.id.tv_status);
                holder.endTimeView = (TextView) convertView.findViewById(R.id.tv_end_time);
                holder.balanceLayout = (LinearLayout) convertView.findViewById(R.id.ll_coupons_balance);
                holder.balanceValueView = (TextView) convertView.findViewById(R.id.tv_balance);
                // 折叠的可展开的View
                holder.expandableView = (ExpandableTextView) convertView.findViewById(R.id.tv_expandable);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // ListView removes the header offset before calling getView, so position indexes
            // couponList directly.
            CouponSetBean couponSetBean = couponList.get(position);

            // 显示category
            String type = null;
            // Each known category code maps to a localized label; any other code, for example
            // "promo", shows category_none.
            switch (couponSetBean.getCategory()) {
                case "gift":
                    type = getString(R.string.category_gift);
                    break;
                case "user-verify":
                    type = getString(R.string.category_user_verify);
                    break;
                case "recharge":
                    type = getString(R.string.category_recharge);
                    break;
                case "public-welfare":
                    type = getString(R.string.category_public_welfare);
                    break;
                case "coupon-pool":
                    type = getString(R.string.category_coupon_pool);
                    break;
                case "startup":
                    type = getString(R.string.category_startup);
                    break;
                case "user-init":
                    type = getString(R.string.category_user_init);
                    break;
                case "task":
                    type = getString(R.string.category_task);
                    break;
                case "failure":
                    type = getString(R.string.category_failure);
                    break;
                default:
                    type = getString(R.string.category_none);
            }
            holder.categoryView.setText(type);

            // 显示是否过期
            String statusStr = couponSetBean.getStatus();
            // "active", "activated" and "dispatched" are styled as usable; every other status,
            // unknown ones included, gets grey colours and the expired label. Both branches set
            // every colour and icon, because a recycled row still carries the previous coupon's
            // styling.
            switch (statusStr) {
                case "active":
                case "activated":
                case "dispatched":
                    holder.balanceLayout.setBackground(getResources().getDrawable(R.drawable.bg_coupons_enabled));
                    holder.balanceView.setTextColor(getResources().getColor(R.color.text_black_color));
                    holder.categoryView.setTextColor(getResources().getColor(R.color.text_black_color));
                    holder.balanceValueView.setTextColor(getResources().getColor(R.color.normal_text_enabled));
                    holder.statusView.setTextColor(getResources().getColor(R.color.normal_text_enabled));
                    holder.endTimeView.setTextColor(getResources().getColor(R.color.normal_text_enabled));
                    holder.expandableView.setTextColor(getResources().getColor(R.color.normal_text_enabled));
                    holder.statusView.setText(getString(R.string.activated));
                    holder.statusView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_completed, 0, 0, 0);
                    break;
                default:
                    // 默认都是已经过期
                    holder.balanceLayout.setBackground(getResources().getDrawable(R.drawable.bg_coupons_disabled));
                    holder.balanceView.setTextColor(getResources().getColor(R.color.text_black_gray));
                    holder.categoryView.setTextColor(getResources().getColor(R.color.text_black_gray));
                    holder.balanceValueView.setTextColor(getResources().getColor(R.color.normal_text_disabled));
                    holder.statusView.setTextColor(getResources().getColor(R.color.normal_text_disabled));
                    holder.endTimeView.setTextColor(getResources().getColor(R.color.normal_text_disabled));
                    holder.expandableView.setTextColor(getResources().getColor(R.color.normal_text_disabled));
                    holder.statusView.setText(getString(R.string.expired));
                    holder.statusView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_expired, 0, 0, 0);
            }


            // 优惠券余额
            holder.balanceView.setText(TextFormatUtil.formatWithCurrency(TextFormatUtil.parseFloatSafe(couponSetBean.getBalance()), couponSetBean.getCurrency()));
            //优惠券有效时间
            String effectiveStr = getString(R.string.end_time_info);
            String feeStr = getString(R.string.fee_title);
            // The line reads as <end_time_info><yyyy/MM/dd> • <fee_title> <value with currency>,
            // so one view shows both the expiry date and the face value.
            holder.endTimeView.setText(effectiveStr + couponSetBean.getEnd_time() + " • "
                    + feeStr + " " + TextFormatUtil.formatWithCurrency(TextFormatUtil.parseFloatSafe(couponSetBean.getValue()), couponSetBean.getCurrency()));

            // 优惠券的使用范围
            List<CouponSetBean.ConditionsBean> conditionsBeanList = couponSetBean.getConditions();
            // For each non-null condition this adds a zones line and then a resource-type line,
            // each a label followed by translated names with trailing spaces; conditions are
            // joined by newlines. Two conditions with one zone and one type each give four lines.
            StringBuilder sb = new StringBuilder();
            if (conditionsBeanList != null && conditionsBeanList.size() > 0) {
                // Nothing here hides the view when a coupon has no conditions; setting the empty
                // text below is what clears a recycled row.
                holder.expandableView.setVisibility(View.VISIBLE);
                for (CouponSetBean.ConditionsBean bean : conditionsBeanList) {
                    if (bean == null) {
                        continue;
                    }
                    if (sb.length() > 0) {
                        sb.append("\n");
                    }
                    // 使用限制的地区
                    List<String> zones = bean.getZones();
                    if (zones != null && zones.size() > 0) {
                        sb.append(getString(R.string.zones)).append(": ");
                        for (String zone : zones) {
                            sb.append(ResourceUtils.translate(zone)).append(" ");
                        }
                    }
                    // 使用限制的服务
                    List<String> resourceTypes = bean.getResource_types();
                    if (resourceTypes != null && resourceTypes.size() > 0) {
                        if (sb.length() > 0) {
                            sb.append("\n");
                        }
                        sb.append(getString(R.string.resource_type)).append(": ");
                        for (String resource : resourceTypes) {
                            sb.append(ResourceUtils.translate(resource)).append(" ");
                        }
                    }
                }
            }

            // 折叠的数据
            holder.expandableView.setText(sb);

            return convertView;
        }
    }
}
