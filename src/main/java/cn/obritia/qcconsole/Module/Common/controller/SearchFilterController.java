/*
 * Builds the drop-down filter tabs of an ExpandPopTabView and keeps the chosen values as request
 * parameters. Loading first adds a two-level tab of resource categories from the search config.
 * Only when the current resource type appears among those categories does it add single-list tabs
 * from the grid config and, after an API call, a tag tab. Selection listeners write picked keys
 * into filterParams, or monitorParams for search_monitor items, and notify the
 * FilterChangeListener. Picking a new category clears filterParams and rebuilds every tab for that
 * type.
 */
package cn.obritia.qcconsole.Module.Common.controller;

import android.content.Context;

import cn.obritia.qcconsole.SDK.QCCoreAPI.ApiClient;
import cn.obritia.qcconsole.SDK.Utils.AppConfig;
import cn.obritia.qcconsole.SDK.Utils.BuzConfigHelper;
import cn.obritia.qcconsole.SDK.Utils.BuzHelper;
import cn.obritia.qcconsole.SDK.Utils.JsonHelper;
import cn.obritia.qcconsole.SDK.Utils.ResourceUtils;
import cn.obritia.qcconsole.SDK.Utils.TextFormatUtil;
import cn.obritia.qcconsole.cache.Constants;

import com.warmtel.expandtab.ExpandPopTabView;
import com.warmtel.expandtab.KeyValueBean;
import com.warmtel.expandtab.PopOneListView;
import com.warmtel.expandtab.PopTwoListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class SearchFilterController {
  private Context context;
  private String configName;
  /**
   * Package-private so the selection listeners can collapse it and set its toggle text.
   */
  ExpandPopTabView expandTabView;
  /**
   * Created lazily by getFilterParams and set to null on a category change, so the next access
   * starts from an empty map.
   */
  private Map<String, Object> filterParams;
  /**
   * Holds parameters of search_monitor items; nothing in this class resets it.
   */
  private Map<String, Object> monitorParams;
  private FilterChangeListener filterListener;
  private List<KeyValueBean> topLevelItems;
  /**
   * Child lists are appended only for parents that have a sub array.
   */
  private List<ArrayList<KeyValueBean>> subLevelItems;
  private String resourceType;
  /**
   * Display texts preselected in the category tab, taken from the child whose type equals
   * resourceType.
   */
  private String defaultChildText;
  private String defaultParentText;

  public SearchFilterController(ExpandPopTabView expandTab, Context context,
                                String resourceType, String configName) {
    this.topLevelItems = new ArrayList<>();
    this.subLevelItems = new ArrayList<>();

    this.context = context;
    this.resourceType = resourceType;
    this.configName = configName;
    this.expandTabView = expandTab;
    // Filters load during construction, before a listener can be set, so the grid defaults are
    // written into the maps without any callback.
    loadFilters();
  }

  /**
   * Clears both the pop and grid lists on the tab view before reloading, so the old type's tabs do
   * not remain beside the new ones.
   */
  void resetResourceType(String rt) {
    this.resourceType = rt;
    expandTabView.clearPopViewLists();
    expandTabView.clearGridViewLists();
    loadFilters();
  }

  /**
   * A null key, as from a grid filter with no items, is ignored. An empty string removes
   * paramName, and any other value, including lists, replaces the entry.
   */
  void putFilterValue(String type, Object key, String paramName) {
    if (key == null) {
      return;
    }
    Map<String, Object> fp = getFilterParams();
    if ("search_monitor".equals(type)) {
      fp = getMonitorParams();
    }
    if (key instanceof String) {
      String value = (String) key;
      if (TextFormatUtil.isEmpty(value)) {
        fp.remove(paramName);
      } else {
        fp.put(paramName, key);
      }
    } else {
      fp.put(paramName, key);
    }
  }

  /**
   * Resets the lists and defaults so a reload starts clean. Grid filters and tags load only when
   * parseFilterConfig matched resourceType. Any exception is printed and swallowed, keeping the
   * tabs added so far.
   */
  private void loadFilters() {
    try {
      this.topLevelItems = newItemList();
      this.subLevelItems = new ArrayList<>();
      this.defaultChildText = null;
      this.defaultParentText = null;
      if (parseFilterConfig()) {
        loadGridFilters();
        loadTagSet();
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Returns true and adds the category tab only when some child type equals resourceType.
   * Otherwise the defaults fall back to the translated com_net and instance, and no tab is added.
   */
  private boolean parseFilterConfig() {
    JSONArray searchItems = AppConfig.getSearchResources(this.configName);
    JSONObject searchItem;
    JSONArray subItems;
    if (searchItems != null) {
      for (int i = 0, size = searchItems.length(); i < size; i++) {
        searchItem = JsonHelper.getJsonObjectAt(searchItems, i);
        String parentKey = JsonHelper.getStringOrEmpty(searchItem, "localize_text");
        KeyValueBean bean = new KeyValueBean();
        bean.setKey(parentKey);
        bean.setValue(ResourceUtils.translate(parentKey));
        topLevelItems.add(bean);
        subItems = JsonHelper.getJsonArrayField(searchItem, "sub");
        if (subItems != null) {
          ArrayList<KeyValueBean> array = new ArrayList<>();
          for (int j = 0, level = subItems.length(); j < level; j++) {
            JSONObject subItem = JsonHelper.getJsonObjectAt(subItems, j);
            String name = JsonHelper.getStringOrEmpty(subItem, "localize_text");
            String type = JsonHelper.getStringOrEmpty(subItem, "type");
            // The routers_vpc entry follows the VPC network state. True turns it into vpcrouter
            // with type vpc, false renames it router and keeps its type, and any other value
            // leaves it unchanged.
            if ("routers_vpc".equalsIgnoreCase(name)) {
              String vpcNetwork = BuzHelper.getVpcNetworkState();
              if ("true".equals(vpcNetwork)) {
                name = "vpcrouter";
                type = "vpc";
              } else if ("false".equals(vpcNetwork)) {
                name = "router";
              }
            }
            // A later match overwrites an earlier one, so the last matching child sets the
            // defaults.
            if (resourceType.equals(type)) {
              this.defaultChildText = ResourceUtils.translate(name);
              this.defaultParentText = ResourceUtils.translate(parentKey);
            }
            bean = new KeyValueBean();
            bean.setKey(type);
            bean.setValue(ResourceUtils.translate(name));
            bean.setParamName(Constants.BUZ_TYPE);
            array.add(bean);
          }
          subLevelItems.add(array);
        }
      }
    }
    boolean selected = true;
    if (TextFormatUtil.isEmpty(this.defaultParentText)) {
      this.defaultParentText = ResourceUtils.translate("com_net");
      selected = false;
    }
    if (TextFormatUtil.isEmpty(this.defaultChildText)) {
      this.defaultChildText = ResourceUtils.translate("instance");
    }

    if (selected) {
      // The child text also serves as the toggle button text.
      addTwoLevelPopView(topLevelItems, subLevelItems, this.defaultParentText, this.defaultChildText, this.defaultChildText);
    }
    return selected;
  }

  private List<KeyValueBean> newItemList() {
    return new ArrayList<>();
  }


  /**
   * Adds one single-list tab per filter_grid entry and writes each entry's default value into the
   * parameter maps.
   */
  private void loadGridFilters() {
    JSONObject configObject = BuzConfigHelper.getSearchConfig(resourceType, configName);
    if (configObject == null) {
      return;
    }
    JSONArray gridArray = JsonHelper.getJsonArrayField(configObject, "filter_grid");
    for (int i = 0, size = gridArray.length(); i < size; i++) {
      Object defaultKey = null;
      String defaultValue = "";
      JSONObject filterObject = JsonHelper.getJsonObjectAt(gridArray, i);
      String localizeText = JsonHelper.getStringOrEmpty(filterObject, "localize_text");
      String paramName = JsonHelper.getStringOrEmpty(filterObject, "param_key");
      String type = JsonHelper.getStringOrEmpty(filterObject, "type");
      JSONArray itemsArray = JsonHelper.getJsonArrayField(filterObject, "items");
      List<KeyValueBean> beans = newItemList();
      for (int j = 0, s = itemsArray.length(); j < s; j++) {
        JSONObject item = JsonHelper.getJsonObjectAt(itemsArray, j);
        String itemText = JsonHelper.getStringOrEmpty(item, "localize_text");
        String defaultSelected = JsonHelper.getStringOrEmpty(item, "default_selected");
        paramName = JsonHelper.getStringOrEmpty(filterObject, "param_key");
        if (TextFormatUtil.isEmpty(paramName)) {
          paramName = JsonHelper.getStringOrEmpty(filterObject, "param_key");
        }
        Object values = JsonHelper.getJsonValue(item, "value");
        KeyValueBean bean = new KeyValueBean();

        // An array value is copied element by element into a List key; any other value becomes the
        // key directly.
        if (values instanceof JSONArray) {
          List<Object> valueList = new ArrayList<>();
          for (int k = 0, valueCount = ((JSONArray) values).length(); k < valueCount; k++) {
            valueList.add(JsonHelper.getElement((JSONArray) values, k));
          }
          bean.setKey(valueList);
        } else {
          bean.setKey(values);
        }
        // The first item is the default unless a later item has default_selected true. With items
        // A, B(true), C the default is B, and if several are flagged, the last flagged one wins.
        if (j == 0 || "true".equalsIgnoreCase(defaultSelected)) {
          defaultValue = itemText;
          defaultKey = bean.getKey();
        }
        bean.setType(type);
        bean.setParamName(paramName);
        bean.setValue(ResourceUtils.translate(itemText));
        beans.add(bean);
      }
      // The default is stored before the tab is added, so the parameters carry it without user
      // action; an empty items array leaves defaultKey null, and nothing is written.
      putFilterValue(type, defaultKey, paramName);
      addOneLevelPopView(beans, ResourceUtils.translate(defaultValue), ResourceUtils.translate(localizeText));
    }
  }

  /**
   * The tag tab is added only when TagSetCallback receives a successful result.
   */
  private void loadTagSet() {
    ApiClient.getInstance().callApi(new DescribeTagsParams(), new TagSetCallback(this));
  }

  public FilterChangeListener getFilterListener() {
    return filterListener;
  }

  public void setFilterListener(FilterChangeListener listener) {
    this.filterListener = listener;
  }

  /**
   * Each tab gets its own OneListSelectListener bound to this controller; toggleText labels the
   * tab and defaultValue is the display text to preselect.
   */
  public void addOneLevelPopView(List<KeyValueBean> items, String defaultValue, String toggleText) {
    PopOneListView popOneListView = new PopOneListView(context);
    popOneListView.setDefaultSelectByValue(defaultValue);
    popOneListView.setCallBackAndData(items, new OneListSelectListener(this));
    expandTabView.addItemToExpandTab(toggleText, popOneListView);
  }

  public void addTwoLevelPopView(List<KeyValueBean> topItems, List<ArrayList<KeyValueBean>> subItems,
                                 String parentValue, String childrenValue, String toggleText) {
    PopTwoListView popTwoListView = new PopTwoListView(context);
    popTwoListView.setDefaultSelectByValue(parentValue, childrenValue);
    popTwoListView.setCallBackAndData(topItems, subItems, new TwoListSelectListener(this));
    expandTabView.addItemToExpandTab(toggleText, popTwoListView);
  }

  public void setFilterParams(Map<String, Object> filterParams) {
    this.filterParams = filterParams;
  }

  /**
   * Keeps only tags whose count for the current resource type is not the string 0; a tag with no
   * matching entry keeps the initial 0 and is skipped. The first kept tag also inserts an all item
   * with an empty key, which removes the tags parameter when picked. Each tag's key is a
   * one-element list holding its id, and no tab is added when no tag qualifies.
   */
  public void addTagFilter(JSONArray tagSet) {
    if (tagSet == null) {
      return;
    }
    int size = tagSet.length();
    List<KeyValueBean> items = newItemList();
    for (int i = 0; i < size; i++) {
      JSONObject tagItem = JsonHelper.getJsonObjectAt(tagSet, i);
      String tagName = JsonHelper.getStringOrEmpty(tagItem, "tag_name");
      String tagId = JsonHelper.getStringOrEmpty(tagItem, "tag_id");
      String resourceCount = "0";
      JSONArray resourceTypeCount = JsonHelper.getJsonArrayField(tagItem, "resource_type_count");
      if (resourceTypeCount != null) {
        int ts = resourceTypeCount.length();
        for (int j = 0; j < ts; j++) {
          // This local shadows the resourceType field, hence the explicit this.resourceType in the
          // comparison.
          JSONObject resourceType = JsonHelper.getJsonObjectAt(resourceTypeCount, j);
          if (JsonHelper.getStringOrEmpty(resourceType, "resource_type").equals(this.resourceType)) {
            resourceCount = JsonHelper.getStringOrEmpty(resourceType, "count");
            break;
          }
        }
      }
      if ("0".equals(resourceCount)) {
        continue;
      }
      if (items.size() == 0) {
        KeyValueBean bean = new KeyValueBean();
        bean.setKey("");
        bean.setValue(ResourceUtils.translate("all"));
        bean.setParamName("tags");
        items.add(bean);
      }
      KeyValueBean bean = new KeyValueBean();
      List<Object> tagIds = new ArrayList<>();
      tagIds.add(tagId);
      bean.setKey(tagIds);
      bean.setValue(tagName);
      bean.setParamName("tags");
      items.add(bean);
    }
    if (items.size() > 0) {
      addOneLevelPopView(items, ResourceUtils.translate("all"), ResourceUtils.translate("resource_info_tag"));
    }
  }

  /**
   * Lazily creates the map, so after setFilterParams(null) the next caller gets a fresh empty one;
   * callers change the returned map in place.
   */
  public Map<String, Object> getFilterParams() {
    if (filterParams == null) {
      filterParams = new HashMap<>();
    }
    return filterParams;
  }

  public Map<String, Object> getMonitorParams() {
    if (monitorParams == null) {
      monitorParams = new HashMap<>();
    }
    return monitorParams;
  }
}
