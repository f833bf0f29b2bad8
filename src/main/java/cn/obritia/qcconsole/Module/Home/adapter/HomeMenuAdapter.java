/*
 * Builds and shows the two-level side menu. refresh calls loadMenu, which turns AppConfig's JSON
 * menu into group items and a map from group header to child items. Children outside the current
 * zone are dropped, and a few entries are renamed by account state. updateJoinedMenus later
 * inserts extra children for apps in AppConfig's join-menu config, each placed ahead of the child
 * its join_before names. The ExpandableListView callbacks read menuItems and menuChildren, finding
 * a group's children by the group's unit. Each ResourceItem keeps icon text in name, the menu key
 * in unit, the translated label in type and the level in count.
 */
package cn.obritia.qcconsole.Module.Home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import cn.obritia.qcconsole.R;
import cn.obritia.qcconsole.Module.Common.widget.fonticon.FontIconTypeface;
import cn.obritia.qcconsole.Module.Home.model.ResourceItem;
import cn.obritia.qcconsole.SDK.QCCoreAPI.ApiClient;
import cn.obritia.qcconsole.SDK.Utils.AppConfig;
import cn.obritia.qcconsole.SDK.Utils.BuzHelper;
import cn.obritia.qcconsole.SDK.Utils.JsonHelper;
import cn.obritia.qcconsole.SDK.Utils.ResourceUtils;
import cn.obritia.qcconsole.SDK.Utils.SettingManager;
import cn.obritia.qcconsole.SDK.Utils.TextFormatUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class HomeMenuAdapter extends BaseExpandableListAdapter {
	/**
	 * Top-level groups in menu order; null until refresh runs, which getGroupCount reports as zero
	 * groups.
	 */
	private List<ResourceItem> menuItems;
	/**
	 * Child lists keyed by each group's raw header from the menu JSON; if a header appears twice,
	 * only the last group's list is kept.
	 */
	private Map<String, List<ResourceItem>> menuChildren;
	private String indent = "  ";
	private Context context;

	public HomeMenuAdapter(Context context) {
		super();
		this.context = context;
	}

	/**
	 * Stores the arguments crosswise: type goes to setName and name to setType, so callers pass
	 * icon text first and the translated label third; level goes to setCount, 1 for groups and 2
	 * for children.
	 */
	public static ResourceItem createMenuItem(String type, String unit, String name, int level) {
		ResourceItem item = new ResourceItem();
		item.setName(type);
		item.setUnit(unit);
		item.setType(name);
		item.setCount(level);
		return item;
	}

	// handle the "join_before" flag in the menu node
	private boolean insertJoinedMenus(List<ResourceItem> children, JSONArray joinedMenus) {
		boolean hasJoinedMenu = false;
		// Each key of the join-menu object is an app id; its node gives join_before, the unit of
		// the child to insert ahead of, and a menu description.
		JSONObject appJoinMenu = AppConfig.getAppJoinMenu();
		if (appJoinMenu != null) {
			int i = 0;
			while (i < appJoinMenu.length()) {
				String key = JsonHelper.getKeyAt(appJoinMenu, i);
				JSONObject menuNode = JsonHelper.getJsonObjectField(appJoinMenu, key);
				String joinBefore = JsonHelper.getStringOrEmpty(menuNode, "join_before");
				// Walks backward so an insert at j shifts only entries already checked; the
				// matched child moves to j+1 and is not visited again. Example: children [a, b]
				// with join_before b puts the new item at 1, giving [a, new, b].
				for (int j = children.size() - 1; j >= 0; j--) {
					String childName = children.get(j).getUnit();
					// An empty join_before matches no child.
					if ((!TextFormatUtil.isEmpty(joinBefore)) && joinBefore.equals(childName))
						if (this.insertMenuForApps(joinedMenus, menuNode, key, children, j))
							hasJoinedMenu = true;
				}
				i++;
			}
		}
		return hasJoinedMenu;
	}

	private boolean insertMenuForApps(JSONArray joinedMenus, JSONObject joinNode, String joinKey, List<ResourceItem> children, int j) {
		boolean needRefresh = false;
		// A null or empty joinedMenus inserts nothing and returns false.
		if ((joinedMenus != null) && (joinedMenus.length() > 0)) {
			JSONObject menu = JsonHelper.getJsonObjectField(joinNode, "menu");
			for (int t = 0; t < joinedMenus.length(); t++) {
				Object menuNode = JsonHelper.getJsonObjectAt(joinedMenus, t);
				// One item is inserted for each array entry whose app_id equals joinKey; two such
				// entries insert two items at j, the second ahead of the first.
				if (joinKey.equals(JsonHelper.resolveValue(menuNode, "app_id"))) {
					String unit = JsonHelper.getStringOrEmpty(menu, "name");
					String name = ResourceUtils.translate(unit);
					// Level-2 child with no icon, whose unit is the menu name and whose label is
					// its translation.
					ResourceItem joinedMenu = HomeMenuAdapter.createMenuItem("", unit, name, 2);
					joinedMenu.setDescription(this.joinTabTypes(menu));
					children.add(j, joinedMenu);
					needRefresh = true;
				}
			}
		}
		return needRefresh;
	}

	private boolean isZoneAllowed(JSONObject subNode) {
		boolean isZoneValid = false;
		// Without a zone list every zone is allowed; otherwise ApiClient's current zone must equal
		// one entry, e.g. zone [x, y] with current zone y passes.
		if (subNode.has("zone")) {
			JSONArray zoneArray = JsonHelper.getJsonArrayField(subNode, "zone");
			int index = 0;
			while (index < zoneArray.length()) {
				Object zone = JsonHelper.getElement(zoneArray, index);
				if (ApiClient.getInstance().getCurrentZone().equals(zone)) {
					isZoneValid = true;
					break;
				}
				index++;
			}
		} else {
			isZoneValid = true;
		}
		return isZoneValid;
	}

	/**
	 * Joins the type of each tab in node's tabs array with commas, mapping router to vpc while VPC
	 * networking is enabled; tabs [instance, router] then give "instance,vpc", and a missing tabs
	 * array gives an empty string.
	 */
	private String joinTabTypes(JSONObject node) {
		JSONArray tabs = JsonHelper.getJsonArrayField(node, "tabs");
		StringBuffer buffer = new StringBuffer();
		if (tabs != null) {
			for (int i = 0; i < tabs.length(); i++) {
				JSONObject tab = JsonHelper.getJsonObjectAt(tabs, i);
				String tabType = JsonHelper.getStringOrEmpty(tab, "type");
				if (BuzHelper.isVpcNetworkEnabled() && ("router".equalsIgnoreCase(tabType)))
					tabType = "vpc";
				buffer.append(tabType).append(",");
			}
		}
		// Drops the trailing comma; skipped when nothing was appended.
		if (buffer.length() > 0)
			buffer.setLength(buffer.length() - 1);
		return buffer.toString();
	}

	/**
	 * Builds new local lists and assigns both fields only after the whole menu is read, so the
	 * adapter's data changes in one step; group order follows the nodes in AppConfig.getMenu.
	 */
	private void loadMenu() {
		JSONArray menuArray = AppConfig.getMenu();
		List<ResourceItem> menus = new ArrayList<>();
		Map<String, List<ResourceItem>> listMap = new HashMap<>();
		if (menuArray != null) {
			for(int i = 0; i < menuArray.length(); i++) {
				// Each group gets its own child list, empty when it has no sub entries.
				List<ResourceItem> subMenus = new ArrayList<>();
				JSONObject node = JsonHelper.getJsonObjectAt(menuArray, i);
				String _name = JsonHelper.getStringOrEmpty(node, "header");
				String icon = JsonHelper.getStringOrEmpty(node, "icon");
				ResourceItem menuItem = null;
				// The overview group gets unit AllOverviewFragment and no children.
				if ("overview".equals(_name)) {
					menuItem = HomeMenuAdapter.createMenuItem(icon, "AllOverviewFragment", ResourceUtils.translate(_name), 1);
					subMenus = new ArrayList<>();
				} else {
					menuItem = HomeMenuAdapter.createMenuItem(icon, _name, ResourceUtils.translate(_name), 1);
					JSONArray subMenuArray = JsonHelper.getJsonArrayField(node, "sub");
					if (subMenuArray != null) {
						subMenus = new ArrayList<>();
						for(int j = 0; j < subMenuArray.length(); j++) {
							JSONObject subNode = JsonHelper.getJsonObjectAt(subMenuArray, j);
							String subName = JsonHelper.getStringOrEmpty(subNode, "name");
							// Children whose zone list excludes the current zone are left out
							// entirely.
							if (this.isZoneAllowed(subNode)) {
								// routers_vpc becomes vpcrouter or router depending on the VPC
								// state string; any other state keeps the name.
								if ("routers_vpc".equalsIgnoreCase(subName)) {
									String vpcState = BuzHelper.getVpcNetworkState();
									if ("true".equals(vpcState))
										subName = "vpcrouter";
									else if ("false".equals(vpcState))
										subName = "router";
								}
								// When a sub user exists, the sub_user entry is relabeled
								// back_main_account.
								if (SettingManager.getInstance().hasSubUser()) {
									if ("sub_user".equals(subName)) {
										subName = "back_main_account";
									}
								}
								ResourceItem subMenuItem = HomeMenuAdapter.createMenuItem("", subName, ResourceUtils.translate(subName), 2);
								subMenuItem.setDescription(this.joinTabTypes(subNode));
								subMenus.add(subMenuItem);
							}
						}
					}
				}
				menus.add(menuItem);
				// Keyed by the raw header, while the overview group's unit is AllOverviewFragment,
				// so getChildrenCount finds no list for it and reports 0.
				listMap.put(_name, subMenus);
			}
		}
		menuItems = menus;
		menuChildren = listMap;
		notifyDataSetChanged();
	}

	/**
	 * Rebuilds every list from config, so entries added by updateJoinedMenus are not in the new
	 * lists.
	 */
	public void refresh() {
		this.loadMenu();
	}

	/**
	 * refresh must run first, because this walks menuChildren; the list redraws only when at least
	 * one entry was inserted.
	 */
	public void updateJoinedMenus(JSONArray array) {
		boolean needRefresh = false;
		for(Map.Entry<String, List<ResourceItem>> entry : menuChildren.entrySet()) {
			String key = entry.getKey();
			if (this.insertJoinedMenus(menuChildren.get(key), array))
				needRefresh = true;
		}
		if (needRefresh)
			notifyDataSetChanged();
	}

	@Override
	public Object getChild(int groupPosition, int childPostion) {
		ResourceItem group = menuItems.get(groupPosition);
		// Looks up the list by the group's unit, so positions must stay below getChildrenCount,
		// which is 0 for groups without a list.
		return menuChildren.get(group.getUnit()).get(childPostion);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		ResourceItem menuItem = (ResourceItem)getChild(groupPosition, childPosition);
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater)context.getSystemService("layout_inflater");
			convertView = inflater.inflate(R.layout.item_expanded_menu, null);
		}
		TextView textName = (TextView)convertView.findViewById(R.id.tv_name);
		textName.setText(menuItem.getType());
		// Child rows always get the pressed menu background color, whether the view is new or
		// recycled.
		convertView.setBackgroundColor(context.getResources().getColor(R.color.menu_top_bg_press));
		// The tag carries the row's ResourceItem, so holders of the row view can get the entry.
		convertView.setTag(menuItem);
		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		ResourceItem group = menuItems.get(groupPosition);
		return (menuChildren.containsKey(group.getUnit()) ? menuChildren.get(group.getUnit()).size() : 0);
	}

	@Override
	public Object getGroup(int groupPosition) {
		return (menuItems != null ? menuItems.get(groupPosition) : 0);
	}

	@Override
	public int getGroupCount() {
		return (menuItems != null) ? menuItems.size() : 0;
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		ResourceItem menuItem = (ResourceItem)getGroup(groupPosition);
		// Re-inflates when the recycled view has no tv_icon, that is, when it is not a group row.
		if (convertView == null || convertView.findViewById(R.id.tv_icon) == null) {
			LayoutInflater inflater = (LayoutInflater)context.getSystemService("layout_inflater");
			convertView = inflater.inflate(R.layout.item_collapsed_menu, null);
		}
		TextView textIcon = (TextView)convertView.findViewById(R.id.tv_icon);
		// The item's name holds icon text from the menu JSON, drawn with the font-icon typeface.
		textIcon.setTypeface(FontIconTypeface.getTypeface());
		textIcon.setText(menuItem.getName());
		TextView textName = (TextView)convertView.findViewById(2131559092);
		textName.setText(menuItem.getType());
		convertView.setTag(menuItem);
		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
}
