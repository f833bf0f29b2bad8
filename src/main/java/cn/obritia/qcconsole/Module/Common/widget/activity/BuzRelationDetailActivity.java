/*
 * Builds the tabbed detail screen for a business resource. setupPages reads the resource's tab
 * config, makes one fragment per tab whose type is a known module, gives each one the zone,
 * business type and sub id, and adds it to a FragmentTabAdapter. getTabTitles walks the same
 * config with the same filter, so titles line up with pages. With no tab config, one
 * BuzRelationDetailInfoFragment is shown and the tab strip is hidden. That nested fragment builds
 * a header from itemData, lists related sub-resources, reacts to resource update events, and fades
 * its floating action button in or out.
 */
package cn.obritia.qcconsole.Module.Common.widget.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.AdapterView;

import cn.obritia.qcconsole.Module.Common.adapter.BuzTypeAdapter;
import cn.obritia.qcconsole.Module.Common.adapter.FragmentTabAdapter;
import cn.obritia.qcconsole.Module.Common.controller.ItemListController;
import cn.obritia.qcconsole.Module.Common.controller.OperatorFactory;
import cn.obritia.qcconsole.Module.Common.iservice.operator.OperatorService;
import cn.obritia.qcconsole.Module.Common.iservice.operator.impl.BuzDefaultDataHanlder;
import cn.obritia.qcconsole.Module.Common.widget.common.ResourceIconItem;
import cn.obritia.qcconsole.Module.Common.widget.fragment.RelationDetailInfoFragment;
import cn.obritia.qcconsole.Module.Common.widget.layout.OnIconItemClickListener;
import cn.obritia.qcconsole.R;
import cn.obritia.qcconsole.SDK.QCCoreAPI.ApiClient;
import cn.obritia.qcconsole.SDK.QCCoreAPI.ReturnCodes;
import cn.obritia.qcconsole.SDK.Utils.AppConfig;
import cn.obritia.qcconsole.SDK.Utils.BuzConfigHelper;
import cn.obritia.qcconsole.SDK.Utils.BuzHelper;
import cn.obritia.qcconsole.SDK.Utils.JsonHelper;
import cn.obritia.qcconsole.SDK.Utils.QcViewUtil;
import cn.obritia.qcconsole.SDK.Utils.ResourceUtils;
import cn.obritia.qcconsole.SDK.Utils.TextFormatUtil;
import cn.obritia.qcconsole.cache.Constants;

import com.crashlytics.android.answers.Answers;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class BuzRelationDetailActivity extends RelationDetailActivity {

  @Override public void setupPages(ViewPager viewPager) {

    // Logs a content-view event to Answers with the resource id and the local class name before
    // any page is built.
    Answers.getInstance().logContentView(QcViewUtil.createContentViewEvent(getResourceId(),
      this.getLocalClassName(), Constants.CHECK));

    // Uses the same arguments as getTabTitles, and both must stay identical, or the titles would
    // no longer match the pages by index.
    JSONArray tabItems = BuzConfigHelper.getTabsAtLevel(super.getResourceId(), -1, 1);

    pagerAdapter = new FragmentTabAdapter(getSupportFragmentManager());

    // 判断列表是否有数据
    if (tabItems != null && tabItems.length() > 0) {

      for (int i = 0; i < tabItems.length(); i++) {
        JSONObject item = JsonHelper.getJsonObjectAt(tabItems, i);
        String tabType = JsonHelper.getStringOrEmpty(item, "tab_type");
        String tabText = JsonHelper.getStringOrEmpty(item, "localize_text");
        // Tabs whose type is not a known module are skipped, so the adapter can end up with fewer
        // pages than tabItems has entries.
        boolean hasFragment = BuzHelper.isKnownModule(tabType);

        if (hasFragment) {
          //required fragment
          Fragment newFragment = BuzHelper.createFragment(tabType, getActivity());
          // Each page fragment gets primaryId under ZONE_KEY, the resource id under BUZ_TYPE and
          // subId under RESOURCE_ID.
          Bundle fragmentArgs = new Bundle();
          fragmentArgs.putString(Constants.ZONE_KEY, primaryId);
          fragmentArgs.putString(Constants.BUZ_TYPE, getResourceId());
          fragmentArgs.putString(Constants.RESOURCE_ID, subId);
          newFragment.setArguments(fragmentArgs);
          pagerAdapter.addFragment(newFragment, ResourceUtils.translate(tabText));
        }
      }

      viewPager.setAdapter(pagerAdapter);
      // The limit is the number of config entries, which is at least the page count, so every
      // created page stays in memory.
      viewPager.setOffscreenPageLimit(tabItems.length());
      // A single page needs no tab strip, so it is hidden.
      if (pagerAdapter.getCount() == 1) {
        findViewById(R.id.tabs).setVisibility(View.GONE);
      }
    } else {

      // Without tab config there is only one page, so the tab strip is hidden up front.
      findViewById(R.id.tabs).setVisibility(View.GONE);

      Fragment newFragment = createInfoFragment();
      Bundle fragmentArgs = new Bundle();
      fragmentArgs.putString(Constants.ZONE_KEY, primaryId);
      fragmentArgs.putString(Constants.BUZ_TYPE, getResourceId());
      fragmentArgs.putString(Constants.RESOURCE_ID, subId);
      newFragment.setArguments(fragmentArgs);
      // The fallback page's title is read from a string resource, not translated from config.
      pagerAdapter.addFragment(newFragment,
        ResourceUtils.getString(R.string.bc_tab_title_info_res));
      viewPager.setAdapter(pagerAdapter);
      viewPager.setOffscreenPageLimit(1);
    }
  }

  /**
   * Each title is the tab's font_icon_text, a space, then its translated localize_text. For
   * example, entries "X" and "Y" give "X " + translate("Y"). Only known-module tabs count, as in
   * setupPages.
   */
  @Override public String[] getTabTitles() {
    JSONArray tabItems = BuzConfigHelper.getTabsAtLevel(super.getResourceId(), -1, 1);
    String[] titles;
    if (tabItems != null && tabItems.length() > 0) {
      String title;
      List<String> titlesList = new ArrayList<String>();

      for (int j = 0; j < tabItems.length(); j++) {
        JSONObject item = JsonHelper.getJsonObjectAt(tabItems, j);
        String tabType = JsonHelper.getStringOrEmpty(item, "tab_type");
        boolean hasFragment = BuzHelper.isKnownModule(tabType);

        if (hasFragment) {
          title = JsonHelper.getStringOrEmpty(item, "font_icon_text") + " " + ResourceUtils.translate(
            JsonHelper.getStringOrEmpty(item, "localize_text"));
          titlesList.add(title);
        }
      }

      // The collected titles are copied into an array sized to the entries kept, not to the raw
      // config length.
      titles = new String[titlesList.size()];

      for (int i = 0; i < titlesList.size(); i++) {
        titles[i] = titlesList.get(i);
      }
    } else {
      // The single fallback title joins two string resources with a space and matches the single
      // fallback page.
      titles = new String[] {
        ResourceUtils.getString(R.string.bc_tab_title_info) + " " + ResourceUtils.getString(
          R.string.bc_tab_title_info_res) };
    }

    return titles;
  }

  /**
   * Both the fallback page in setupPages and createFragment come from this factory.
   */
  public RelationDetailInfoFragment createInfoFragment() {
    return new BuzRelationDetailInfoFragment();
  }

  @Override public Fragment createFragment() {
    return createInfoFragment();
  }

  /**
   * Shows the resource's header and its related sub-resources in a list. It implements
   * OnIconItemClickListener so that taps on relation icons switch between the center item and
   * related resource types.
   */
  public static class BuzRelationDetailInfoFragment extends RelationDetailInfoFragment
    implements OnIconItemClickListener {

    /**
     * Holds the name key for the resource type. It is set in onViewInflated and used as a header
     * key and as the title request param.
     */
    private String resourceId2;

    /**
     * Holds the id key for the resource type, used to read the id from itemData and to match
     * incoming job events to this resource.
     */
    private String idField;

    private String idValue;

    /**
     * Set in onDataReady and then used by handleResponse to decide how returned items are
     * appended.
     */
    private String subResourceType;

    float downY;

    int activePointerId;

    /**
     * Only set to true when an operator with at least one item is found, and never reset to false.
     */
    private boolean hasOperator = false;

    /**
     * True while the center icon is the selected relation; other icons set it to false.
     */
    private boolean centerItemVisible = true;

    /**
     * Time in milliseconds of the last relation refetch started by onJobEvent, used to throttle
     * refetches.
     */
    long lastRefreshTime2 = 0;

    /**
     * On success, appends the parsed items and notifies the adapter only if the list grew.
     * showContent runs even when the call failed.
     */
    void handleResponse(int ret, JSONObject json) {
      if (ret == ReturnCodes.SUCCESS) {
        int originLen = items.size();
        BuzConfigHelper.appendListItems(itemData, subResourceType, json, items);
        if (originLen < items.size()) {
          adapter.notifyDataSetChanged();
        }
      }

      showContent();
    }

    // The operator layout is only shown while the center item is selected and operators exist
    void refreshCenterVisibility(boolean isClicked) {

      if (centerItemVisible) {
        if (hasOperator) {

          // Re-running the fade is skipped when the button is already in the target state. If no
          // operators exist, nothing changes while the center item is selected.
          if (isClicked) {
            if ((getFloatingActionButton().getVisibility() == View.GONE)) {
              animateCenterItem(true);
            }
          } else {
            if (getFloatingActionButton().getVisibility() == View.VISIBLE) {
              animateCenterItem(false);
            }
          }
        }
      } else {
        // While another relation is selected, the button is hidden whether or not operators exist.
        if (getFloatingActionButton().getVisibility() == View.VISIBLE) {
          animateCenterItem(false);
        }
      }
    }

    /**
     * Fades from alpha 0 to 1 when showing and from 1 to 0 when hiding, over 500 ms. Visibility
     * changes before the animation starts, so hiding sets GONE first.
     */
    private void animateCenterItem(boolean show) {

      AlphaAnimation animation = new AlphaAnimation(1.0f, 0.0f);
      if (show) {
        animation = new AlphaAnimation(0.0f, 1.0f);
        getFloatingActionButton().setVisibility(View.VISIBLE);
      } else {
        getFloatingActionButton().setVisibility(View.GONE);
      }

      animation.setDuration(500);
      getFloatingActionButton().startAnimation(animation);
    }

    /**
     * Asks OperatorFactory for this resource's operator and marks hasOperator when it reports any
     * items. This decides whether the floating button may appear.
     */
    private void requestResourceInfo() {
      OperatorService operatorService =
        OperatorFactory.findOperator(resourceId, resourceType, null);

      Log.d("checkHasOperator:", resourceType + "---yy");
      if (null != operatorService) {
        List baseResources = operatorService.getItems();
        if (null != baseResources && baseResources.size() > 0) {
          hasOperator = true;
        }
      }
    }

    /**
     * Builds the relation entries that buildHeaderData stores under RELATION_ITEM.
     */
    private JSONArray refreshViews() {
      return BuzConfigHelper.buildResourceArray(getResourceType(), itemData);
    }

    @Override public BuzTypeAdapter createAdapter(Context context, List items) {
      return new RelationDetailInfoAdapter(this, context, items, getResourceType());
    }

    /**
     * The id and name keys differ per resource type because they come from config. Status fields
     * are copied from itemData as strings, empty when missing. The header row is tagged
     * lstitem_type "5" with an empty title.
     */
    @Override public JSONObject buildHeaderData() {
      JSONObject headerData = new JSONObject();
      String buzFontIcon = AppConfig.getFontForType(getResourceType());
      JsonHelper.putJsonQuietly(headerData, idField, idValue);
      JsonHelper.putJsonQuietly(headerData, resourceId2,
        JsonHelper.getStringOrEmpty(itemData, resourceId2));
      JsonHelper.putJsonQuietly(headerData, Constants.CENTER_ICON, buzFontIcon);
      JsonHelper.putJsonQuietly(headerData, Constants.RELATION_ITEM, refreshViews());

      JsonHelper.putJsonQuietly(headerData, Constants.ALARM_STATUS,
        JsonHelper.getStringOrEmpty(itemData, Constants.ALARM_STATUS));
      JsonHelper.putJsonQuietly(headerData, Constants.TRANSITION_STATUS,
        JsonHelper.getStringOrEmpty(itemData, Constants.TRANSITION_STATUS));
      JsonHelper.putJsonQuietly(headerData, Constants.STATUS,
        JsonHelper.getStringOrEmpty(itemData, Constants.STATUS));
      JsonHelper.putJsonQuietly(headerData, "lstitem_type", "5");
      JsonHelper.putJsonQuietly(headerData, "title", "");

      return headerData;
    }

    /**
     * The keys are resolved before the operator lookup, and requestResourceInfo must run before
     * refreshCenterVisibility(true) so that hasOperator is already set when the button is shown.
     */
    @Override public void onViewInflated(LayoutInflater inflater, ViewGroup rootGroup,
      Bundle savedInstanceState) {
      super.onViewInflated(inflater, rootGroup, savedInstanceState);
      resourceId2 = BuzConfigHelper.getNameKey(getResourceType());
      idField = BuzConfigHelper.getIdKey(getResourceType());
      idValue = JsonHelper.getStringOrEmpty(itemData, idField);

      requestResourceInfo();
      refreshCenterVisibility(true);
    }

    @Override public void onItemClicked(AdapterView<?> parent, View view, int position, long id) {
      // Positions 0 and 1 do nothing. Other positions map to items at position minus one, so
      // position 2 reads items.get(1).
      if (position > 1) {
        String lstItemType = getItemLayout(position - 1);
        JSONObject itemObj = (JSONObject) items.get(position - 1);
        String lstItemView = JsonHelper.getStringOrEmpty(itemObj, "lstitem_type");

        // List types 20 and 30 open the current resource's detail with the row's layout, while
        // other rows open their own business type's detail.
        if ("20".equals(lstItemView) || "30".equals(lstItemView)) {

          Answers.getInstance().logContentView(QcViewUtil.createContentViewEvent(lstItemView,
            Constants.RELATION_LIST_ITEM_CLICK, Constants.CHECK));
          BuzDefaultDataHanlder.startDetailActivity(getActivity(), itemData, lstItemType);
        } else {
          String buzType = JsonHelper.getStringOrEmpty(itemObj, Constants.BUZ_TYPE);
          boolean hasNext = BuzConfigHelper.hasDetail(buzType);
          // A row opens a detail screen only when config declares one for its type, and fetch
          // params from the current itemData are copied in first.
          if (hasNext) {
            BuzConfigHelper.fillFetchParams(buzType, this.itemData, itemObj);
            BuzConfigHelper.startDetailActivity(buzType, getActivity(), itemObj);
          }
        }
      }
    }

    @Override public void onItemClick(ResourceIconItem item) {
      // Selecting the center icon rebinds the list to the shared controller with a fresh click
      // listener and lets the floating button show.
      if ("center_item".equals(item.getItemTag())) {
        ItemListController.getInstance()
          .bindList(listView, adapter, this.createItemClickListener());

        centerItemVisible = true;
        refreshCenterVisibility(centerItemVisible);
      } else {
        // For other icons, the tag is the business type whose related ids are gathered. A tag of
        // "snapshot" also passes that extra action.
        String buzType = (String) item.getTag();
        List<String> curRelationList =
          BuzConfigHelper.getRelationIds(getResourceType(), buzType, itemData);

        String extraAction = "";
        if ("snapshot".equals(item.getTag())) {
          extraAction = "snapshot";
        }

        super.registerListeners(curRelationList, extraAction);
        centerItemVisible = false;
        refreshCenterVisibility(centerItemVisible);
      }
    }

    @Override public void onJobEvent(String type, JSONObject data) {
      // Only update and delete events whose id under idField equals this resource's id are
      // handled.
      if ("ResourceUpdate".equals(type) || "ResourceDelete".equals(type)) {
        String resourceId = JsonHelper.getStringOrEmpty(data, idField);
        String curResourceId = JsonHelper.getStringOrEmpty(itemData, idField);
        if (curResourceId.equals(resourceId)) {
          String alarmStatus = JsonHelper.getStringOrEmpty(data, "status");
          String transitionStatus =
            JsonHelper.getStringOrEmpty(data, "transition_status");
          String statusValue = JsonHelper.getStringOrEmpty(itemData, "status");

          if (!TextFormatUtil.isEmpty(alarmStatus)) {
            List<String> ids = new ArrayList<String>();
            ids.add(resourceId);
            Date date = new Date();
            // Refetches at most once per 3000 ms. For example, with the last refresh at 10000, an
            // event at 12500 is dropped and one at 13500 triggers a fetch and records 13500.
            if ((date.getTime() - lastRefreshTime2) > 3 * 1000) {
              lastRefreshTime2 = date.getTime();
              fetchRelationList(BuzConfigHelper.buildQueryParams(resourceType, ids));
            }
          } else if (!TextFormatUtil.isEmpty(transitionStatus)) {
            JsonHelper.putJsonQuietly(itemData, "transition_status", transitionStatus);
            getRelationIconLayout().setCenterItemStatueAnimation(transitionStatus, true);
          } else if (TextFormatUtil.isEmpty(transitionStatus)) {
            // With neither status present, the transition is cleared and the stored status is
            // shown without animation.
            JsonHelper.putJsonQuietly(itemData, "transition_status", "");
            getRelationIconLayout().setCenterItemStatueAnimation(statusValue, false);
          }
        }
      }
    }

    @Override public void onDataLoaded(JSONObject data) {
      // A ConfigRelationResource tag opens binding for the related type using the event data, then
      // clears optTag on that data. Any other data opens binding for this resource using itemData.
      if ("ConfigRelationResource".equals(JsonHelper.getStringOrEmpty(data, "optTag"))) {
        String relationResourceType = JsonHelper.getStringOrEmpty(data, Constants.BUZ_TYPE);
        String relationKey = BuzConfigHelper.getIdKey(relationResourceType);
        QcViewUtil.openBindingActivity(relationKey, relationResourceType, data, getActivity());
        JsonHelper.putJsonQuietly(data, "optTag", "");
      } else {
        String relationKey = BuzConfigHelper.getIdKey(resourceType);
        QcViewUtil.openBindingActivity(relationKey, resourceType, itemData, getActivity());
      }
    }

    /**
     * Parsing of loaded results is handed to BuzConfigHelper for this resource type.
     */
    @Override public void onLoadResult(JSONObject json, List<JSONObject> itemData) {
      BuzConfigHelper.addDataItems(resourceType, json, itemData);
    }

    /**
     * Sends the config key names, not their values, as the title and title-id params.
     */
    @Override public void fillRequestParams(Map<String, String> params) {
      params.put("title", resourceId2);
      params.put(Constants.TITLE_ID, idField);
    }

    /**
     * Has three paths. If there is no sub type, the content is shown at once. If relation data is
     * already embedded in itemData, it is listed directly. Otherwise an API call is made.
     */
    @Override public void onDataReady() {

      subResourceType = BuzConfigHelper.getSubResourceType(getResourceType());

      if (!TextFormatUtil.isEmpty(subResourceType)) {

        Object relationData =
          BuzConfigHelper.getRelationData(this.resourceType, subResourceType, this.itemData);
        if (relationData != null) {
          // Each embedded entry is tagged with the sub type's icon, list type 45, its business
          // type and the parent's rdb_engine, then added and shown synchronously.
          if (relationData instanceof JSONArray) {

            JSONArray results = (JSONArray) relationData;
            String iconFont = AppConfig.getFontForType(subResourceType);
            String rdbEngine = JsonHelper.getStringOrEmpty(itemData, "rdb_engine");

            for (int i = 0; i < results.length(); i++) {

              JSONObject item = JsonHelper.getJsonObjectAt(results, i);
              JsonHelper.putJsonQuietly(item, Constants.TITLE_ICON, iconFont);
              JsonHelper.putJsonQuietly(item, "lstitem_type", "45");
              JsonHelper.putJsonQuietly(item, Constants.BUZ_TYPE, subResourceType);
              JsonHelper.putJsonQuietly(item, "rdb_engine", rdbEngine);
              items.add(item);
            }

            adapter.notifyDataSetChanged();
            showContent();
          } else {
            // Relation data that exists but is not an array is fetched again through
            // RelationDetailCallback.
            Map<String, Object> params =
              BuzConfigHelper.buildQueryParamsFromConfig(subResourceType, itemData);
            ApiClient.getInstance()
              .callApi(params, new RelationDetailCallback(BuzRelationDetailInfoFragment.this));
          }
        } else {
          // Missing relation data uses RelationDetailReloadCallback instead, with params built the
          // same way.
          Map<String, Object> params = BuzConfigHelper.buildQueryParamsFromConfig(subResourceType, itemData);
          ApiClient.getInstance()
            .callApi(params, new RelationDetailReloadCallback(BuzRelationDetailInfoFragment.this));
        }
      } else {
        showContent();
      }
    }

    /**
     * The relation key is the id key of this resource type.
     */
    @Override public String getRelationKey() {
      return idField;
    }

    @Override public List<String> getExtraActions() {
      return BuzConfigHelper.getNotifyNames(getResourceType());
    }

    /**
     * The list touch listener is attached only after super has created the view, since listView
     * must exist by then.
     */
    @Override public void onViewCreated(View view, Bundle savedInstanceState) {
      super.onViewCreated(view, savedInstanceState);
      listView.setOnTouchListener(new RelationDetailTouchListener(this));
    }
  }
}
