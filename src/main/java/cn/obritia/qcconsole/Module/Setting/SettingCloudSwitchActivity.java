/*
 * Screen for picking the cloud endpoint. It shows a fixed, read-only public entry and any number
 * of user-added, editable private entries. createResourceReceiver, run from onCreate, builds the
 * public entry and wires the add and save controls, and addPrivateItem appends further entries.
 * Every entry is kept in itemLayouts and reports check changes to onItemChecked, which unchecks
 * the others and re-checks an entry left as the only one. saveAndFinish reads the first checked
 * entry, caches its dataType and returns its value to the caller.
 */
package cn.obritia.qcconsole.Module.Setting;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;

import cn.obritia.qcconsole.R;
import cn.obritia.qcconsole.Module.Common.BaseCompatActivity;
import cn.obritia.qcconsole.Module.Common.widget.combinationview.EditItemCheckListener;
import cn.obritia.qcconsole.Module.Common.widget.combinationview.EditItemListLayout;
import cn.obritia.qcconsole.Module.Common.widget.fonticon.FontIconView;
import cn.obritia.qcconsole.SDK.Utils.JsonHelper;
import cn.obritia.qcconsole.SDK.Utils.QcViewUtil;
import cn.obritia.qcconsole.SDK.Utils.ResourceUtils;
import cn.obritia.qcconsole.SDK.Utils.SettingManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class SettingCloudSwitchActivity extends BaseCompatActivity implements EditItemCheckListener {
	/**
	 * Top margin between entries, in pixels. It stays 0 until createResourceReceiver converts 2dp,
	 * so entries should only be added after that runs.
	 */
	private int margin;
	/**
	 * All entries in creation order, with the public entry first; the current size gives each new
	 * entry its id suffix.
	 */
	private List<EditItemListLayout> itemLayouts;
	private LinearLayout publicContainer;
	private LinearLayout privateContainer;
	private FontIconView addIcon;
	private Button saveButton;

	public SettingCloudSwitchActivity() {
		this.margin = 0;
		this.itemLayouts = new ArrayList<EditItemListLayout>();
	}

	private void registerItemLayout(EditItemListLayout layout) {
		// The id uses the count before adding: the public entry gets suffix 0, the first private
		// entry 1, and so on. onItemChecked tells entries apart by these ids.
		layout.setId(ResourceUtils.getIdFromName(
				"resource_icon_relationitem_" + itemLayouts.size()));
		itemLayouts.add(layout);
	}

	private void createResourceReceiver() {
		this.margin = QcViewUtil.dpToPx(getActivity(), 2.0F);
		this.publicContainer = (LinearLayout) findViewById(R.id.public_container);
		this.privateContainer = (LinearLayout) findViewById(R.id.private_container);

		EditItemListLayout publicIpItem = new EditItemListLayout(getActivity());
		publicIpItem.setItemSelecetedChangeListener(this);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.topMargin = this.margin;
		this.publicContainer.addView(publicIpItem, layoutParams);
		publicIpItem.setViewData(buildPublicItem());
		this.registerItemLayout(publicIpItem);

		this.addIcon = (FontIconView) findViewById(R.id.privateip_add_icon);
		this.addIcon.setOnClickListener(new CloudAddClickListener(this));
		this.saveButton = (Button) findViewById(R.id.page_validation_save);
		this.saveButton.setOnClickListener(new CloudSaveClickListener(this));
	}

	private JSONObject buildPublicItem() {
		// The public entry is read-only, cannot be removed and starts checked.
		return JsonHelper.parseJsonObject("{\"itemvalue\":\"pub_url\",\"dataType\":\"pub\""
				+ ",\"defaultMode\":\"read\",\"canRemove\":\"false\",\"checked\":\"true\"}");
	}

	final void addPrivateItem() {
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.topMargin = this.margin;
		// Private entries start editable, removable and unchecked, and are prefilled with the
		// https_private_url string.
		JSONObject param = JsonHelper.parseJsonObject(
				"{\"itemvalue\":\"" + ResourceUtils.getString(R.string.https_private_url) + "\""
						+ ",\"dataType\":\"private\""
						+ ",\"defaultMode\":\"edit\",\"canRemove\":\"true\",\"checked\":\"false\""
						+ "}");
		final EditItemListLayout pviateItem = new EditItemListLayout(getActivity());
		// Inserts before the container's last child, so that child stays at the end; with three
		// children the new entry goes to index 2. An empty container gives index -1, which
		// ViewGroup treats as append.
		privateContainer.addView(pviateItem, privateContainer.getChildCount() - 1, layoutParams);
		this.registerItemLayout(pviateItem);
		pviateItem.setItemSelecetedChangeListener(this);
		pviateItem.setViewData(param);
	}

	final void saveAndFinish() {
		String value = this.getSelectedValue();
		JSONObject jsonObject = this.getSelectedData();
		String dataType = JsonHelper.getStringOrEmpty(jsonObject, "dataType");
		SettingManager.getInstance().putCache("cloud_mode", dataType);
		Intent data = new Intent();
		data.putExtra("check_value", value);
		// Returns the chosen value as the "check_value" extra with result code 10, then closes the
		// screen.
		this.setResult(10, data);
		this.finish();
	}

	/**
	 * Takes the first selected entry in creation order; if none is selected, the result stays "".
	 */
	private String getSelectedValue() {
		String result = "";
		for (EditItemListLayout layout: this.itemLayouts) {
			if (layout.isSelected()) {
				result = layout.getItemValue();
				break;
			}
		}

		return result;
	}

	/**
	 * Returns null when no entry is selected.
	 */
	private JSONObject getSelectedData() {
		JSONObject result = null;
		for (EditItemListLayout layout: this.itemLayouts) {
			if (layout.isSelected()) {
				result = layout.getViewData();
				break;
			}
		}

		return result;
	}

	@Override
	public void onItemChecked(EditItemListLayout item, boolean checked) {
		boolean hasChecked = false;
		for (EditItemListLayout layout: this.itemLayouts) {
			// Only a check clears the others, not an uncheck: checking entry 1 while entry 0 is
			// checked unchecks entry 0.
			if (layout.isSelected() && item.getId() != layout.getId()) {
				if (checked) {
					layout.setItemChecked(false);
				}
			}
			// This is read after any uncheck above, so only entries still selected count.
			hasChecked = hasChecked || layout.isSelected();
		}

		// keep at least one item checked
		if (!hasChecked) {
			// For example, unchecking the only checked entry makes the loop find nothing selected,
			// so that entry is checked again.
			item.setItemChecked(true);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_network_list);
		Intent intent = getIntent();
		String title = intent.getStringExtra("itemTitle");
		super.setToolbarTitle(title);
		// Must run after setContentView, because it looks up the containers and buttons in that
		// layout.
		this.createResourceReceiver();
	}
}
