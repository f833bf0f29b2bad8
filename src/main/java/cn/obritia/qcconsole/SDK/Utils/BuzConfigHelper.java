/*
 * Reads per-resource-type JSON configuration files, caches them in one static map, and turns their
 * sections into request parameter maps, list items, tab lists and detail-screen data. Most lookups
 * start from getConfig, which maps a type to a file name and loads it once through getMeterConfig;
 * helpers such as getKeySets, getFetchRule and findOperator then pick sections out of the cached
 * object. Parameter builders walk a config object's keys and replace any string containing "$"
 * with the result of the fetch rule named by the text after the "$", resolved against the caller's
 * data. Several builders add sub_channel when ApiClient reports a cooperation item, and list
 * helpers tag the JSON objects they append with icon, type and status fields.
 */
package cn.obritia.qcconsole.SDK.Utils;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import cn.obritia.qcconsole.R;
import cn.obritia.qcconsole.Module.Common.BaseSupport4Fragment;
import cn.obritia.qcconsole.Module.Common.adapter.FragmentTabAdapter;
import cn.obritia.qcconsole.Module.Common.widget.activity.BuzRelationDetailActivity;
import cn.obritia.qcconsole.Module.Common.widget.fragment.OperatorSupport4ListFragment;
import cn.obritia.qcconsole.SDK.QCCoreAPI.ApiClient;
import cn.obritia.qcconsole.cache.Constants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 业务资源配置的读取与请求参数构造
 * 
 */
public class BuzConfigHelper {

	/**
	 * Shared by getMeterConfig, getStringConfig and putConfigCache, keyed by name plus the suffix
	 * "buzMeterConfig"; entries stay until clearCache, and an empty object is stored for names
	 * that fail to load, so a missing file is not read again.
	 */
	private static Map<String, JSONObject> configCache = new HashMap<String, JSONObject>();

	/**
	 * Returns null unless the type's detail section has relation_datas; otherwise that object is
	 * resolved against attr by JsonHelper.resolveKeyed.
	 */
	public static Object getRelationData(String type, String key, JSONObject attr) {
		JSONObject tableConfig = getConfig(type);
		JSONObject tableDetails = JsonHelper.getJsonObjectField(tableConfig, "detail");
		if (tableDetails != null && tableDetails.has("relation_datas")) {
			return JsonHelper.resolveKeyed(attr, JsonHelper.getJsonObjectField(tableDetails, "relation_datas"));
		}
		return null;
	}

	/**
	 * Builds one display string from the column descriptors in value, each resolved against attr,
	 * with separator between pieces; a null or empty value gives "". Every appended piece ends
	 * with separator, and the tail is cut once after the loop.
	 */
	public static String formatValues(String resSubType, JSONObject attr, JSONArray value, String separator) {
		String result = "";
		if (value == null || value.length() < 1) {
            return result;
        }
        for (int i = 0; i < value.length(); ++i) {
            JSONObject obj = JsonHelper.getJsonObjectAt(value, i);
            String key = JsonHelper.getStringOrEmpty(obj, "key");
            String preix = JsonHelper.getStringOrEmpty(obj, "prifix_localize_key");
            String suffix = JsonHelper.getStringOrEmpty(obj, "suffixs_localize_key");
            Object resolved = null;
            boolean needQuery = false;
            // A key containing "$" names a fetch rule in resSubType's config (the text after the
            // first "$"), and only those List results get the prefix and suffix texts; other
            // descriptors serve as the rule themselves and get external_value appended instead.
            if (!TextFormatUtil.isEmpty(key) && key.indexOf("$") != -1) {
                JSONObject rule = getFetchRule(resSubType, key.substring(key.indexOf("$") + 1, key.length()));
                resolved = JsonHelper.resolveColumn(attr, rule, -1);
                needQuery = true;
            } else {
                resolved = JsonHelper.resolveColumn(attr, obj, -1);
                needQuery = false;
            }
            String seper = JsonHelper.getStringOrEmpty(obj, "external_value");
            if (TextFormatUtil.isEmpty(seper)) {
                seper = "";
            }
            // Worked example: a "$" key whose rule yields the List ["a","b"], with prefix "<",
            // suffix ">" and separator ", ", appends "<a>, <b>, "; empty elements are skipped.
            if (resolved instanceof List) {
                List<Object> list = (List) resolved;
                for (int j = 0; j < list.size(); ++j) {
                    String str = list.get(j) + "";
                    if (!TextFormatUtil.isEmpty(str)) {
                        if (needQuery) {
                            result += preix + str + suffix + separator;
                        } else {
                            result += str + seper + separator;
                        }
                    }
                }
            } else if (resolved instanceof JSONArray) {
                JSONArray arry = (JSONArray) resolved;
                List<String> values = new ArrayList<>();
                for (int j = 0; j < arry.length(); ++j) {
                    values.add(JsonHelper.getElement(arry, j).toString());
                }
                // Array results are joined by TextFormatUtil.joinWithTranslations as a whole, so
                // they get neither prefix, suffix nor external_value.
                result += TextFormatUtil.joinWithTranslations(values, separator) + separator;
            } else if (resolved instanceof Integer) {
                result += resolved + seper + separator;
            } else {
                // Null or empty values add nothing, so a missing column leaves no extra separator
                // behind.
                if (resolved == null || TextFormatUtil.isEmpty(resolved + "")) {
                    continue;
                }
                result += TextFormatUtil.orPlaceholder(resolved + "") + seper + separator;
            }
        }
        // Removes the final separator: "<a>, <b>, " becomes "<a>, <b>".
        if (result.length() > 0) {
            result = result.substring(0, result.length() - separator.length());
        }
		return result;
	}

	/**
	 * 按 sub_key 取出各项的值,以","拼接
	 * 
	 * @param value
	 * @param attr
	 * @return
	 */
	private static String joinSubKeyValues(JSONArray value, JSONObject attr) {
		// With value null the result is "". For each item, key picks a field of attr and the
		// item's sub_key object is used as a fetch rule on that field's value.
		if (value == null)
			return "";
		String result = "";
		String subKey = "";
		for (int i = 0; i < value.length(); i++) {
			JSONObject obj = JsonHelper.getJsonObjectAt(value, i);
			String key = JsonHelper.getStringOrEmpty(obj, "key");
			JSONObject subKEYS = JsonHelper.getJsonObjectField(obj, "sub_key");
			Object attrValue = JsonHelper.getJsonValue(attr, key);
			if (attrValue != null) {
				Object subValue = JsonHelper.resolveColumn(attrValue, subKEYS, -1);
				// List and JSONArray results are flattened into a comma list, so one item can
				// contribute several ids.
				if (subValue instanceof List) {
					subKey = TextFormatUtil.joinList((List) subValue, ",");

				} else if (subValue instanceof JSONArray) {
					JSONArray arry = (JSONArray) subValue;
					List<String> list = new ArrayList<String>();
					for (int ix = 0; ix < arry.length(); ix++) {
						list.add(JsonHelper.getElement(arry, ix).toString());
					}
					subKey = TextFormatUtil.joinList(list, ",");

				} else if (subValue != null) {
					subKey = subValue + "";

				}
				// Each non-empty piece is followed by ",", so the result keeps a trailing comma,
				// e.g. "x1,x2,y1,"; callers split on "," and String.split drops that trailing
				// empty entry.
				if (!TextFormatUtil.isEmpty(subKey + "")) {
					result += subKey + ",";
				}

			}
		}
		return result;
	}

	/**
	 * 为列表中的操作按钮构造请求参数
	 * 
	 * @param sourceType
	 * @param title
	 * @param data
	 * @return
	 */
	public static Map<String, Object> buildOperatorParams(String sourceType, String title, List<JSONObject> data) {
		// Looks for an operator whose localize_text equals title in sourceType's own operators
		// first; only when that yields no entries does it fall back to the binding_resource
		// config. Returns null when neither source has the operator.
		JSONObject localconfig = getConfig(sourceType);

		Map<String, Object> params = null;
		JSONArray operations = JsonHelper.getJsonArrayField(localconfig, "operators");
		if (operations != null && operations.length() > 0) {
			params = findActionParams(sourceType, title, operations, data);

			// An empty map, from no match or from a matching operator with an empty action_param,
			// falls through to the binding_resource lookup below.
			if (params != null && params.size() > 0) {

				// sub_channel is added only to a non-empty result, after the fetch rules have been
				// applied.
				if (!TextFormatUtil.isEmpty(ApiClient.getInstance().getCooperationItem())) {
					params.put("sub_channel", "resource_sharing");
				}
				return params;
			}
		}
		// 未找到时使用 binding_resource 中同名的操作
		JSONObject operator = findOperator(title, "binding_resource");
		// findOperator returns an empty object rather than null when nothing matches, hence the
		// length check.
		if (operator != null && operator.length() > 0) {
			// The first row decides the branch: opt_view_type "dissociate" selects
			// dissociate_action_param, anything else associate_action_param, so data must hold at
			// least one row here.
			JSONObject object = JsonHelper.getJsonObjectField(operator,
					"dissociate".equals(JsonHelper.getStringOrEmpty(data.get(0), "opt_view_type"))
					? "dissociate_action_param"
					: "associate_action_param");
			// Fetch rules for "$" values are now read from the binding_resource config, not from
			// sourceType's.
			params = buildMapFromList("binding_resource", object, data);
			if (!TextFormatUtil.isEmpty(ApiClient.getInstance().getCooperationItem())) {
				params.put("sub_channel", "resource_sharing");
			}
		} else {
			params = null;
		}

		return params;
	}

	private static Map<String, Object> findActionParams(String sourceType, String title, JSONArray array,
			List<JSONObject> data) {
		// Returns the map of the first operator whose localize_text equals title, or the empty map
		// created here when none matches; title must not be null.
		Map<String, Object> params = new HashMap<String, Object>();
		for (int i = 0; i < array.length(); ++i) {
			JSONObject obj = JsonHelper.getJsonObjectAt(array, i);
			if (title.equals(JsonHelper.getStringOrEmpty(obj, "localize_text"))) {
				params = buildMapFromList(sourceType, JsonHelper.getJsonObjectField(obj, "action_param"), data);
				return params;
			}
		}
		return params;
	}

	public static Map<String, Object> buildQueryParams(String resourceType, List attr) {
		// Copies every query_param entry of the type's config through JsonHelper.resolveValue with
		// an empty default, then adds attr under the describe key and finally sub_channel.
		JSONObject localconfig = getConfig(resourceType);

		Map<String, Object> params = new HashMap<String, Object>();
		JSONObject queryParam = JsonHelper.getJsonObjectField(localconfig, "query_param");
		if (queryParam != null) {
			for (int i = 0, len = queryParam.length(); i < len; ++i) {
				String key = JsonHelper.getKeyAt(queryParam, i);
				Object obj = JsonHelper.getJsonValue(queryParam, key);
				Object res = JsonHelper.resolveValue(obj, "");
				params.put(key, res);
			}
		}
		// Because attr is put after the config entries, it replaces a query_param entry of the
		// same name; a type without describe_key leaves attr out.
		if (attr != null) {
			String key = getDescribeKey(resourceType);
			if (!TextFormatUtil.isEmpty(key)) {
				params.put(key, attr);
			}
		}
		
		if(!TextFormatUtil.isEmpty(ApiClient.getInstance().getCooperationItem())){
			params.put("sub_channel", "resource_sharing");
		}
		return params;
	}
	
	public static Map<String, Object> buildActionParams( String sourceType, JSONObject queryParam, JSONObject obj,List attr){
		// queryParam holds one action-parameter object per source type plus a "type" field; the
		// object for sourceType drives the map, and "$" references are always looked up in the
		// binding_resource config's fetch rules.
		Map<String, Object> params = new HashMap<String, Object>();
		  Object res;
		JSONObject actionParam = JsonHelper.getJsonObjectField(queryParam, sourceType);
		if (actionParam != null) {
			for (int i = 0, len = actionParam.length(); i < len; ++i) {
				String key = JsonHelper.getKeyAt(actionParam, i);
				Object paramValue = JsonHelper.getJsonValue(actionParam, key);
				// String values with "$" are resolved against obj, a JSONArray result being turned
				// into a List; strings without "$" are copied as they are.
				if (paramValue instanceof String) {
					String value = (String) paramValue;
					if (!TextFormatUtil.isEmpty(value) && value.indexOf("$") != -1) {
						String subkey = value.substring(value.indexOf("$") + 1, value.length());
						JSONObject fetchRule = BuzConfigHelper.getFetchRule("binding_resource", subkey);
						res = JsonHelper.resolveColumn(obj, fetchRule, -1);
						if (res instanceof JSONArray) {
							JSONArray arry = (JSONArray) res;
							List<Object> lst = toList(arry);
							params.put(key, lst);
						} else
							params.put(key, res);
					} else {
						params.put(key, paramValue);
					}
				} else if (paramValue instanceof JSONArray) {
					List<Object> list = new ArrayList<Object>();
					JSONArray arry = (JSONArray) paramValue;
					for (int j = 0; j < arry.length(); ++j) {
						Object okey = JsonHelper.getElement(arry, j);
						if (okey instanceof JSONObject) {
							JSONObject rule = (JSONObject) okey;
							list.add(JsonHelper.resolveColumn(obj, rule, -1) + "");
						} else if (okey instanceof String) {
							String value = (String) okey;
							if (!TextFormatUtil.isEmpty(value) && value.indexOf("$") != -1) {
								String subkey = value.substring(value.indexOf("$") + 1, value.length());
								JSONObject fetchRule = BuzConfigHelper.getFetchRule("binding_resource", subkey);
								list.add(JsonHelper.resolveColumn(obj, fetchRule, -1) + "");
							} else {
								list.add(okey + "");
							}
						} else {
							list.add(okey + "");
						}
					}
					params.put(key, list);
				} else {
					// An object value is itself a fetch rule; an array result becomes a list of
					// strings, anything else is stored as returned.
					if (paramValue instanceof JSONObject) {
						JSONObject rule = (JSONObject) paramValue;
						Object resolved = null;
						resolved = JsonHelper.resolveColumn(obj, rule, -1);
						if (resolved instanceof JSONArray) {
							List<Object> list = new ArrayList<Object>();
							JSONArray arry = (JSONArray) resolved;
							for (int j = 0; j < arry.length(); ++j) {
								list.add(JsonHelper.getElement(arry, j) + "");
							}
							params.put(key, list);
						} else
							params.put(key, resolved);

					} else {
						// Numbers, booleans and other values go through JsonHelper.resolveValue
						// with an empty default.
						params.put(key, JsonHelper.resolveValue(paramValue, ""));
					}
				}
			}
		}
		// The describe key comes from the config of the type named in queryParam's "type" field,
		// not from sourceType.
		if (attr != null) {
			String key = BuzConfigHelper.getDescribeKey(JsonHelper.getStringOrEmpty(queryParam, "type"));
			if (!TextFormatUtil.isEmpty(key)) {
				params.put(key, attr);
			}
		}
		if(!TextFormatUtil.isEmpty(ApiClient.getInstance().getCooperationItem())){
			params.put("sub_channel", "resource_sharing");
		}
		return params;
	}
	
		private static Map<String, String> parseTypeMap(String id, boolean val) {
	        // Splits a comma-separated id list and groups the ids by the type
	        // AppConfig.getTypeFromId gives each, joining each group with "," in input order: ids
	        // a1,a2,a3 of types T,U,T give {T: "a1,a3", U: "a2"}. An empty id string gives an
	        // empty map.
	        Map<String, String> map = new HashMap<String, String>();
	        if (!TextFormatUtil.isEmpty(id)) {
	            String idsStr = id;
	            String typeline = "";
	            for (String uid : idsStr.split(",")) {
	                String key = AppConfig.getTypeFromId(uid);
	                // With the VPC network enabled, router ids are grouped under the empty key
	                // instead of "router".
	                if(BuzHelper.isVpcNetworkEnabled()&&"router".equalsIgnoreCase(key))
	                  key = "";
	                typeline = map.get(key);
	                String vlue = uid;
	                // When val is true each id is replaced by BuzHelper.getCachedValue of it,
	                // keeping the id when that value is empty.
	                if (val) {
	                    vlue = BuzHelper.getCachedValue(uid);
	                    if (!TextFormatUtil.isEmpty(vlue)) {
	                        uid = vlue;
	                    }
	                }
	                if (!TextFormatUtil.isEmpty(typeline)) {
	                    uid = typeline + "," + uid;
	                }
	                map.put(key, uid);
	            }
	        }
	        return map;
	    }
	    /**
	     * 获取详情页指定层级的 tabs
	     * 
	     * @param resType
	     * @return
	     */
	    public static JSONArray getTabsAtLevel(String resType, int level, int acLevel) {
	        // Reads detail.tabs of the type's config and lets filterTabs pick tabs by index and
	        // depth.
	        JSONObject obj = getConfig(resType);
	        JSONObject datail = JsonHelper.getJsonObjectField(obj, "detail");
	        JSONArray arry = JsonHelper.getJsonArrayField(datail, "tabs");
	        return filterTabs(arry, level, acLevel);
	    }

	    public static JSONArray getDataSet(String resType, JSONObject attr) {
	        // The key_sets data_set_key either names a field of attr directly or, when it contains
	        // "$", a fetch rule resolved against attr. Only a JSONArray result is returned;
	        // anything else gives null.
	        JSONObject obj = getKeySets(resType);
	        String key = JsonHelper.getStringOrEmpty(obj, "data_set_key");
	        Object value;
	        if (!TextFormatUtil.isEmpty(key) && key.indexOf("$") != -1) {
	            JSONObject rule = getFetchRule(resType, key.substring(key.indexOf("$") + 1, key.length()));
	            value = JsonHelper.resolveColumn(attr, rule, -1);
	            if (value instanceof JSONArray) {
	                return (JSONArray) value;
	            }
	            return null;
	        }

	        value = JsonHelper.getJsonValue(attr, key);
	        if (value instanceof JSONArray) {
	            return (JSONArray) value;
	        }
	        return null;
	    }

	    private static JSONArray sortSnapshots(JSONArray array) {
	        // Copies the elements into a list, sorts it by create_time with
	        // CommonUtils.sortListByField, marks the main chain, and returns the objects in that
	        // order in a new JSONArray; a null array gives an empty one.
	        JSONArray ref = array;
	        List<JSONObject> snapshots = new ArrayList<JSONObject>();
	        if (array != null) {

	            for (int i = 0; i < array.length(); ++i) {
	                JSONObject obj = CommonUtils.getJsonObjectAt(array, i);
	                snapshots.add(obj);
	            }
	        }
	        CommonUtils.sortListByField(snapshots, "create_time");
	        // markMainChain starts from the last list position, so it has to run after the sort.
	        markMainChain(snapshots);
	        ref = new JSONArray();
	        for (JSONObject snapshot : snapshots) {
	            ref.put(snapshot);
	        }
	        return ref;
	    }

	    private static JSONArray filterTabs(JSONArray array, int level, int acLevel) {
	        // level -1 keeps every tab at a depth, any other level keeps only the tab at that
	        // index; acLevel is the depth to reach, 1 meaning the current array. A null or empty
	        // array gives an empty result.
	        JSONArray lst = new JSONArray();
	        if (array != null && array.length() > 0) {
	            for (int i = 0; i < array.length(); ++i) {
	                JSONObject obj = JsonHelper.getJsonObjectAt(array, i);
	                JSONArray child = null;
	                String type = JsonHelper.getStringOrEmpty(obj, "tab_type");
	                child = JsonHelper.getJsonArrayField(obj, "tabs");
	                if (level == -1) {
	                    // While acLevel is above 1 the method returns at once with the children of
	                    // the first qualifying tab, so with level -1 only the first tab's children
	                    // are searched. Example: level 1, acLevel 2 returns a one-element array
	                    // holding tabs[1].tabs[1]; an index past the end yields an empty array.
	                    if (acLevel > 1) {
	                        return filterTabs(child, level, acLevel - 1);
	                    }
	                    lst.put(obj);
	                } else {
	                    if (level == i) {
	                        if (acLevel > 1) {
	                            return filterTabs(child, level, acLevel - 1);
	                        }
	                        lst.put(obj);
	                    }

	                }
	            }

	        }
	        return lst;
	    }

	    /************************ datasource *************************/
	    public static JSONObject getConfig(String resType) {
	        // An empty type gives null; otherwise AppConfig.getTypeConfig maps the type to a file
	        // name under configs, and that name is also the cache key.
	        return TextFormatUtil.isEmpty(resType) ? null : (JSONObject) getMeterConfig("configs", AppConfig.getTypeConfig(resType));
	    }

	    /**
	     * 获取单个配置文件
	     * 
	     * @param dir
	     * @param resType
	     * @return
	     */
	    public static JSONObject getMeterConfig(String dir, String resType) {
	        // Returns the cached object when present, else loads the file from dir, falls back to
	        // an empty object, and caches the result even when empty. The cache key holds only
	        // resType, not dir, so files read by getStringConfig share the same key space.
	        JSONObject config = null;
	        // The map is re-created if it is ever null, so the lookup below always has a map to
	        // work on.
	        if (configCache != null) {
	            config = configCache.get(resType + "buzMeterConfig");
	            if (config != null) {
	                return config;
	            }
	        } else {
	            configCache = new HashMap<String, JSONObject>();
	        }
	        if (!TextFormatUtil.isEmpty(resType))
	            config = (JSONObject) ResourceUtils.loadJsonConfig(dir, resType);
	        if (config == null) {
	            config = JsonHelper.parseJsonObject("{}");
	        }
	        configCache.put(resType+"buzMeterConfig", config);
	        return config;
	    }

	    /**
	     * 清理缓存
	     */
	    public static void clearCache() {
	        // After clearing, the next getConfig or getStringConfig call for each name reloads its
	        // file.
	        if (configCache != null && configCache.size() > 0) {
	            configCache.clear();
	        }
	    }

	    public static void startDetailActivity(String type, Context context, JSONObject attr) {
	        Intent intent = new Intent();
	        // The toolbar title is attr's name_key value, or its id_key value when the name is
	        // empty.
	        String nameKey = getNameKey(type);
	        String idKey = getIdKey(type);
	        String objtitle = JsonHelper.getStringOrEmpty(attr, nameKey);
	        String objName = JsonHelper.getStringOrEmpty(attr, "");
	        final String KE = Constants.JSON_DATA + "Attr";
	        if (TextFormatUtil.isEmpty(objName)) {
	            Constants.EMPTY = "";
	        } else {
	            Constants.EMPTY = objName;
	        }
	        if (TextFormatUtil.isEmpty(objtitle)) {
	            objtitle = JsonHelper.getStringOrEmpty(attr, idKey);
	        }
	        intent.putExtra(Constants.ZONE_KEY, JsonHelper.getStringOrEmpty(attr, "zoneKey"));
	        intent.putExtra("toolbarTitle", objtitle);
	        // attr is not put in the intent; it is handed over through JsonHelper.putStored under
	        // Constants.JSON_DATA + "Attr".
	        JsonHelper.putStored(KE, attr);
	        intent.putExtra(Constants.BUZ_TYPE, type);
	        intent.putExtra(Constants.RESOURCE_ID, JsonHelper.getStringOrEmpty(attr, idKey));
	        intent.setClass(context, BuzRelationDetailActivity.class);
	        // Android requires FLAG_ACTIVITY_NEW_TASK when starting an activity from a Context
	        // that is not an Activity, so any Context can be passed in.
	        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	        context.startActivity(intent);
	    }

	    public static void initTabFragments(String tabstr, FragmentTabAdapter fragView) {
	        // Adds one OperatorSupport4ListFragment per comma-separated type, titled with the
	        // translated type; only the first fragment gets directLoaded true.
	        String[] types = tabstr.split(",");
	        for (int i = 0; i < types.length; ++i) {
	            String type = types[i];
	            BaseSupport4Fragment listFragment = new OperatorSupport4ListFragment();
	            Log.d("initBuzTabListViewTabs", "----OperatorSupport4ListFragment----" + listFragment.getId());
	            Bundle b = new Bundle();
	            b.putString(Constants.BUZ_TYPE, type);
	            if (i == 0) {
	                b.putBoolean("directLoaded", true);
	            } else {
	                b.putBoolean("directLoaded", false);
	            }
	            listFragment.setArguments(b);
	            fragView.addFragment(listFragment, ResourceUtils.translate(type));
	        }

	    }

	    private static void appendTypeEntries(String typestr, JSONArray array) {
	        // Groups the ids by type, with cached values substituted, and appends one item per
	        // type holding the translated type, its comma-joined ids, the type's font icon and the
	        // type; HashMap iteration leaves the item order unspecified.
	        Map<String, String> typeMaps = parseTypeMap(typestr, true);
	        String value = "";
	        String key = "";
	        String icon = "";
	        for (Map.Entry<String, String> entry : typeMaps.entrySet()) {
	            value = entry.getValue();
	            key = entry.getKey();
	            icon = AppConfig.getFontForType(key);
	            array.put(JsonHelper.buildItem(ResourceUtils.translate(key), value, icon, key));
	        }
	    }

	    public static void addDataItems(String resType, JSONObject attr, List list) {
	        // Tags each data-set entry with the type's icon and buz type, and with the default
	        // status only when key_sets sets one, then adds it to list; nothing is added when the
	        // data set is missing.
	        JSONArray dataSets = BuzConfigHelper.getDataSet(resType, attr);
	        if (dataSets != null) {
	            String noColor = AppConfig.getFontForType(resType);
	            String normalStatus = BuzConfigHelper.getDefaultStatus(resType);
	            for (int i = 0; i < dataSets.length(); ++i) {
	                JSONObject json = CommonUtils.getJsonObjectAt(dataSets, i);
	                JsonHelper.putJsonQuietly(json, Constants.TITLE_ICON, noColor);
	                JsonHelper.putJsonQuietly(json,  Constants.BUZ_TYPE, resType);
	                if (!TextFormatUtil.isEmpty(normalStatus)) {
	                    JsonHelper.putJsonQuietly(json, Constants.STATUS, normalStatus);
	                }
	                list.add(json);
	            }
	        }
	    }
	    
	    public static void addAssociatedItems(String resType, JSONObject attr, List list, Map<String, String> map) {
	        // Same tagging as addDataItems, plus opt_view_type: "dissociate" for entries whose id
	        // already occurs in map's list for resType, "associate" otherwise.
	        JSONArray jArray = BuzConfigHelper.getDataSet(resType, attr);
	        if (jArray != null) {
	            String noColor = AppConfig.getFontForType(resType);
	            String idKey = BuzConfigHelper.getIdKey(resType);
	            String normalStatus = BuzConfigHelper.getDefaultStatus(resType);
	            for (int i = 0; i < jArray.length(); ++i) {
	                JSONObject json = CommonUtils.getJsonObjectAt(jArray, i);
	                String id = CommonUtils.getJsonString(json, idKey);
	                // map must hold an entry for resType. The test is a substring search on the
	                // comma list, so id "a1" also matches inside "a12".
	                if (map.get(resType).indexOf(id + "") != -1) {
	                    JsonHelper.putJsonQuietly(json, "opt_view_type", "dissociate");
	                } else {
	                    JsonHelper.putJsonQuietly(json, "opt_view_type", "associate");
	                }
	                JsonHelper.putJsonQuietly(json, Constants.TITLE_ICON, noColor);
	                JsonHelper.putJsonQuietly(json, Constants.BUZ_TYPE, resType);
	                if (!TextFormatUtil.isEmpty(normalStatus)) {
	                    JsonHelper.putJsonQuietly(json, Constants.STATUS, normalStatus);
	                }
	                list.add(json);
	            }
	        }
	    }

	    public static void fillFetchParams(String resType, JSONObject obj, JSONObject requestJson) {
	        // Completes requestJson from obj with the type's fetch rules: a rule that already
	        // yields a non-empty value from requestJson is left alone, otherwise its value from
	        // obj is written into requestJson.
	        JSONObject config = getConfig(resType);
	        JSONObject rules = JsonHelper.getJsonObjectField(config, "fetch_rules");
	        if (rules != null) {
	            for (int i = 0; i < rules.length(); ++i) {
	                String key = JsonHelper.getKeyAt(rules, i);
	                JSONObject rule = JsonHelper.getJsonObjectField(rules, key);
	                String value = "" + JsonHelper.resolveColumn(requestJson, rule, -1);
	                if (!TextFormatUtil.isEmpty(value)) {
	                    continue;
	                }
	                value = "" + JsonHelper.resolveColumn(obj, rule, -1);
	                // The stored key is the rule's own "key" field, not the fetch_rules name used
	                // for the lookup.
	                key = JsonHelper.getStringOrEmpty(rule, "key");
	                if (!TextFormatUtil.isEmpty(value)) {
	                    JsonHelper.putJsonQuietly(requestJson, key, value);
	                }
	            }
	        }
	    }

	    private static void markMainChain(List<JSONObject> snapshots) {
	        // Walks backwards from the last snapshot: marks it with mainChain, then searches all
	        // earlier positions for snapshots whose parent_id equals the marked snapshot_id and
	        // marks the one at the lowest index, repeating from just before it. An empty list
	        // marks nothing.
	        int i = snapshots.size() - 1;
	        String preid = "";
	        int codei = 0;
	        JSONObject obj = null;
	        while (i >= 0) {
	            if (!TextFormatUtil.isEmpty(preid)) {
	                codei = -1;
	                // The inner loop runs i down to -1 and keeps overwriting codei, so the lowest
	                // matching index wins; i is then reset to codei - 1. Example: [A parent b, B
	                // id b parent c, C id c] marks C, then B, then A.
	                while (i >= 0) {
	                    obj = snapshots.get(i);
	                    String nowid = JsonHelper.getStringOrEmpty(obj, "parent_id");
	                    if (preid.equals(nowid)) {
	                        codei = i;
	                    }
	                    --i;
	                }
	                // The chain ends where no earlier snapshot has the last one as its parent.
	                if (codei < 0) {
	                    break;
	                }
	                obj = snapshots.get(codei);
	                JsonHelper.putJsonQuietly(obj, "mainChain", true);
	                preid = JsonHelper.getStringOrEmpty(obj, "snapshot_id");
	                i = codei - 1;
	                continue;
	            }
	            // Reached for the last snapshot and whenever the previously marked snapshot had no
	            // snapshot_id, in which case the next earlier snapshot is marked without a parent
	            // check.
	            obj = snapshots.get(i);
	            JsonHelper.putJsonQuietly(obj, "mainChain", true);
	            preid = JsonHelper.getStringOrEmpty(obj, "snapshot_id");
	            --i;
	        }

	    }

	    public static void refreshOptViewTypes(List kvs, Map<String, String> ids) {
	        // For each item with a buz type, flags it for refresh and sets opt_view_type by
	        // whether its id occurs in ids for that type; items must be JSONObjects, ids must hold
	        // an entry for every type present, and the same substring test as addAssociatedItems
	        // applies.
	        if (kvs != null && kvs.size() != 0) {
	            for (int i = 0; i < kvs.size(); ++i) {
	                JSONObject obj = (JSONObject) kvs.get(i);
	                String type = JsonHelper.getStringOrEmpty(obj, Constants.BUZ_TYPE);
	                if (!TextFormatUtil.isEmpty(type)) {
	                    String id = CommonUtils.getJsonString(obj, getIdKey(type));
	                    String idValue = ids.get(type);
	                    JsonHelper.putJsonQuietly(obj, "reflush_update_falg", "true");// 标记更新
	                    if (idValue.indexOf(id + "") != -1) {
	                        JsonHelper.putJsonQuietly(obj, "opt_view_type", "dissociate");
	                    } else {
	                        JsonHelper.putJsonQuietly(obj, "opt_view_type", "associate");
	                    }
	                }
	            }
	        }
	    }

	    public static void putConfigCache(JSONObject obj, String type) {
	        // Stores obj under type + "buzMeterConfig" so later lookups skip loading; null or
	        // empty objects are ignored. getConfig looks up the name returned by
	        // AppConfig.getTypeConfig, so type has to be that name for getConfig to see the entry.
	        if (obj != null && obj.length() > 0) {
	            if (configCache == null)
	                configCache = new HashMap<String, JSONObject>();
	            configCache.put(type + "buzMeterConfig", obj);
	        }
	    }

	    public static void appendListItems(JSONObject dataSource, String type, JSONObject requestJson, List<Object> kvs) {
	        // snapshot_chain builds one combined item instead of one item per data-set entry.
	        if ("snapshot_chain".equals(type)) {
	            appendSnapshotChain(dataSource, requestJson, kvs);
	            return;
	        }
	        JSONArray jArray = BuzConfigHelper.getDataSet(type, requestJson);
	        if (jArray != null) {
	            String noColor = AppConfig.getFontForType(type);
	            JSONObject queryParentJson = JsonHelper.getJsonObjectField(BuzConfigHelper.getConfig(type), "queryParent");
	            JSONArray queryParentArray = JsonHelper.getJsonArrayField(queryParentJson, "relationConf");
	            // Each entry gets the icon, list item type "45", the parent columns listed in
	            // queryParent.relationConf copied from dataSource (under alias_name, or
	            // column_name when no alias is set), a running status if none is present, and the
	            // buz type.
	            for (int i = 0; i < jArray.length(); ++i) {
	                JSONObject obj = CommonUtils.getJsonObjectAt(jArray, i);
	                JsonHelper.putJsonQuietly(obj, Constants.TITLE_ICON, noColor);
	                JsonHelper.putJsonQuietly(obj, "lstitem_type", "45");
	                if (queryParentArray != null && queryParentArray.length() > 0) {
	                    for (int j = 0; j < queryParentArray.length(); ++j) {
	                        JSONObject parentColumn = JsonHelper.getJsonObjectAt(queryParentArray, j);
	                        String column_name = JsonHelper.getStringOrEmpty(parentColumn, "column_name");
	                        String alias_name = JsonHelper.getStringOrEmpty(parentColumn, "alias_name");
	                        if (TextFormatUtil.isEmpty(alias_name)) {
	                            alias_name = column_name;
	                        }
	                        JsonHelper.putJsonQuietly(obj, alias_name, JsonHelper.getJsonValue(dataSource, column_name));
	                    }
	                }
	                // JSONObject.isNull is true both for a missing key and for a JSON null, so
	                // both get Constants.STATE_RUNNING.
	                if (obj.isNull(Constants.STATUS)) {
	                    JsonHelper.putJsonQuietly(obj, Constants.STATUS, Constants.STATE_RUNNING);
	                }
	                JsonHelper.putJsonQuietly(obj, Constants.BUZ_TYPE, type);
	                kvs.add(obj);
	            }
	        }

	    }
	    
	    private static void appendSnapshotChain(JSONObject snapshot,JSONObject tableTypeJson,List<Object> kvs){
	        // rootInstance copies five fields of snapshot; subInstance is tableTypeJson's
	        // snapshot_set sorted and chain-marked by sortSnapshots, and is left out when that
	        // array is missing.
	        JSONObject ref = new JSONObject();
	        JSONObject refIn = new JSONObject();
	        int size = JsonHelper.getIntOrDefault(snapshot, "size");
	        String snapshot_name = JsonHelper.getStringOrEmpty(snapshot, "snapshot_name");
	        String create_time = JsonHelper.getStringOrEmpty(snapshot, "create_time");
	        String snapshot_id = JsonHelper.getStringOrEmpty(snapshot, "snapshot_id");
	        String root_id = JsonHelper.getStringOrEmpty(snapshot, "root_id");
	        JsonHelper.putJsonQuietly(refIn, "size", size);
	        JsonHelper.putJsonQuietly(refIn, "snapshot_name", snapshot_name);
	        JsonHelper.putJsonQuietly(refIn, "create_time", create_time);
	        JsonHelper.putJsonQuietly(refIn, "snapshot_id", snapshot_id);
	        JsonHelper.putJsonQuietly(refIn, "root_id", root_id);
	        JsonHelper.putJsonQuietly(ref, "rootInstance", refIn);
	        JSONArray table = CommonUtils.getJsonArray(tableTypeJson, "snapshot_set");
	        if (table != null) {
	           JsonHelper.putJsonQuietly(ref, "subInstance", sortSnapshots(table));
	        }
	        JsonHelper.putJsonQuietly(ref, "lstitem_type", "45");
	        JsonHelper.putJsonQuietly(ref, "title", ResourceUtils.getString(R.string.title_instance_snapshot));
	        JsonHelper.putJsonQuietly(ref, Constants.BUZ_TYPE, "snapshot_chain");
	        kvs.add(ref);
	    }

	    public static List<String> getRelationIds(String type, String sourceType, JSONObject tableTypeJson) {
	        // Collects the ids of type sourceType that the type's relation_resources point to in
	        // tableTypeJson, in the order the entries list them.
	        JSONArray relation_resources = JsonHelper.getJsonArrayField(getConfig(type), "relation_resources");
	        List<String> ids = new ArrayList<String>();
	        if (relation_resources != null) {
	            for (int i = 0; i < relation_resources.length(); ++i) {
	                JSONObject obj = JsonHelper.getJsonObjectAt(relation_resources, i);
	                String res_type_id = JsonHelper.getStringOrEmpty(obj, "res_type_id");
	                JSONArray arry = JsonHelper.getJsonArrayField(obj, "id_values");
	                if (arry != null) {
	                    String key = AppConfig.getTypeFromId(res_type_id);
	                    String subKey = joinSubKeyValues(arry, tableTypeJson);
	                    // When the entry's own type is sourceType all joined ids are taken;
	                    // otherwise the ids are grouped by their own types and only the sourceType
	                    // group is used. An empty joined string still adds one empty id here,
	                    // since "".split(",") returns [""].
	                    if (sourceType.equals(key)) {
	                        String[] str = subKey.split(",");
	                        for (String s : str) {
	                            ids.add(s);
	                        }
	                    } else {
	                        Map<String, String> resourceMap = parseTypeMap(subKey, false);
	                        if (resourceMap.containsKey(sourceType)) {
	                            String[] str = resourceMap.get(sourceType).split(",");
	                            for (String s : str) {
	                                ids.add(s);
	                            }
	                        }
	                    }
	                }
	            }
	        }
	        return ids;
	    }

	    /**
	     * JSONArray转List
	     **/
	    private static List toList(JSONArray jsonArr) {
	        // Elements are added as JsonHelper.getElement returns them, in index order; jsonArr
	        // must not be null.
	        List list = new ArrayList();
	        for (int i = 0; i < jsonArr.length(); i++) {
	            list.add(JsonHelper.getElement(jsonArr, i));
	        }
	        return list;
	    }

	    public static Map<String, Object> buildQueryParamsFromConfig(String type, JSONObject obj) {
	        // Builds parameters from the config's top-level query_param against obj, in the same
	        // way as buildMonitorParams does for the monitor section.
	        JSONObject config = getConfig(type);
	        JSONObject params = JsonHelper.getJsonObjectField(config, "query_param");
	        return buildMapWithObject(type, params, obj);
	    }

	    public static Map<String, Object> buildMapFromList(String sourceType, JSONObject params, List<JSONObject> data) {
	        // Fills a map from params' keys, resolving "$" references with sourceType's fetch
	        // rules against the rows in data; other values are copied.
	        Map<String, Object> result = new HashMap<String, Object>();
	        if (null != params) {
	            for (int i = 0; i < params.length(); i++) {
	                String key = JsonHelper.getKeyAt(params, i);
	                Object obj = JsonHelper.getJsonValue(params, key);
	                if (obj instanceof String) {
	                    String value = (String) obj;
	                    // A plain "$" string is resolved against data.get(0) only, so data must
	                    // not be empty.
	                    if (!TextFormatUtil.isEmpty(value) && (value.indexOf("$") != -1)) {
	                        String subkey = value.substring(value.indexOf("$") + 1, value.length());
	                        JSONObject fetchRule = BuzConfigHelper.getFetchRule(sourceType, subkey);
	                        List vlueList = new ArrayList();
	                        Object vlues = null;
	                        vlues = JsonHelper.resolveColumn(data.get(0), fetchRule, -1);
	                        result.put(key, vlues);
	                    } else {
	                        result.put(key, obj);
	                    }
	                } else if (obj instanceof JSONArray) {
	                    // For an array only its first element is examined; without "$" that string
	                    // itself is stored, not the array.
	                    String firstValue = JsonHelper.getStringAt((JSONArray) obj, 0);
	                    if (!TextFormatUtil.isEmpty(firstValue) && (firstValue.indexOf("$") != -1)) {
	                        String subkey = firstValue.substring(firstValue.indexOf("$") + 1, firstValue.length());
	                        JSONObject fetchRule = BuzConfigHelper.getFetchRule(sourceType, subkey);
	                        List vlueList = new ArrayList();
	                        Object vlues = null;
	                        // Example: three rows resolving to "x1", "x2", "x3" give the list [x1,
	                        // x2, x3]; List results are flattened into it.
	                        for (int j = 0; j < data.size(); j++) {
	                            vlues = JsonHelper.resolveColumn(data.get(j), fetchRule, -1);
	                            if (vlues instanceof List) {
	                                vlueList.addAll((List) vlues);
	                                if (((List) vlues).size() > 0) {
	                                    vlues = ((List) vlues).get(0);
	                                }
	                            } else {
	                                vlueList.add(vlues);
	                            }
	                        }
	                        // With column_index in the rule the single value from the last row is
	                        // stored instead, taken as the first element when that row gave a
	                        // non-empty List; empty data then stores null.
	                        if (null != fetchRule && fetchRule.has("column_index")) {
	                            result.put(key, vlues);
	                        } else {
	                            result.put(key, vlueList);
	                        }
	                    } else {
	                        result.put(key, firstValue);
	                    }
	                } else {
	                    result.put(key, obj);
	                }
	            }
	        }
	        return result;
	    }

	    public static Map buildMapWithObject(String type, JSONObject params, JSONObject obj) {
	        // Works like buildMapFromList but against one object, and every array element is
	        // examined, not just the first.
	        Map result = new HashMap();
	        if (null != params) {
	            for (int i = 0; i < params.length(); i++) {
	                String key = JsonHelper.getKeyAt(params, i);
	                Object value = JsonHelper.getJsonValue(params, key);
	                if (value instanceof String) {
	                    String strValue = (String) value;
	                    if (!TextFormatUtil.isEmpty(strValue) && (strValue.indexOf("$") != -1)) {
	                        String subkey = strValue.substring(strValue.indexOf("$") + 1, strValue.length());
	                        JSONObject fetchRule = BuzConfigHelper.getFetchRule(type, subkey);
	                        Object res = JsonHelper.resolveColumn(obj, fetchRule, -1);
	                        if (res instanceof List) {
	                            List listRes = (List) res;
	                            // With column_index a List result is reduced to its first element,
	                            // which throws IndexOutOfBoundsException on an empty List.
	                            if (null != fetchRule && fetchRule.has("column_index")) {
	                                result.put(key, listRes.get(0));
	                            } else {
	                                result.put(key, listRes);
	                            }
	                        } else {
	                            result.put(key, res);
	                        }
	                    } else {
	                        result.put(key, value);
	                    }
	                } else if (value instanceof JSONArray) {
	                    List list = new ArrayList();
	                    JSONArray jsonArray = (JSONArray) value;
	                    for (int j = 0; j < jsonArray.length(); j++) {
	                        String firstValue = JsonHelper.getStringAt((JSONArray) value, j);
	                        // Elements without "$" are kept as their string form; resolved List
	                        // values are flattened into the same list.
	                        if (!TextFormatUtil.isEmpty(firstValue) && (firstValue.indexOf("$") != -1)) {
	                            String subkey = firstValue.substring(firstValue.indexOf("$") + 1, firstValue.length());
	                            JSONObject fetchRule = BuzConfigHelper.getFetchRule(type, subkey);
	                            Object vlues = JsonHelper.resolveColumn(obj, fetchRule, -1);
	                            if (vlues instanceof List) {
	                                list.addAll((List) vlues);
	                            } else {
	                                list.add(vlues);
	                            }
	                        } else {
	                            list.add(firstValue);
	                        }
	                    }
	                    result.put(key, list);
	                } else {
	                    result.put(key, value);
	                }
	            }

	        }
	        return result;
	    }

	    public static JSONArray getViewRows(String type, String view) {
	        // view "all" or "detail" selects that sub-object of list; any other view uses list
	        // itself.
	        JSONObject obj = getConfig(type);
	        JSONObject detail = JsonHelper.getJsonObjectField(obj, "list");
	        if ("all".equals(view)) {
	            detail = JsonHelper.getJsonObjectField(detail, "all");
	        } else if ("detail".equals(view)) {
	            detail = JsonHelper.getJsonObjectField(detail, "detail");
	        }
	        JSONArray array = JsonHelper.getJsonArrayField(detail, "view_rows");
	        // When the chosen view has no view_rows, or an empty array, list.view_rows is used
	        // instead.
	        if (array == null || array.length() <= 0) {
	            JSONObject listConfig = JsonHelper.getJsonObjectField(getConfig(type), "list");
	            array = JsonHelper.getJsonArrayField(listConfig, "view_rows");
	        }
	        return array;
	    }

	    /************************ end *************************/

	    public static JSONObject getStringConfig(String key) {
	        // The key is first localized by AppConfig.getLocalizedString and the file read from
	        // strings; caching and the empty-object fallback follow getMeterConfig, in the same
	        // map and key form.
	        JSONObject config = null;
	        key = AppConfig.getLocalizedString(key);
	        if (configCache != null) {
	            config = configCache.get(key + "buzMeterConfig");
	            if (config != null) {
	                return config;
	            }
	        } else {
	            configCache = new HashMap<String, JSONObject>();
	        }
	        if (!TextFormatUtil.isEmpty(key))
	            config = (JSONObject) ResourceUtils.loadJsonConfig("strings", key);
	        if (config == null)
	            config = JsonHelper.parseJsonObject("{}");
	        configCache.put(key + "buzMeterConfig", config);
	        return config;
	    }

	    public static JSONObject getFetchRule(String type, String key) {
	        // Returns the rule object named key under fetch_rules of the type's config; the
	        // parameter builders pass the text after "$" as key.
	        JSONObject config = BuzConfigHelper.getConfig(type);
	        JSONObject fecthJsonObject = JsonHelper.getJsonObjectField(config, "fetch_rules");
	        JSONObject fecthJson = JsonHelper.getJsonObjectField(fecthJsonObject, key);
	        return fecthJson;
	    }

	    public static String getTargetStatus(String type, String operator_name) {

	        JSONObject config = BuzConfigHelper.getConfig(type);
	        // Returns target_status of the first operator whose localize_text equals
	        // operator_name, or "" when none matches; operator_name must not be null.
	        String target_status = "";
	        JSONArray array = JsonHelper.getJsonArrayField(config, "operators");
	        if (array != null && array.length() > 0) {
	            Map<String, String> map = new HashMap<String, String>();
	            for (int i = 0; i < array.length(); ++i) {
	                JSONObject obj = JsonHelper.getJsonObjectAt(array, i);
	                if (operator_name.equals(JsonHelper.getStringOrEmpty(obj, "localize_text"))) {
	                    target_status = JsonHelper.getStringOrEmpty(obj, "target_status");
	                    return target_status;
	                }
	            }
	        }
	        return target_status;
	    }


	    public static List<String> getNotifyNames(String type) {
	        // Returns observe_notify_names with every copy of the type removed and the type added
	        // once at the end: ["a","t","b"] for type "t" gives ["a","b","t"]. A config without
	        // that list gives just [type].
	        JSONArray list = JsonHelper.getJsonArrayField(getConfig(type), "observe_notify_names");
	        List result = new ArrayList();
	        String typeStr = "" + type;
	        if (list != null) {
	            for (int i = 0; i < list.length(); i++) {
	                if (!typeStr.equals("" + JsonHelper.getElement(list, i))) {
	                    result.add("" + JsonHelper.getElement(list, i));
	                }
	            }
	        }
	        result.add(typeStr);
	        return result;
	    }

	    public static Map<String, Object> buildMonitorParams(String type, String view, JSONObject attr) {
	        // Picks monitor.list, monitor.all or monitor.detail by view and builds parameters from
	        // its query_param against attr.
	        JSONObject config = BuzConfigHelper.getConfig(type);
	        JSONObject paramsJson = JsonHelper.getJsonObjectField(config, "monitor");
	        JSONObject list = JsonHelper.getJsonObjectField(paramsJson, "list");
	        if ("all".equals(view)) {
	            list = JsonHelper.getJsonObjectField(paramsJson, "all");
	        } else if ("detail".equals(view)) {
	            list = JsonHelper.getJsonObjectField(paramsJson, "detail");
	        }
	        paramsJson = JsonHelper.getJsonObjectField(list, "query_param");
	        return buildMapWithObject(type, paramsJson, attr);
	    }

	    public static JSONArray buildResourceArray(String type, JSONObject tableTypeJson) {
	        // Builds one display item per relation resource of the type that has id values in
	        // tableTypeJson.
	        JSONArray relation_resources = JsonHelper.getJsonArrayField(getConfig(type), "relation_resources");
	        JSONArray result = new JSONArray();
	        if (relation_resources != null) {
	            for (int i = 0; i < relation_resources.length(); i++) {
	                JSONObject obj = JsonHelper.getJsonObjectAt(relation_resources, i);
	                JSONArray resIdValues = JsonHelper.getJsonArrayField(obj, "id_values");
	                if (resIdValues != null) {
	                    String key = AppConfig.getTypeFromId(JsonHelper.getStringOrEmpty(obj, "res_type_id"));
	                    // Snapshot relations add a single snapshot item, and only when
	                    // tableTypeJson has lastest_snapshot_time; their id_values are not joined.
	                    if("snapshot".equals(key)){
	                        String approximatelySnapshot = JsonHelper.getStringOrEmpty(tableTypeJson, "lastest_snapshot_time");
	                        if(!TextFormatUtil.isEmpty(approximatelySnapshot)){
	                            result.put(JsonHelper.buildResourceItem("snapshot", "","snapshot"));
	                        }
	                    }else{
	                        String subKey = joinSubKeyValues(resIdValues, tableTypeJson);
	                        if (!TextFormatUtil.isEmpty(subKey)) {
	                            String icon = "";
	                            // An entry whose res_type_id maps to no type has its ids grouped
	                            // by each id's own type, giving one item per group.
	                            if (TextFormatUtil.isEmpty(key)) {
	                                appendTypeEntries(subKey, result);
	                            } else {
	                                // The icon is chosen from the joined ids before a router key
	                                // is blanked; the ids are stored through
	                                // TextFormatUtil.encodeAndJoin with ",".
	                                icon = AppConfig.getIconByBuzId(subKey);
	                                if(BuzHelper.isVpcNetworkEnabled()){
	                                    if("router".equalsIgnoreCase(key)){
	                                        key = "";
	                                    }
	                                }
	                                result.put(JsonHelper.buildItem(ResourceUtils.translate(key),
	                                                TextFormatUtil.encodeAndJoin(subKey, ","), icon, key));
	                            }
	                        }
	                    }
	                }
	            }
	        }
	        return result;
	    }


	    public static String getSortKey(String type) {
	        // Reads sort_key from key_sets.
	        JSONObject keySets = BuzConfigHelper.getKeySets(type);
	        return JsonHelper.getStringOrEmpty(keySets, "sort_key");
	    }

	    public static String resolveResourceId(String type, JSONObject attr) {

	        // An explicit Constants.MONITOR_RESOURCE_ID in attr wins; otherwise the resource entry
	        // of monitor.list.query_param decides how the id is read from attr. attr must not be
	        // null.
	        String resource = "";
	        if(attr.has(Constants.MONITOR_RESOURCE_ID)){
	            resource = JsonHelper.getStringOrEmpty(attr, Constants.MONITOR_RESOURCE_ID);
	        }else{
	            JSONObject config = BuzConfigHelper.getConfig(type);
	            JSONObject monitor = JsonHelper.getJsonObjectField(config, "monitor");
	            JSONObject list = JsonHelper.getJsonObjectField(monitor, "list");
	            JSONObject queryParam = JsonHelper.getJsonObjectField(list, "query_param");
	            Object res = JsonHelper.getJsonValue(queryParam, "resource");
	            Object obj = null;
	            // A "$" string names a fetch rule, another string is passed to
	            // JsonHelper.resolveValue with attr, an object is a rule itself, and anything else
	            // falls back to the type's id_key.
	            if (res instanceof String) {
	                String resId = (String) res;
	                if (!TextFormatUtil.isEmpty(resId) && resId.indexOf("$") != -1) {
	                    String subkey = resId.substring(resId.indexOf("$") + 1, resId.length());
	                    JSONObject fetchRule = BuzConfigHelper.getFetchRule(type, subkey);
	                    obj = JsonHelper.resolveColumn(attr, fetchRule, -1);
	                } else {
	                    obj = JsonHelper.resolveValue(attr, resId);
	                }
	            } else if (res instanceof JSONObject) {
	                obj = JsonHelper.resolveColumn(attr, (JSONObject) res, -1);
	            } else {
	                obj = JsonHelper.resolveValue(attr, getIdKey(type));
	            }
	            // The result is stringified, so a null value becomes "null".
	            resource = obj + "";
	            return resource;
	        }
	        return resource;
	    }

	    public static String getViewType(String resourceName, String key) {

	        // Unlike getViewRows, "all" and "detail" are looked up at the config's top level;
	        // other keys use the list section.
	        JSONObject config = BuzConfigHelper.getConfig(resourceName);
	        String view_type = "";
	        JSONObject list = JsonHelper.getJsonObjectField(config, "list");
	        if ("all".equals(key)) {
	            list = JsonHelper.getJsonObjectField(config, "all");
	        } else if ("detail".equals(key)) {
	            list = JsonHelper.getJsonObjectField(config, "detail");
	        }
	        view_type = JsonHelper.getStringOrEmpty(list, "view_type");
	        return view_type;
	    }

	    public static JSONObject getKeySets(String bizType) {
	        // key_sets holds the per-type field names read by the getters in this class, such as
	        // id_key, name_key, sort_key, describe_key, data_set_key and implement_class.
	        JSONObject config = BuzConfigHelper.getConfig(bizType);
	        return JsonHelper.getJsonObjectField(config, "key_sets");
	    }

	    public static String getIdKey(String bizType) {
	        // id_key names the attr field holding a resource's id, used for detail screens and
	        // associate checks.
	        JSONObject key_sets = BuzConfigHelper.getKeySets(bizType);
	        return JsonHelper.getStringOrEmpty(key_sets, "id_key");
	    }

	    public static String getShowType(String resourceName, String key) {

	        // Reads show_type from the monitor sub-object named key.
	        JSONObject config = BuzConfigHelper.getConfig(resourceName);
	        JSONObject list = JsonHelper.getJsonObjectField(config, "monitor");
	        list = JsonHelper.getJsonObjectField(list, key);
	        String type = JsonHelper.getStringOrEmpty(list, "show_type");
	        return type;
	    }

	    public static String getNameKey(String bizType) {
	        // name_key names the attr field used as the detail screen title.
	        JSONObject key_sets = BuzConfigHelper.getKeySets(bizType);
	        return JsonHelper.getStringOrEmpty(key_sets, "name_key");
	    }


	    public static String getMonitorType(String resourceName, String key) {

	        // Gives "" when the config has no monitor section or the chosen view is missing or
	        // empty; a non-empty view without monitor_type defaults to "progress".
	        JSONObject config = BuzConfigHelper.getConfig(resourceName);
	        JSONObject list = JsonHelper.getJsonObjectField(config, "monitor");
	        String monitor_type = "";
	        if (list != null) {
	            JSONObject monitorView = JsonHelper.getJsonObjectField(list, "list");
	            if ("all".equals(key)) {
	                monitorView = JsonHelper.getJsonObjectField(list, "all");
	            } else if ("detail".equals(key)) {
	                monitorView = JsonHelper.getJsonObjectField(list, "detail");
	            }
	            monitor_type = JsonHelper.getStringOrEmpty(monitorView, "monitor_type");

	            if (monitorView != null && monitorView.length() > 0) {
	                if (TextFormatUtil.isEmpty(monitor_type)) {
	                    monitor_type = "progress";
	                }
	            }
	        }
	        return monitor_type;
	    }

	    public static String getImplementClass(String bizType) {
	        // Reads implement_class from key_sets.
	        JSONObject key_sets = BuzConfigHelper.getKeySets(bizType);
	        return JsonHelper.getStringOrEmpty(key_sets, "implement_class");
	    }

	    public static JSONObject findOperator(String title, String resource_typeid) {
	        // The array is taken from the config of resource_typeid under a key of the same name,
	        // e.g. binding_resource inside the binding_resource config; an empty JSONObject, never
	        // null, is returned when title matches nothing.
	        JSONArray array = JsonHelper.getJsonArrayField(getConfig(resource_typeid), resource_typeid);
	        if (array != null && array.length() > 0) {
	        	for (int i = 0; i < array.length(); ++i) {
					JSONObject obj = JsonHelper.getJsonObjectAt(array, i);
					if (title.equals(JsonHelper.getStringOrEmpty(obj, "localize_text"))) {
						return obj;
					}
				}
	        }
	        return new JSONObject();
	    }

	    public static String getDefaultStatus(String bizType) {
	        // Reads the key_sets field spelled default_statue; an empty value returns "".
	        JSONObject key_sets = BuzConfigHelper.getKeySets(bizType);
	        String default_status = JsonHelper.getStringOrEmpty(key_sets, "default_statue");
	        if (TextFormatUtil.isEmpty(default_status)) {
	            return "";
	        } else {
	            return default_status;
	        }
	    }

	    public static JSONObject getSearchConfig(String bizType, String search_key) {
	        // search_monitor selects that section; any other search_key uses search.
	        if ("search_monitor".equals(search_key)) {
	            return JsonHelper.getJsonObjectField(getConfig(bizType), "search_monitor");
	        }
	        return JsonHelper.getJsonObjectField(getConfig(bizType), "search");
	    }

	    public static String getDescribeKey(String bizType) {
	        // describe_key names the request parameter that carries the caller's attr list in
	        // buildQueryParams and buildActionParams.
	        JSONObject key_sets = BuzConfigHelper.getKeySets(bizType);
	        String describe_key = JsonHelper.getStringOrEmpty(key_sets, "describe_key");
	        if (TextFormatUtil.isEmpty(describe_key)) {
	            return "";
	        } else {
	            return describe_key;
	        }
	    }

	    public static String getDataSetKey(String bizType) {
	        // data_set_key is the same field getDataSet reads, returned here without resolving
	        // "$".
	        JSONObject key_sets = BuzConfigHelper.getKeySets(bizType);
	        String data_set_key = JsonHelper.getStringOrEmpty(key_sets, "data_set_key");
	        if (TextFormatUtil.isEmpty(data_set_key)) {
	            return "";
	        } else {
	            return data_set_key;
	        }
	    }

	    public static List<Map<String, String>> getOperatorList(String bizType) {
	        // Returns an empty list, never null, when the type has no operators; otherwise one map
	        // per operator from BuzHelper.buildToastParams.
	        JSONArray opts = JsonHelper.getJsonArrayField(BuzConfigHelper.getConfig(bizType), "operators");
	        List<Map<String, String>> operator = null;
	        if (opts != null && opts.length() > 0) {
	            operator = new ArrayList<Map<String, String>>();
	            for (int i = 0; i < opts.length(); ++i) {
	                JSONObject obj = JsonHelper.getJsonObjectAt(opts, i);
	                String localize_text = JsonHelper.getStringOrEmpty(obj, "localize_text");
	                String target_status = JsonHelper.getStringOrEmpty(obj, "localize_text");
	                String is_dialog = "";
	                // is_dialog is "true" when dialog_type reads as empty and "false" otherwise.
	                if ("".equals(JsonHelper.getStringOrEmpty(obj, "dialog_type"))) {
	                    is_dialog = "true";
	                } else {
	                    is_dialog = "false";
	                }
	                operator.add(BuzHelper.buildToastParams(localize_text, ResourceUtils.translate(target_status), is_dialog));
	            }
	        } else {
	            operator = new ArrayList<Map<String, String>>();
	        }
	        return operator;
	    }

	    public static String getImplementClassName(String type) {
	        // Returns the same value as getImplementClass.
	        return getImplementClass(type);
	    }

	    public static String getSubResourceType(String type) {
	        // Reads sub_resource_type from the top level of the type's config.
	        JSONObject obj = BuzConfigHelper.getConfig(type);
	        return JsonHelper.getStringOrEmpty(obj, "sub_resource_type");
	    }

	    public static boolean hasDetail(String type) {
	        // True only when the detail section exists and has at least one entry.
	        JSONObject obj = BuzConfigHelper.getConfig(type);
	        obj = JsonHelper.getJsonObjectField(obj, "detail");
	        return obj != null && obj.length() > 0;
	    }

	    public static JSONArray getTypeRelationResources(String type) {
	        // Maps each title listed under type_relation_resources[type] to its operator from
	        // findOperator; a title with no operator adds an empty object, and an unknown type
	        // gives an empty array.
	        JSONObject config = getConfig("binding_resource");
	        JSONArray result = new JSONArray();
	        JSONObject typeRelation = JsonHelper.getJsonObjectField(config, "type_relation_resources");
	        if (typeRelation != null && typeRelation.has(type)) {
	            JSONArray vlues = JsonHelper.getJsonArrayField(typeRelation, type);
	            for (int i = 0; i < vlues.length(); i++) {
	            	result.put(findOperator(JsonHelper.getStringAt(vlues, i),"binding_resource"));
	            }
	        }
	        return result;
	    }

	    public static JSONArray getTypeViewRows(String type){
	        // Reads type_view_rows[type] from the binding_resource config.
	        JSONObject config = getConfig("binding_resource");
	        JSONObject view_rows = JsonHelper.getJsonObjectField(config, "type_view_rows");
	        return JsonHelper.getJsonArrayField(view_rows,type);
	    }

}
