/*
 * Builds the slide-out side panel of the home screen: account details (email, root or sub user
 * label, avatar), zone, shared resource group, site, settings and message buttons, and an
 * expandable menu backed by HomeMenuAdapter. onCreateView binds the views, sends two API requests
 * with this fragment handed to their callbacks, then picks currentItem from saved state or from
 * the adapter's first group and asks the host HomeActivity to show it. The zone and share-group
 * choosers find their checked row by comparing each option's text with the button's current text.
 * State shared with other screens sits on the ApiClient singleton: cooperation item, current zone
 * and ownerId.
 */
package cn.obritia.qcconsole.Module.Home;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.obritia.qcconsole.R;
import cn.obritia.qcconsole.Module.Common.BaseFragment;
import cn.obritia.qcconsole.Module.Common.widget.dailog.JsonDialog;
import cn.obritia.qcconsole.Module.Common.widget.dailog.niftymodaldialogeffects.lib.Effectstype;
import cn.obritia.qcconsole.Module.Common.widget.dailog.niftymodaldialogeffects.lib.effects.BaseEffects;
import cn.obritia.qcconsole.Module.Home.adapter.HomeMenuAdapter;
import cn.obritia.qcconsole.Module.Home.model.ResourceItem;
import cn.obritia.qcconsole.Module.MsgCenter.MsgHomeActivity;
import cn.obritia.qcconsole.Module.Setting.SettingHomeActivity;
import cn.obritia.qcconsole.SDK.QCCoreAPI.ApiClient;
import cn.obritia.qcconsole.SDK.Utils.CommonUtils;
import cn.obritia.qcconsole.SDK.Utils.JsonHelper;
import cn.obritia.qcconsole.SDK.Utils.ResourceUtils;
import cn.obritia.qcconsole.SDK.Utils.TextFormatUtil;
import cn.obritia.qcconsole.SDK.config2.HostConfig;
import cn.obritia.qcconsole.cache.Constants;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class HomeLeftFragment extends BaseFragment implements View.OnClickListener {
    private ExpandableListView groupList;

    private TextView emailText;

    private TextView siteText;

    private RelativeLayout cloudLayout;

    private ImageView avatar;

    Button zoneButton;

    private Button shareGroupButton;

    private RelativeLayout shareLayout;

    private Button settingButton;

    private Button msgButton;

    HomeMenuAdapter adapter;

    /**
     * Menu entry passed to HomeActivity.showItem; its unit, type and name are the three values
     * onSaveInstanceState stores.
     */
    ResourceItem currentItem;

    /**
     * Null until assigned; updateShareGroup and showShareGroupChooser treat null the same as an
     * empty array.
     */
    JSONArray sharedGroups;

    JsonDialog dialog;

    /**
     * When true, the next selectCurrentItem call shows currentItem even if show is false, then
     * clears the flag.
     */
    boolean needsReselect = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home_left, container, false);
        initViews(view);

        loadSharedGroups();
        loadAppList();
        // Read only after initViews, because the adapter is created and refreshed there; this
        // default is the first menu group.
        currentItem = (ResourceItem) adapter.getGroup(0);
        // On recreation with a non-empty saved key the item is rebuilt from the saved strings and
        // not shown here; with no saved state or an empty key the default item is shown
        // immediately.
        if (savedInstanceState != null) {
            String key = savedInstanceState.getString("itemkey");
            if (!TextFormatUtil.isEmpty(key)) {
                // Saved values go back in this order: iconCode (stored from getName) first,
                // itemkey (from getUnit) second, title (from getType) third.
                currentItem = HomeMenuAdapter.createMenuItem(savedInstanceState.getString("iconCode"), key,
                        savedInstanceState.getString("title"), 2);
            } else {
                selectCurrentItem(true);
            }
        } else {
            selectCurrentItem(true);
        }
        return view;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        Log.d(getClass().getName(),"-----onSaveInstanceState----");
        // Keys must match the ones read in onCreateView; itemkey alone decides whether the restore
        // path is taken.
        outState.putString("itemkey", currentItem.getUnit());
        outState.putString("title", currentItem.getType());
        outState.putString("iconCode", currentItem.getName());
        super.onSaveInstanceState(outState);
    }

    void loadAppList(){
        Map<String, String> map = new HashMap<>();
        map.put(Constants.ACTION, "GetApp");
        map.put("command", "list");
        map.put("app", "");
        // The fragment is handed to AppSetCallback, which receives the response; the request sends
        // an empty app value.
        ApiClient.getInstance().callApi(map, new AppSetCallback(this));
    }

    void loadSharedGroups() {
        // Double-brace init creates an anonymous HashMap subclass; the request asks for the
        // current user's shared groups sorted by create_time, with reverse and verbose both set to
        // 1.
        Map<String, String> map = new HashMap<String, String>() {{
            put("action", "DescribeSharedResourceGroups");
            put("sort_key", "create_time");
            put("reverse", "1");
            put("verbose", "1");
            put("user", ApiClient.getInstance().getUserId());
        }};
        ApiClient.getInstance().callApi(map, new SharedGroupCallback(this));
    }

    public void setEmail(String email) {
        // Does nothing until initViews has bound emailText.
        if (emailText != null)
            emailText.setText(email);
    }

    private void initViews(View view) {
        emailText = (TextView) view.findViewById(R.id.email);
        setEmail(ApiClient.getInstance().getUserEmail());

        String userType = ApiClient.getInstance().getUserType();
        Button typeButton = (Button) view.findViewById(R.id.type);
        // User type "0" gets the root-user label; any other value, null included, gets the
        // sub-user label.
        if("0".equals(userType)){
            typeButton.setText(CommonUtils.translate("root_user"));
        }else{
            typeButton.setText(CommonUtils.translate("sub_user"));
        }

        avatar = (ImageView) view.findViewById(R.id.user_gravatar_img);
        CommonUtils.loadImage(getActivity(), ApiClient.getInstance().getGravatarEmail(), avatar);

        zoneButton = (Button) view.findViewById(R.id.button_zone);
        String zone = ApiClient.getInstance().getCurrentZone();
        zoneButton.setText(CommonUtils.translate(zone));
        zoneButton.setOnClickListener(this);

        shareGroupButton = (Button) view.findViewById(R.id.button_share_group);
        shareGroupButton.setOnClickListener(this);
        shareLayout = (RelativeLayout) view.findViewById(R.id.layout_share_group);

        settingButton = (Button) view.findViewById(R.id.button_setting);
        settingButton.setOnClickListener(this);

        msgButton = (Button) view.findViewById(R.id.button_slidings);
        msgButton.setOnClickListener(this);

        siteText = (TextView) view.findViewById(R.id.site);
        cloudLayout = (RelativeLayout) view.findViewById(R.id.cloudLayout);
        cloudLayout.setOnClickListener(new HomeLeftClickListener(this));

        // Runs after siteText is bound, because setSiteName writes to it directly.
        setSiteName(HostConfig.getConsoleHost());

        groupList = (ExpandableListView) view.findViewById(R.id.left_expanable_list);
        groupList.setGroupIndicator(null);

        adapter = new HomeMenuAdapter(getActivity());
        adapter.refresh();
        groupList.setAdapter(adapter);
        groupList.setOnChildClickListener(new ChildClickListener(this));
        groupList.setOnGroupClickListener(new GroupClickListener(this));

        // Expands at most the first two groups; with a single group only that one is expanded.
        for (int i = 0; i < adapter.getGroupCount() && i < 2; i++) {
            groupList.expandGroup(i);
        }
    }

    /**
     * Shows the share row only when sharedGroups has entries. With no cooperation item set the
     * button shows the self label; otherwise it shows the label of the group whose id matches, and
     * if none matches the button text stays as it was. A null or empty list clears the cooperation
     * item on ApiClient and hides the row.
     */
    void updateShareGroup() {
        if (sharedGroups != null && sharedGroups.length() > 0) {
            shareLayout.setVisibility(View.VISIBLE);
            String item = ApiClient.getInstance().getCooperationItem();
            if (TextFormatUtil.isEmpty(item)) {
                shareGroupButton.setText(ResourceUtils.translate("share_group_self"));
            } else {
                for (int i = 0; i < sharedGroups.length(); i++) {
                    JSONObject object = JsonHelper.getJsonObjectAt(sharedGroups, i);
                    if (item.equals(JsonHelper.getStringOrEmpty(object, "resource_group_id"))) {
                        String rgName = JsonHelper.getStringOrEmpty(object, "resource_group_name");
                        JSONObject owner = JsonHelper.getJsonObjectField(object, "owner_info");
                        String ownerEmail = JsonHelper.getStringOrEmpty(owner, "email");
                        // Label format is name(join-text owner-email), for example dev(JOIN a) for
                        // group dev owned by a; onShareGroupSelected and showShareGroupChooser
                        // build the same string, and selection depends on all three matching
                        // exactly.
                        shareGroupButton.setText(String.format("%s(%s %s)", rgName, ResourceUtils
                                .translate("share_group_join"), ownerEmail));
                    }
                }
            }
        } else {
            ApiClient.getInstance().setCooperationItem("");
            shareLayout.setVisibility(View.GONE);
        }
    }

    void setSiteName(String siteName) {
        // A host equal to this literal is shown as the localized switch-cloud prompt instead of
        // the raw host.
        if ("portal.example".equals(siteName)) {
            siteName = ResourceUtils.getString(R.string.left_switch_cloud);
        }
        siteText.setText(siteName);
    }

    /**
     * Config read by JsonDialog: a title key plus a view_conf array holding one SwitchCloud entry
     * whose listener object is bound to this fragment.
     */
    private JSONObject buildSwitchCloudDialog() {
        JSONObject obj = new JSONObject();

        JsonHelper.putJsonQuietly(obj, "dialog_title", "cloud_switch_dialog_title");

        JSONArray layoutList = new JSONArray();
        JSONObject action = new JSONObject();
        JsonHelper.putJsonQuietly(action, "type", "SwitchCloud");
        JsonHelper.putJsonQuietly(action, "click_listener", new AccountSwitchListener(this));
        layoutList.put(action);
        JsonHelper.putJsonQuietly(obj, "view_conf", layoutList);
        return obj;
    }

    /**
     * Maps a chosen label back to a group id by rebuilding each group's label and comparing. The
     * self label clears the cooperation item and returns before sharedGroups is read. The loop
     * does not stop on a match, so if several groups give the same label the last one wins; if
     * none match, the cooperation item keeps its previous value.
     */
    void onShareGroupSelected(String name) {
        shareGroupButton.setText(name);
        if (name.equals(ResourceUtils.translate("share_group_self"))) {
            ApiClient.getInstance().setCooperationItem("");
            return;
        }
        String joinText = ResourceUtils.translate("share_group_join");
        for (int i = 0; i < sharedGroups.length(); i++) {
            JSONObject object = JsonHelper.getJsonObjectAt(sharedGroups, i);
            String rgId = JsonHelper.getStringOrEmpty(object, "resource_group_id");
            String rgName = JsonHelper.getStringOrEmpty(object, "resource_group_name");
            JSONObject owner = JsonHelper.getJsonObjectField(object, "owner_info");
            String ownerEmail = JsonHelper.getStringOrEmpty(owner, "email");
            if (String.format("%s(%s %s)", rgName, joinText, ownerEmail).equals(name)) {
                ApiClient.getInstance().setCooperationItem(rgId);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatch by view id; cloudLayout is not handled here because it has its own
        // HomeLeftClickListener.
        if (v.getId() == R.id.button_zone) {
            showZoneChooser();
        } else if (v.getId() == R.id.button_share_group) {
            showShareGroupChooser();
        } else if (v.getId() == R.id.button_setting) {
            startActivity(new Intent(getActivity(), SettingHomeActivity.class));
        } else if (v.getId() == R.id.button_slidings) {
            Intent intent = new Intent(getActivity(), MsgHomeActivity.class);
            intent.putExtra(Constants.BUZ_TYPE, Constants.TICKET);
            // Request code 2000 is the one onActivityResult checks.
            startActivityForResult(intent, 2000);
        }
    }

    private void showShareGroupChooser() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.Theme_Victor_AlertDialog_ShareGroup);
        // Holds the current button text, used below to pick the checked row; read before the early
        // return.
        String currentZone = shareGroupButton.getText().toString();

        if (sharedGroups == null || sharedGroups.length() <= 0)
            return;
        // Row 0 is the self option, so group i lands at row i + 1.
        CharSequence[] items = new CharSequence[sharedGroups.length() + 1];
        String joinText = ResourceUtils.translate("share_group_join");
        items[0] = ResourceUtils.translate("share_group_self");
        for (int i = 0; i < sharedGroups.length(); i++) {
            JSONObject object = JsonHelper.getJsonObjectAt(sharedGroups, i);
            String rgName = JsonHelper.getStringOrEmpty(object, "resource_group_name");
            JSONObject owner = JsonHelper.getJsonObjectField(object, "owner_info");
            String ownerEmail = JsonHelper.getStringOrEmpty(owner, "email");
            items[i + 1] = String.format("%s(%s %s)", rgName, joinText, ownerEmail);
        }
        // A row matches when the button text starts with it and has the same length, i.e. the
        // texts are equal. position is bumped before each test, so on a match it is that row's
        // index, and with no match the loop ends with position at the last row.
        int position = -1;
        for (CharSequence ch : items) {
            position++;
            if (currentZone.startsWith(String.valueOf(ch))
                    && currentZone.length() == ch.length()) {
                break;
            }
        }

        builder.setSingleChoiceItems(items, position, new ChoiceClickListener(this, items));
        builder.setTitle(ResourceUtils.getString(R.string.share_group_selection));
        AlertDialog alert = builder.show();
        // Slide effect on the dialog's list view, started after show() has created the dialog.
        BaseEffects n = Effectstype.Slidetop.getAnimator();
        n.setDuration(200);
        n.start(alert.getListView());
    }

    void showSwitchDialog() {
        JSONObject dialogJson = buildSwitchCloudDialog();
        dialog = new JsonDialog(getActivity(), dialogJson);
        dialog.show();
    }

    /**
     * Same row matching as the share chooser, over the user's zones from
     * CommonUtils.toCharSequenceArray; an empty zone list leaves position at -1, so no row is
     * checked.
     */
    private void showZoneChooser() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.Theme_Victor_AlertDialog);
        String currentZone = zoneButton.getText().toString();

        CharSequence[] items = CommonUtils.toCharSequenceArray(ApiClient.getInstance().getUserZones(), true);
        int position = -1;
        for (CharSequence ch : items) {
            position++;
            if (currentZone.startsWith(String.valueOf(ch)) && currentZone.length() == ch.length()) {
                break;
            }
        }
        builder.setSingleChoiceItems(items, position, new RegionPickerListener(this));

        builder.setTitle(ResourceUtils.getString(R.string.left_zone_title));

        AlertDialog alert = builder.show();
        BaseEffects n = Effectstype.Slidetop.getAnimator();
        n.setDuration(200);
        n.start(alert.getListView());
    }

    void refreshContent() {
        // Closes the host's drag layout; this and selectCurrentItem cast the activity, so the
        // fragment must be hosted by HomeActivity.
        getHomeActivity().dragLayout.close();
    }

    private HomeActivity getHomeActivity() {
        return (HomeActivity) getActivity();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result code 2000 switches the panel to the ticket user returned by MsgHomeActivity and
        // sets ApiClient.ownerId to that user id; any other result restores the signed-in email
        // and sets ownerId to null.
        if (requestCode == 2000) {
            if (resultCode == 2000) {
                String email = data.getStringExtra("ticketUserEmail");
                String userId = data.getStringExtra("ticketUserId");
                setEmail((email));
                ApiClient.getInstance().ownerId = userId;
            } else {
                setEmail(ApiClient.getInstance().getUserEmail());
                ApiClient.getInstance().ownerId = null;
            }
        }
    }

    /**
     * With show false and no pending reselect nothing is shown.
     */
    public void selectCurrentItem(boolean show) {
        if (needsReselect) {
            getHomeActivity().showItem(currentItem);
            needsReselect = false;
        } else if (show) {
            getHomeActivity().showItem(currentItem);
        }
    }
}
