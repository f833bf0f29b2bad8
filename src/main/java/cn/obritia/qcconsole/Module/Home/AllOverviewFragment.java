/*
 * Builds the home overview screen: a header with balance, spending estimate, alarm, suspended,
 * message and payment buttons, a grid of per-zone tiles, and below it a paged list of recently
 * viewed resources. onCreateView binds the header, calls setupAdapters and then loadData. For each
 * user zone, loadData requests a resource summary and an alarm list, and it also fetches tickets,
 * notifications and one page of view history. The two per-zone maps, zoneSummaries and zoneAlarms,
 * must hold an entry for every zone before isDataReady lets refreshSummary update the header
 * buttons or lets showItems publish the list. Callback classes receive this fragment and call back
 * into its package-private members.
 */
package cn.obritia.qcconsole.Module.Home;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import cn.obritia.qcconsole.InitApplication;
import cn.obritia.qcconsole.R;
import cn.obritia.qcconsole.Module.Common.controller.ItemListController;
import cn.obritia.qcconsole.Module.Common.widget.activity.BuzSearchActionActivity;
import cn.obritia.qcconsole.Module.Common.widget.common.PullToRefreshView;
import cn.obritia.qcconsole.Module.Common.widget.dailog.LoadingDialogUtil;
import cn.obritia.qcconsole.Module.Common.widget.fonticon.FontIconTextButton;
import cn.obritia.qcconsole.Module.Home.widget.DragBaseFragment;
import cn.obritia.qcconsole.Module.MsgCenter.MsgHomeActivity;
import cn.obritia.qcconsole.Module.Payment.PaymentHomeActivity;
import cn.obritia.qcconsole.SDK.QCCoreAPI.ApiCallbacks.JsonCallback;
import cn.obritia.qcconsole.SDK.QCCoreAPI.ApiClient;
import cn.obritia.qcconsole.SDK.Utils.AppConfig;
import cn.obritia.qcconsole.SDK.Utils.BuzConfigHelper;
import cn.obritia.qcconsole.SDK.Utils.CommonUtils;
import cn.obritia.qcconsole.SDK.Utils.JsonHelper;
import cn.obritia.qcconsole.SDK.Utils.QcViewUtil;
import cn.obritia.qcconsole.SDK.Utils.ResourceUtils;
import cn.obritia.qcconsole.SDK.Utils.TextFormatUtil;
import cn.obritia.qcconsole.SDK.config2.HostConfig;
import cn.obritia.qcconsole.cache.Constants;
import cn.obritia.qcconsole.cache.ResourceCache;

import com.crashlytics.android.answers.Answers;
import com.alrano.popupmenu.PopupMenu;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The fragment is the click listener for every header button and tells them apart in onClick by
 * view id.
 */
@SuppressLint({"NewApi","ValidFragment"})
public class AllOverviewFragment extends DragBaseFragment implements View.OnClickListener{
		
	// totalCapital is the balance shown in balanceText, and totalConsumeDay is the daily spend.
	// refreshBalance divides the first by the second, and onClick passes both to the consumption
	// and alarm screens.
	float totalCapital,totalConsumeDay;
	// overviewItems backs the list adapter and starts as an empty list. zoneItems is only created
	// in setupAdapters, so it is usable only after that call.
	private List<Object> zoneItems, overviewItems  = new ArrayList<Object>();
	private TextView balanceText, consumeText;
	private FontIconTextButton warnButton, suspendedButton,paymentButton;
	FontIconTextButton msgButton;
	// These are keyed by zone name and filled as each zone's summary or alarm response arrives.
	// Their sizes are compared with the user's zone count to decide when all zones have answered.
	Map<String,JSONObject> zoneSummaries,zoneAlarms;
	// This holds the history entries built for the current page. They reach overviewItems only
	// once showItems finds all zone data ready.
	private List<Object> pendingItems = new ArrayList<Object>();
	MonitorItemAdapter listAdapter;
	PullToRefreshView pullToRefreshView;
	private GridView gridView;
	private ZoneItemAdapter gridAdapter;
	// This is rebuilt on every refreshSummary as each zone's alarm JSON followed by "_warn_", and
	// it is handed to the alarm screen when the warn button is clicked.
	private StringBuffer warnJson = new StringBuffer();
	// loadZoneResources adds one here for each detail request it starts for a history entry.
	int pendingRequests = 0;
	// Both the consumption and balance requests are sent through this single callback instance.
	private JsonCallback callback = new SummaryResponseCallback(this);
	// This is the paging cursor into the view history. At 0 it means a full refresh, and each
	// published page moves it forward by pageSize.
	int offset = 0;
	private int pageSize = 10;	
	PopupMenu popupMenu;
    private ListView listView;
    // This is the "load more" footer added in onCreateView. showItems removes it once and then
    // sets it to null so it is not removed again.
    private View footerView;
    //页面上更新
    SpannableString buildTitleSpan(int warn, int labelId,String count) {
        // The text is the first string, a newline, then "label:count". For example, count "0"
        // gives "<warn>\n<label>:0", and the span enlarges only the part before the newline.
        String titleText = ResourceUtils.getString(warn) + "\n" + ResourceUtils.getString(labelId) + ":" + count;
        SpannableString string = new SpannableString(titleText);
        string.setSpan(new RelativeSizeSpan(1.5f), 0, titleText.indexOf("\n"), 0);
        return string;       
    }
	JSONArray buildSummaryArray(int p_dataList) {
		// This gives three fixed tab entries, and only the notification entry carries a tip flag.
		// A count of 3 gives "true" and a count of 0 gives "false", while the other two tabs get
		// an empty flag.
		JSONArray nJsonArray = new JSONArray();
		boolean palert = (p_dataList > 0);
		nJsonArray.put(buildItem(ResourceUtils.translate("notification"), Constants.NOTIFICATION_TAB, palert+""));
		nJsonArray.put(buildItem(ResourceUtils.translate("operator_log"), Constants.OPERATOR_LOG_TAB, ""));
		nJsonArray.put(buildItem(ResourceUtils.translate("monitor_list"), Constants.MONITOR_LIST , ""));

		return nJsonArray;
	}
	
	// putJsonQuietly is used for every field, so one failed put does not stop the others.
	private JSONObject buildItem( String p_title, String p_id, String p_type) {
		JSONObject jsonObj = new JSONObject();

		JsonHelper.putJsonQuietly(jsonObj, Constants.TITLE, p_title);
		JsonHelper.putJsonQuietly(jsonObj, Constants.DATA_ID, p_id);
		JsonHelper.putJsonQuietly(jsonObj, Constants.TIP_FLAG, p_type);
		return jsonObj;
	}
		
	private void bindGridView(View resultView) {
		gridView = (GridView) resultView
				.findViewById(R.id.overview_resource_panel);
		// Grid taps go to ZoneItemClickListener, which is given this fragment.
		gridView.setOnItemClickListener(new ZoneItemClickListener(this));

	}
	
    private void loadResourceSummary(String zone) {
    	Map<String,Object> p_params = new HashMap<String,Object>();
		p_params.put(Constants.ACTION, "GetResourceSummary");
		p_params.put("zone", zone);
		// The summary is requested for the root user id held by ApiClient, and the response is
		// stored per zone by UsageResponseCallback.
		p_params.put(Constants.ROOT_USER,ApiClient.getInstance().getUserId());
		ApiClient.getInstance().callApi(p_params, new UsageResponseCallback(this,zone));
    }

    void openOverviewItem(int p_position) {
		try {
			// The list has a header view at position 0, so a list position is one greater than the
			// index into overviewItems.
			JSONObject jsonObj = (JSONObject) overviewItems.get(p_position - 1);

			String id = JsonHelper.getStringOrEmpty(jsonObj,
					Constants.TITLE_ID);
			String resourceType = JsonHelper.getStringOrEmpty(jsonObj,
					Constants.BUZ_TYPE);
			// Only entries with a title id open a detail view. Entries without one, such as the
			// empty placeholder, fall through to just the analytics log.
			if (id != null && id.length() > 0) {
				String zone = JsonHelper
						.getStringOrEmpty(jsonObj, Constants.ZONE_KEY);
				// Before switching the client to the item's zone, the current zone is saved once
				// into InitApplication.currentZone. That field is written only while it is empty,
				// so the first zone seen survives later switches.
				if(!ApiClient.getInstance().getCurrentZone().equals(zone)){
					if(TextFormatUtil.isEmpty(InitApplication.currentZone)){
						InitApplication.currentZone = ApiClient.getInstance().getCurrentZone();
					}
					ApiClient.getInstance().setCurrentZone(zone);
				}
				ItemListController.getInstance().performOperation(
						this.getActivity(), id, zone, "","");
			}
			// A content-view event is logged for every tap that gets this far, including taps on
			// entries without an id. Any exception in this method is only printed.
			Answers.getInstance().logContentView(QcViewUtil.createContentViewEvent(resourceType,this.getClass().getName(),Constants.CHECK));

		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}


	    
    private void loadAlarms(String zone) {

		Map<String,Object> p_params = new HashMap<String,Object>();
		p_params.put(Constants.ACTION, "DescribeAlarms");
		p_params.put("zone", zone);
		p_params.put(Constants.OWNER, ApiClient.getInstance().getUserId());
		
		// Only alarms whose status is "alarm" are requested, and the limit is set high so a single
		// response covers the zone.
		p_params.put(Constants.STATUS_KEY, new ArrayList<String>(){{add("alarm");}});
		p_params.put(Constants.LIMIT,"65535");
		p_params.put(Constants.VERBOSE, "1");

		ApiClient.getInstance().callApi(p_params, new ResponseCacheCallback(this,zone));
	}
    
    private void loadZoneResources(String id, String zone, String buzType){
    	// An empty id sends no request and leaves pendingRequests unchanged.
    	if(!TextFormatUtil.isEmpty(id)) {
			pendingRequests += 1;
			List<String> idPlaceHolder = new ArrayList<String>();
			idPlaceHolder.add(id);
			// The query map is built from the business type with a one-element id list, then
			// scoped to the entry's zone. ListLoadCallback is given the id and type so the result
			// can be matched back.
			Map<String, Object> apiParams = BuzConfigHelper
					.buildQueryParams(buzType, idPlaceHolder);

			apiParams.put("zone", zone);
			ApiClient.getInstance().callApi(apiParams,
					new ListLoadCallback(this,buzType,id,zone));
		}
    }
    
    final void refreshSummary(){
    	int warnResource=0,suspendedResource=0;
    	JSONObject alarmJson,summaryJson;
		JSONArray arrayJson;
		String resKey;
		Map<String,Object> dataMap;
    	try {
			// warnJson is cleared first so repeated refreshes do not pile up old alarm data.
			warnJson.setLength(0);
			// The walk goes backwards over the zone tiles. Padding tiles have no "zoneKey", so
			// their lookup returns null and they are skipped.
			for (int i=(zoneItems.size()-1); i>=0 ; i--) {
				int activeNum =0,suspendedNum = 0;
				dataMap = (Map<String,Object>) zoneItems.get(i);
				resKey = (String)dataMap.get("zoneKey");
				summaryJson = zoneSummaries.get(resKey);
				if (summaryJson != null) {
					arrayJson = CommonUtils.getJsonArray(summaryJson, "resource_summary_set");
					if (arrayJson != null) {
						for (int j=0;j<arrayJson.length();j++) {
							summaryJson = CommonUtils.getJsonObjectAt(arrayJson, j);
							// A missing or non-numeric count makes parseInt throw. That ends the
							// loop, shows the failure toast, and still falls through to the UI
							// update with whatever totals were gathered so far.
							activeNum += Integer.parseInt(JsonHelper.getStringOrEmpty(summaryJson,"active_count"));
							JSONObject  statusValue = CommonUtils.getJsonObjectField(summaryJson, "status_summary");
							if(statusValue != null) {
								suspendedNum += Integer.parseInt(summaryJson.getJSONObject("status_summary").getString("suspended"));
							}
						}
						// Only suspended counts are added into the header total. Active counts are
						// stored on the tile alone.
						suspendedResource += suspendedNum;
					}
					dataMap.put("zoneJsonSumaryData", zoneSummaries.get(resKey).toString());

					dataMap.put("active_count", activeNum+"");
					dataMap.put("suspended_count", suspendedNum+"");
					alarmJson = zoneAlarms.get(resKey);
					if(alarmJson != null) {
						int alertNum = 0;
						String alertStr = CommonUtils.getJsonString(alarmJson, "total_count");
						// An empty or "0" total leaves alertNum at 0, but the zone's alarm JSON is
						// still tagged with its zone and appended to warnJson.
						if(!TextFormatUtil.isEmpty(alertStr) && !"0".equals(alertStr)) {
							alertNum = Integer.parseInt(alertStr);
							warnResource += alertNum;
						}
						alarmJson.put("zoneKey", resKey);
						dataMap.put("alarm_data", alarmJson.toString());					
						dataMap.put("alarm_count", alertNum+"");
						warnJson.append(alarmJson.toString()).append("_warn_");
					}
				}
			}
    	} catch (Exception e) {
			e.printStackTrace();
	 		 CommonUtils.showToastWithColor(getActivity(),
					 0,ResourceUtils.getString(R.string.appOpFailed), 0, 0);
    	}
    	//更新UI
    	if (getHomeActivity()!=null && isDataReady()) {
    		warnButton.setText(buildTitleSpan(R.string.overrviewWarn,R.string.resource_list,"" + warnResource));
    		suspendedButton.setText(buildTitleSpan(R.string.overrviewSuspended,R.string.suspended,"" + suspendedResource));
		}
    }
    
    private boolean isDataReady() {
    	// The check compares sizes only. For example, with 3 zones, 3 summaries and 2 alarm
    	// entries it returns false until the last alarm response arrives.
    	int zoneLen = ApiClient.getInstance().getUserZones().size();
    	int summarySize = zoneSummaries.size();
    	int alarmSize = zoneAlarms.size();
    	return (zoneLen==summarySize && zoneLen == alarmSize);
    }
    
    final void refreshBalance(){
		if(getHomeActivity() ==null){return;}
		// For user type "1" without preference "5", the balance is replaced by a prepaid label.
		// This is the same condition that hides the payment button in onCreateView.
		if("1".equals(ApiClient.getInstance().getUserType()) && !"5".equals(ApiClient.getInstance().getUserPreference())){
			balanceText.setText(R.string.prepaid);
			balanceText.setTextSize(17);
			balanceText.setTextColor(getResources().getColor(R.color.orange));
		}else{
			//获取成功显示数据
			balanceText.setText(TextFormatUtil.formatMoney(totalCapital));
			String text = null,consumeString;
			// With zero daily spend, the "none" estimate string is shown in orange and no division
			// is done.
			if(totalConsumeDay == 0){
				consumeString = ResourceUtils.getString(R.string.estimateMonthNone);
				consumeText.setText(String.format(consumeString, ""));
				consumeText.setTextColor(getResources().getColor(R.color.orange));
			}else{
				// This is balance divided by daily spend. For example, 100 / 20 = 5, and since 5 ≤
				// 5 the text turns red, while 100 / 10 = 10 keeps the default color.
				float totalConsumeMonth = totalCapital/totalConsumeDay;
				text = String.format(ResourceUtils.getString(R.string.estimateConsume),
						totalConsumeDay, totalConsumeMonth);
				if (totalConsumeMonth <= 5) {
					consumeText.setTextColor(getResources().getColor(R.color.red));
				}
				consumeText.setText(text);
			}
			
		}
		// The loading dialog is dismissed on both branches, including the one that
		// onActivityResult opened before reloading consumption.
		LoadingDialogUtil.dismissLoading();
    }
		
	private void setupAdapters() {	
		// The maps and zone list are created here, so loadData and refreshSummary need this to run
		// first.
		zoneSummaries = new HashMap<String, JSONObject>();
		zoneAlarms = new HashMap<String, JSONObject>();		
		zoneItems = new ArrayList<Object>();
		buildZoneItems();
		
		gridAdapter = new ZoneItemAdapter(this, this.getActivity(),
				zoneItems);
		int count = zoneItems.size(), spacing = 2, height = 48;
		
		// The grid height is rows times the pixel size of 48dp plus spacing for the gaps between
		// rows. For example, 6 tiles give 2 rows and 2 × dpToPx(48 + 2) = 2 × dpToPx(50).
		int items =( count/3 ) * QcViewUtil
		.dpToPx(this.getActivity(), height + (count/3 - 1)*spacing);
		gridView.setAdapter(gridAdapter);
		ViewGroup.LayoutParams params = gridView.getLayoutParams();
		params.height = items;
		gridView.setLayoutParams(params);
		gridView.setMinimumHeight(items);
		
		listAdapter = new MonitorItemAdapter(this, this.getActivity(), 
				overviewItems, true);
		listView.setAdapter(listAdapter);
		listView.setOnItemClickListener(new ItemClickListener(this));
	}
	
	private void buildZoneItems() {
		// With no zones, zoneItems stays empty and the grid height computes to 0.
		if(ApiClient.getInstance().getUserZones()!=null && ApiClient.getInstance().getUserZones().size() >0){
		for(String zone:ApiClient.getInstance().getUserZones()){
			Map<String,Object> dataMap = new HashMap<String,Object>();
			dataMap.put("item_title", CommonUtils.translate(zone));
			// A zone without its own color resource falls back to the default zone color.
			int idValue = CommonUtils.getColorId(zone+"_color");
			if(idValue==0){
				idValue = R.color.zone_gd1;
			}
			dataMap.put("item_color", idValue);
			dataMap.put("zoneKey", zone);
			zoneItems.add(dataMap);
		}
			
		// The tiles are padded to a multiple of 3. For example, 4 zones leave remainder 1, so 2
		// blank tiles are added for a total of 6.
		int remainItems = zoneItems.size()%3;
		if(remainItems >0)
		for(int i=0;i<(3-remainItems);i++){
			Map<String,Object> dataMap = new HashMap<String,Object>();
			dataMap.put("item_title", "");
			zoneItems.add(dataMap);
		}
		
		}
	}
	final void loadData(){
		boolean refresh_flag = false;
		if(offset==0){
			refresh_flag = true;
		}
		// pendingItems is cleared on every call so that a page is never published twice.
		pendingItems.clear();
		// Only a first-page load (offset 0) clears the zone maps and refetches every zone's
		// summary and alarms plus the consumption estimate. Later pages reuse that data.
		if(refresh_flag){
			zoneSummaries.clear();
			zoneAlarms.clear();
			for(String zone:ApiClient.getInstance().getUserZones()){
				if(refresh_flag)
				loadResourceSummary(zone);
				if(refresh_flag)
				loadAlarms(zone);
			}
			//加载资源消费	
			loadConsumption();
		}
		// Tickets, notifications and one history page are requested on every call, for the first
		// page and for later ones.
		loadTickets();
		loadNotifications();
		loadResourceItems();
	}
	
	//获取资源列表
	private void loadResourceItems() {
		// The page of local view history starts at offset and has at most pageSize entries.
		List<Map<String,String>> items = ResourceCache.getInstance(getActivity()).getViewHistory(offset,pageSize);
		Map<String,String> recordItem;
		if (items.size() > 0) {
			String jsonData, zone, buzType,title,title_id;
			for (int i = 0; i < items.size(); i++) {
				recordItem = items.get(i);
				jsonData = recordItem.get(Constants.JSON_DATA);
				JSONObject json = JsonHelper.parseJsonObject(jsonData);
				// The business type comes from the stored resource id. The type's configured name
				// and id fields are copied into "title" and the title id, so the entry shows right
				// away and can be matched later in mergeItems.
				buzType = AppConfig.getTypeFromId(recordItem.get(Constants.RESOURCE_ID));
				title = BuzConfigHelper.getNameKey(buzType);
				title_id = JsonHelper.getStringOrEmpty(
						json,BuzConfigHelper.getIdKey(buzType));
				zone = recordItem.get(Constants.ZONE_KEY);
				JsonHelper.putJsonQuietly(json, "title", JsonHelper.getStringOrEmpty(json, title));
				JsonHelper.putJsonQuietly(json, Constants.ZONE_KEY,
						recordItem.get(Constants.ZONE_KEY));
				JsonHelper.putJsonQuietly(json, Constants.TITLE_ID, title_id);
				loadZoneResources(title_id,zone, buzType);
				pendingItems.add(json);
			}
		}
		// This runs even for an empty page. showItems then publishes it only if all zone data is
		// in, and otherwise it stays pending.
		showItems();
	}
	
	//加载tickets数据
	private void loadTickets(){
		// Open and in-progress tickets are requested, with the "icp" resource type left out.
		// AlarmCountCallback handles the result.
		Map<String,Object> apiParams = new HashMap<String, Object>() {

			{
				put("action", "DescribeTickets");
				put("status", new ArrayList<String>() { 
					{add("open");add("in-progress");}});
				
				put(Constants.VERBOSE, "0");
				put("excluded_resource_types", new ArrayList<String>(){{add("icp");}});
			}
		};
		ApiClient.getInstance().callApi(apiParams,
				new AlarmCountCallback(this));
	}
		
	//加载通知弹框信息 
	private void loadNotifications(){
		// Only posts with status "new" are requested, starting at offset 0. This is called again
		// from onActivityResult for request code 50.
		Map<String,Object> p_params = new HashMap<String,Object>(){
			{
				put("action", "DescribeNotificationCenterUserPosts");
				put("offset", 0);
				put("status", new ArrayList<String>(){
					{
						add("new");
						}
					});
				put(Constants.VERBOSE, "0");
				}
		};
		
		ApiClient.getInstance().callApi(p_params,new PopupCountCallback(this));
	}

	private boolean updatePullToRefresh(){
		// Pull-to-refresh is on once all zones have answered and off while they are still loading,
		// so a refresh cannot start while a load is half done.
		boolean  update = isDataReady();
		if(update){
			pullToRefreshView.setPullToRefreshEnabled(true);
		}else{
			if(pullToRefreshView.isPullToRefreshEnabled()){
				pullToRefreshView.setPullToRefreshEnabled(false);
			}
		}
		return update;
	}
	
	public void showItems(){
		if(updatePullToRefresh()){
			// Nothing changes in the list unless data is ready, and the offset moves forward only
			// when a page is actually published.
			pullToRefreshView.resetIfRefreshing();
			if(offset ==0){
				overviewItems.clear();
			}
			offset+=pageSize;
			overviewItems.addAll(pendingItems);
			// An empty result shows a single placeholder entry, which openOverviewItem ignores
			// because it has no id.
			if(overviewItems.size()<1){
				overviewItems.add(JsonHelper.buildEmptyItem());
			}
			listAdapter.notifyDataSetChanged();
			if(footerView!=null){
				listView.removeFooterView(footerView);
				footerView = null;
			}
		}
	}
	
    /**
     * 加载消费
     */
    private void loadConsumption() {
        // The root user id keys the request, and the shared callback handles the response.
        Map<String, Object> p_params = new HashMap<String, Object>();
        p_params.put(Constants.ACTION, "GetEstimatedConsumption");
        p_params.put(Constants.ROOT_USER, ApiClient.getInstance().getUserId());
        ApiClient.getInstance().callApi(p_params, callback);
    }

    final void loadBalance() {
        Map<String, Object> p_params = new HashMap<String, Object>();
        p_params.put(Constants.ACTION, "GetBalance");
        p_params.put(Constants.ROOT_USER, ApiClient.getInstance().getUserId());
        ApiClient.getInstance().callApi(p_params, callback);
    }
		
	@Override
	public void onHostAttached(Activity activity){
		super.onHostAttached(activity);
	}
	

	public void updateZone(String mZone ,String owner_id){
		
		// The first argument goes to the host activity's loadZone. The owner id is stored on the
		// ApiClient singleton, and a null value resets it to the user's own account.
		getHomeActivity().loadZone(mZone);
		ApiClient.getInstance().ownerId =owner_id; 
	}
	
	public void mergeItems(String id, String prefix, List<JSONObject> items){
		String id_key = BuzConfigHelper.getIdKey(prefix);
		String title_key = BuzConfigHelper.getNameKey(prefix);
		// Each fresh JSON replaces the first list entry whose id field equals id, keeping the old
		// entry's name, zone and id under the display keys. If no entry matches, the JSON is
		// dropped.
		for(JSONObject json:items){
			for(int index=0;index<overviewItems.size();index++){
				JSONObject item = (JSONObject) overviewItems.get(index);
				if(JsonHelper.getStringOrEmpty(item, id_key).equals(id)){
					JsonHelper.putJsonQuietly(json, "title", JsonHelper.getStringOrEmpty(item, title_key));
					JsonHelper.putJsonQuietly(json, Constants.ZONE_KEY, JsonHelper.getStringOrEmpty(item, Constants.ZONE_KEY));
					JsonHelper.putJsonQuietly(json, Constants.TITLE_ID, id);
					overviewItems.remove(index);
					overviewItems.add(index, json);
					break;
				}
			}
		}
	}
	
    @Override
    public void onPageShown() {
        // The popup is shown anchored to the right action and gets a new listener each time the
        // page is shown.
        popupMenu.showLocation(R.id.action_right);
        popupMenu.setOnItemClickListener(new PopupItemClickListener(this));
    }

    @Override
    public void openSearch() {
        Intent intent = new Intent();
        // Search opens on the "instance" type with an empty search word.
        intent.putExtra(Constants.BUZ_TYPE, "instance");
        intent.putExtra("search_word", "");
        intent.setClass(getActivity(),BuzSearchActionActivity.class);
        startActivity(intent);
    }
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A result code of 1000 or a pending "yes" payment flag resets the flag and reloads the
		// spending estimate behind a loading dialog.
		if (resultCode == 1000 || "yes".equals(Constants.PAY_RESULT)) {
			Constants.PAY_RESULT = "";
			LoadingDialogUtil.showLoading(getActivity(), null);
			loadConsumption();
		}
		// Request code 2000 is what the message button uses. A result of 2000 switches to the
		// ticket user taken from the returned intent, and any other result switches back to the
		// signed-in user.
		if (requestCode == 2000) {
			if (resultCode == 2000) {
				String ticketUserEmail = data.getStringExtra("ticketUserEmail");
				String ticketUserId = data.getStringExtra("ticketUserId");
				getHomeActivity().toggleMenu();
				updateZone(ticketUserEmail, ticketUserId);
			}else {
				updateZone(ApiClient.getInstance().getUserEmail(),null);
            }
		}else if(requestCode==50){
			loadNotifications();
		}
    }

	@Override
	public void onClick(View v) {
		// Every destination gets all zone names, each followed by a backtick. For example, zones
		// "a" and "b" give "a`b`".
		StringBuffer init_zone = new StringBuffer();
		for(String title:ApiClient.getInstance().getUserZones()){
			init_zone.append(title).append("`");
		}
		Intent intent = new Intent();
		intent.putExtra("zoneKey", init_zone.toString());
		// Each header button opens its own screen. The warn screen also gets warnJson and the
		// balance figures, and the payment screen gets the current balance text.
		if(v!= null && v.getId()==balanceText.getId()){
			intent.setClass(getActivity(), HomeOverviewConsumptionActivity.class);
			intent.putExtra("totalCapital", totalCapital);
			intent.putExtra("totalConsumeDay", totalConsumeDay);
			startActivityForResult(intent, 100);
		}else if(v!= null && v.getId()==warnButton.getId()){
			intent.setClass(getActivity(), HomeOverviewAlarmActivity.class);
			intent.putExtra("totalCapital", totalCapital);
			intent.putExtra("totalConsumeDay", totalConsumeDay);
			intent.putExtra("zoneWarnJsonData", warnJson.toString());
			intent.putExtra("actionType", "warn");
			startActivityForResult(intent, 100);
		}else if(v!= null && v.getId()==suspendedButton.getId()){
			intent.setClass(getActivity(), HomeOverviewAlarmActivity.class);
			intent.putExtra("actionType", "suspended");
			startActivityForResult(intent, 100);
		}else if(v!= null && v.getId()==msgButton.getId()){
			intent.putExtra(Constants.BUZ_TYPE,Constants.TICKET);
			intent.setClass(getActivity(), MsgHomeActivity.class);
			startActivityForResult(intent,2000);
		}else if (v!= null && v.getId()==paymentButton.getId()) {

			intent.setClass(getActivity(), PaymentHomeActivity.class);
			intent.putExtra("currentBonus", balanceText.getText());
			intent.putExtra(Constants.TOOLBAR_TITLE, ResourceUtils.getString(R.string.added_money));
			startActivityForResult(intent, 100);
		}
	}
	
	@Override
	public void onViewStateRestored(Bundle savedInstanceState) {
		super.onViewStateRestored(savedInstanceState);		
	}

	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		 int baseLayout = R.layout.fragment_pull_listview_block;
		 View baseView = inflater.inflate(baseLayout, container, false);
		 // The header is inflated without a parent, so it can be added to the list as a header
		 // view.
		 View headlayout = inflater.inflate(R.layout.layout_overview_header, null,false);
		 bindGridView(headlayout);
		 balanceText =(TextView) headlayout.findViewById(R.id.homeOverviewBalance);
		 balanceText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
		 balanceText.getPaint().setFakeBoldText(true);
		 balanceText.setOnClickListener(this);
		 consumeText = (TextView)headlayout.findViewById(R.id.homeOverviewExpense);
		 warnButton  = (FontIconTextButton) headlayout.findViewById(R.id.overview_warn_button);
		 warnButton.setText(buildTitleSpan(R.string.overrviewWarn,R.string.resource_list,"0"));
		 warnButton.setOnClickListener(this);
		 suspendedButton =  (FontIconTextButton) headlayout.findViewById(R.id.overview_suspended_button);
		 suspendedButton.setText(buildTitleSpan(R.string.overrviewSuspended,R.string.suspended,"0"));
		 suspendedButton.setOnClickListener(this);
		 
		 msgButton  = (FontIconTextButton) headlayout.findViewById(R.id.overview_msg_button);
		 msgButton.setText(buildTitleSpan(R.string.overrviewMsg,R.string.resourceMsg,"0"));
		 msgButton.setOnClickListener(this);
		 
		 paymentButton = (FontIconTextButton) headlayout.findViewById(R.id.overview_payment_button);
		 paymentButton.setText(buildTitleSpan(R.string.overrviewPayment,R.string.tooltipPad,"10+"));
		 paymentButton.setOnClickListener(this);
		 // The payment entry is hidden for prepaid users, and on any console host other than
		 // console.obritia.com.
		 if(("1".equals(ApiClient.getInstance().getUserType()) && !"5".equals(ApiClient.getInstance().getUserPreference())) || 
				 !HostConfig.getConsoleHost().equalsIgnoreCase("console.obritia.com")){
			 // 预付费用户或非公有云控制台时隐藏充值入口
			 paymentButton.setVisibility(View.GONE); 
		 }
                  
		 listView = (ListView)baseView.findViewById(R.id.path_listview);
               // Header and footer are added before setupAdapters sets the list adapter. The
               // header makes list positions one greater than item indexes.
               listView.addHeaderView(headlayout);
	       listView.setVisibility(View.VISIBLE);
	       footerView = inflater.inflate(R.layout.layout_list_more, null, false);
	       listView.addFooterView(footerView);

               pullToRefreshView  = (PullToRefreshView)baseView.findViewById(R.id.vPullToRefresh);
               pullToRefreshView.setOnRefreshListener(new RefreshListener(this));
		 setMenuVisible(baseView, true, "instance");
		 setSearchVisible(baseView, true);
         // The host is pointed at the signed-in user with no owner before any data is requested.
         // setupAdapters must run before loadData, which clears the maps it creates.
         updateZone(ApiClient.getInstance().getUserEmail(),null);
         setupAdapters();
         loadData();
         return baseView;
	}
	
	
}
