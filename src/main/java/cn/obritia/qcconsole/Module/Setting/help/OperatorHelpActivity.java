/*
 * Hosts the operator tutorial screen, where a fragment lists two built-in instance records and a
 * long-press on one starts the operator flow. performItemAction hands the chosen record to
 * OperatorController, with the fragment as the OperatorCallback. onResponse and onItemToggled then
 * update that row's status and post ShowLearnTipRunnable or ShowProgressRunnable to run later on
 * the list view. selectedIndex, set by ItemLongClickListener, must hold a valid position before
 * any callback calls getSelectedItem. onResponse and animateTitle both store opt_help_learn as
 * true in SettingManager's cache.
 */
package cn.obritia.qcconsole.Module.Setting.help;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.obritia.qcconsole.Module.Common.BaseSupport4Fragment;
import cn.obritia.qcconsole.Module.Common.adapter.BuzTypeAdapter;
import cn.obritia.qcconsole.Module.Common.adapter.ResourceItemAdapter;
import cn.obritia.qcconsole.Module.Common.controller.OperatorController;
import cn.obritia.qcconsole.Module.Common.iservice.operator.OperatorCallback;
import cn.obritia.qcconsole.Module.Common.widget.activity.RelationDetailActivity;
import cn.obritia.qcconsole.Module.Common.widget.common.PullToRefreshView;
import cn.obritia.qcconsole.Module.Common.widget.dailog.niftymodaldialogeffects.lib.Effectstype;
import cn.obritia.qcconsole.Module.Common.widget.dailog.niftymodaldialogeffects.lib.effects.BaseEffects;
import cn.obritia.qcconsole.R;
import cn.obritia.qcconsole.SDK.QCCoreAPI.ReturnCodes;
import cn.obritia.qcconsole.SDK.Utils.CommonUtils;
import cn.obritia.qcconsole.SDK.Utils.JsonHelper;
import cn.obritia.qcconsole.SDK.Utils.QcViewUtil;
import cn.obritia.qcconsole.SDK.Utils.ResourceUtils;
import cn.obritia.qcconsole.SDK.Utils.SettingManager;
import cn.obritia.qcconsole.SDK.Utils.TextFormatUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Provides the help fragment to RelationDetailActivity through createFragment.
 */
public class OperatorHelpActivity extends RelationDetailActivity {

  @Override
  public Fragment createFragment() {
    return new OperatorHelpFragment();
  }

  public static class OperatorHelpFragment extends BaseSupport4Fragment
          implements OperatorCallback
  {

    private LinearLayout container;
    private TextView titleView;
    /**
     * Public so the helper runnables in this package can update rows by id.
     */
    public ListView listView;
    public List<Object> items;
    public BuzTypeAdapter adapter;
    /**
     * Position of the long-pressed row; it stays -1 until the first long-press, and
     * getSelectedItem needs a valid index.
     */
    int selectedIndex = -1;
    /**
     * Read by ItemLongClickListener; while it is false, long-presses are not consumed and no
     * action starts.
     */
    boolean longClickEnabled = true;
    private PullToRefreshView refreshView;

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             Bundle savedInstanceState) {
      final View rootView = inflater.inflate(R.layout.opt_help_fragment, container, false);
      this.container = (LinearLayout) rootView.findViewById(R.id.container);
      this.titleView = (TextView) rootView.findViewById(R.id.title);

      initList(rootView);
      initRefreshView(rootView);
      return rootView;
    }

    private void initList(View rootView) {
      // The list is filled before the adapter is built, and the adapter receives this list.
      this.items = new ArrayList<>();
      loadSampleData();

      this.adapter = createAdapter(items);
      this.listView = (ListView) rootView.findViewById(R.id.list);
      listView.setOnItemLongClickListener(new ItemLongClickListener(this));
      listView.setAdapter(this.adapter);
    }

    private void initRefreshView(View rootView) {
      this.refreshView =
              (PullToRefreshView) rootView.findViewById(R.id.pulltorefreshview);
      // Pull-to-refresh is turned off because the list content comes only from loadSampleData.
      refreshView.setPullToRefreshEnabled(false);
    }

    /**
     * Builds two instance records with different instance_id values, so each row can be addressed
     * on its own by id; the instance name comes from a string resource.
     */
    private void loadSampleData() {
      String ss = "{\"eip\":{\"eip_addr\":\"203.0.113.40\",\"eip_id\":\"eip-6ahjrdgw\",\"bandwidth\":4},\"alarm_status\":\"\",\"cpu_topology\":\"\",\"instance_class\":0,\"status_time\":\"2016-04-10T06:47:53Z\",\"vcpus_max\":1,\"keypair_ids\":[],\"volumes\":[],\"instance_name\":\"" +
              ResourceUtils.getString(R.string.opt_help_instance_name) +
              "\",\"vcpus_current\":1,\"broker_port\":null,\"volume_ids\":[],\"dns_aliases\":[],\"memory_max\":256,\"description\":null,\"place_group_id\":\"plg-00000000\",\"transition_status\":\"\",\"titleIcon\":\"\uF1B0\",\"root_user_id\":\"usr-00000001\",\"instance_id\":\"opthelp-bocc8c3o11\",\"instance_type\":\"custom\",\"tags\":[],\"graphics_port\":\"5900\",\"status\":\"running\",\"host_machine\":\"node01.example\",\"console_id\":\"obritia\",\"extra\":{\"nic_mqueue\":0,\"boot_dev\":\"\",\"block_bus\":\"\",\"cpu_max\":0,\"slots\":{\"i|52:54:dc:ae:57:41\":\"s|0x03\"},\"mem_max\":0,\"no_restrict\":0,\"usb\":0,\"cpu_model\":\"\",\"no_limit\":0},\"memory_current\":256,\"image\":{\"f_resetpwd\":1,\"platform\":\"linux\",\"ui_type\":\"tui\",\"image_name\":\"Router X8\",\"image_size\":20,\"default_user\":\"ubuntu\",\"agent_type\":\"pitrix\",\"provider\":\"system\",\"os_family\":\"ubuntu\",\"processor_type\":\"64bit\",\"image_id\":\"routerh\",\"default_passwd\":\"DEFAULT_PASSWD_PLACEHOLDER\"},\"graphics_passwd\":\"GRAPHICS_PASSWD_PLACEHOLDER\",\"vxnets\":[{\"vxnet_name\":\"primary vxnet\",\"nic_id\":\"52:54:dc:ae:57:41\",\"private_ip\":\"10.61.86.14\",\"vxnet_id\":\"vxnet-0\",\"vxnet_type\":1}],\"broker_host\":null,\"owner\":\"usr-00000001\",\"create_time\":\"2016-04-10T06:47:53Z\",\"lastest_snapshot_time\":\"\",\"controller\":\"pitrix\",\"sub_code\":0}";
      String ss1= "{\"eip\":{\"eip_addr\":\"203.0.113.40\",\"eip_id\":\"eip-6ahjrdgw\",\"bandwidth\":4},\"alarm_status\":\"\",\"cpu_topology\":\"\",\"instance_class\":0,\"status_time\":\"2016-04-10T06:47:53Z\",\"vcpus_max\":1,\"keypair_ids\":[],\"volumes\":[],\"instance_name\":\"" +
              ResourceUtils.getString(R.string.opt_help_instance_name) +
              "\",\"vcpus_current\":1,\"broker_port\":null,\"volume_ids\":[],\"dns_aliases\":[],\"memory_max\":256,\"description\":null,\"place_group_id\":\"plg-00000000\",\"transition_status\":\"\",\"titleIcon\":\"\uF1B0\",\"root_user_id\":\"usr-00000001\",\"instance_id\":\"opthelp-bocc8c3o22\",\"instance_type\":\"custom\",\"tags\":[],\"graphics_port\":\"5900\",\"status\":\"running\",\"host_machine\":\"node01.example\",\"console_id\":\"obritia\",\"extra\":{\"nic_mqueue\":0,\"boot_dev\":\"\",\"block_bus\":\"\",\"cpu_max\":0,\"slots\":{\"i|52:54:dc:ae:57:41\":\"s|0x03\"},\"mem_max\":0,\"no_restrict\":0,\"usb\":0,\"cpu_model\":\"\",\"no_limit\":0},\"memory_current\":256,\"image\":{\"f_resetpwd\":1,\"platform\":\"linux\",\"ui_type\":\"tui\",\"image_name\":\"Router X8\",\"image_size\":20,\"default_user\":\"ubuntu\",\"agent_type\":\"pitrix\",\"provider\":\"system\",\"os_family\":\"ubuntu\",\"processor_type\":\"64bit\",\"image_id\":\"routerh\",\"default_passwd\":\"DEFAULT_PASSWD_PLACEHOLDER\"},\"graphics_passwd\":\"GRAPHICS_PASSWD_PLACEHOLDER\",\"vxnets\":[{\"vxnet_name\":\"primary vxnet\",\"nic_id\":\"52:54:dc:ae:57:41\",\"private_ip\":\"10.61.86.14\",\"vxnet_id\":\"vxnet-0\",\"vxnet_type\":1}],\"broker_host\":null,\"owner\":\"usr-00000001\",\"create_time\":\"2016-04-10T06:47:53Z\",\"lastest_snapshot_time\":\"\",\"controller\":\"pitrix\",\"sub_code\":0}";
      // The parse results go straight into items, and getSelectedItem later casts them to
      // JSONObject.
      items.add(JsonHelper.parseJsonSafe(ss));
      items.add(JsonHelper.parseJsonSafe(ss1));
    }

    /**
     * Marks the tutorial title as done: swaps its text and color, plays the Flipv effect for 1500
     * ms and records opt_help_learn.
     */
    final void animateTitle() {
      titleView.setText(ResourceUtils.getString(R.string.opt_help_title_done));
      titleView.setTextColor(ResourceUtils.getColor(R.color.peterriver));

      Effectstype mEffect = Effectstype.Flipv;
      BaseEffects animator = mEffect.getAnimator();
      animator.setDuration(1500);
      animator.start(titleView);
      SettingManager.getInstance().putCache("opt_help_learn", "true");
    }

    public JSONObject getSelectedItem() {
      return (JSONObject) items.get(selectedIndex);
    }

    @Override
    public void onResponse(int code, JSONObject value, String status) {
      // Stored before the code is checked, so a failed operation also marks the tutorial as
      // learned.
      SettingManager.getInstance().putCache("opt_help_learn", "true");
      if (code == ReturnCodes.SUCCESS) {
        String mappingStatus = (String) JsonHelper.resolveValue(value, "job_mapping");
        // An empty job_mapping takes the immediate path: show success, set the row to the returned
        // status, then run the learn tip after 4 seconds (1000 * 4 ms).
        if (TextFormatUtil.isEmpty(mappingStatus)) {
          JSONObject selectedItem = getSelectedItem();
          QcViewUtil.showAnimatedView(getContainer(), false, ResourceUtils.getString(R.string.op_good), false);
          String id = (String) JsonHelper.resolveValue(selectedItem, getIdKey());
          String jobAction = (String) JsonHelper.resolveValue(value, "status");
          QcViewUtil.updateListItemStatus(listView, id, jobAction, true);
          listView.postDelayed(new ShowLearnTipRunnable(this, id), 1000 * 4);
        } else {
          // Otherwise the row takes the value from job_statue, and onItemToggled schedules the
          // progress notice.
          String id = (String) JsonHelper.resolveValue(getSelectedItem(), getIdKey());
          String jobStatus = (String) JsonHelper.resolveValue(value, "job_statue");
          onItemToggled(id, jobStatus, true);
        }
      } else {
        // On failure, shows the failed notice and an OK dialog with the response's message field.
        QcViewUtil.showAnimatedView(getContainer(), false, ResourceUtils.getString(R.string.action_failed), false);
        String message = CommonUtils.getJsonString(value, "message");
        QcViewUtil.showOkDialog(message, getActivity());
      }
    }

    public void performItemAction(AdapterView<?> parent, View view, int position, JSONObject selectedItem) {
      // The row is identified through getIdKey; loadOperator receives that id, an empty second
      // argument, the activity, the record and this fragment as the callback.
      String id = (String) JsonHelper.resolveValue(selectedItem, getIdKey());
      OperatorController.getInstance().loadOperator(id, "", getActivity(),
              selectedItem, this);
    }

    /**
     * onError and onMessage both show the container notice with empty text and differ only in
     * which boolean flag is true.
     */
    @Override
    public void onError(String message) {
      QcViewUtil.showAnimatedView(getContainer(), true, "", false);
    }

    @Override
    public void onMessage(String message) {
      QcViewUtil.showAnimatedView(getContainer(), false, "", true);
    }

    @Override
    public void onItemToggled(String id, String jobStatus, boolean isToggle) {
      QcViewUtil.updateListItemStatus(listView, id, jobStatus, isToggle);
      ShowProgressRunnable runTarget = new ShowProgressRunnable(this);
      listView.postDelayed(runTarget, 2000);
    }

    /**
     * The multi-select, list and data-load callbacks do nothing on this screen.
     */
    @Override
    public void onMultiSelect(String id, List<String> ids, String action, boolean isMultiSelect) {

    }

    @Override
    public void onListLoaded(List<JSONObject> list) {

    }

    @Override
    public void onDataLoaded(JSONObject value) {

    }

    /**
     * Always returns a HelpListitemAdapter with isOperator false, bound to the fragment's
     * activity.
     */
    public ResourceItemAdapter createAdapter(List<Object> list) {
      return new HelpListitemAdapter(getActivity(), list, false);
    }

    /**
     * Must match HelpListitemAdapter's getStatusKey and title-id mapping, because rows are looked
     * up by this key.
     */
    public String getIdKey() {
      return "instance_id";
    }

    public LinearLayout getContainer() {
      return container;
    }

  }
}
