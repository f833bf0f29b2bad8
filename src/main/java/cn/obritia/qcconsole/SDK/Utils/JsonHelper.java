/*
 * Static helpers that read org.json values without throwing: a failed read prints a stack trace
 * and returns a fallback (null, "", 0, false or -1). It also holds a recursive resolver driven by
 * a column config with keys "key", "keys", "sub_key", "id_name", "column_index" and
 * "match_key"/"match_value". resolveColumn is the entry point: it goes to joinColumns when "keys"
 * is present, otherwise to resolveWithIdName. Both call back into resolveColumn with the nested
 * "sub_key" config, and a String result is finished by BuzHelper.localizeValue. An index of -1
 * means every array element, giving a List, and any other index picks one element. A shared static
 * map carries values from putStored/setDefault to takeStored/takeDefault, and each take removes
 * its entry.
 */
package cn.obritia.qcconsole.SDK.Utils;

import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonHelper {
	/**
	 * Fixed slot used by setDefault and takeDefault, so only one default value is held at a time.
	 */
	private static String key = "default_id";
	/**
	 * Shared by every caller in the process; an entry stays until it is taken or overwritten.
	 */
	private static Map map = new HashMap();
	private static Map<String,JSONObject> jsonCache = new HashMap<String,JSONObject>();
	
	/**
	 * Returns null when i is past the end or the element is not an array; jArray itself must be
	 * non-null.
	 */
	public static JSONArray getJsonArrayAt(JSONArray jArray, int i)
	{
		if (jArray.length() > i)
		{
			try {
				return jArray.getJSONArray(i);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return null;
	}
	
	/**
	 * Returns null for a null array, an index past the end or a failing lookup.
	 */
	public static Object getElement(JSONArray jArray, int i) {
		
		if (jArray != null && jArray.length() > i) {
			try {
				return jArray.get(i);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return null;

	}

	/**
	 * The 0 fallback cannot be told apart from a real 0 in the data.
	 */
	public static int getIntAt(JSONArray jArray, int i) {
		int t = 0;
		if (jArray != null && jArray.length() > i) {
			try {
				t = jArray.getInt(i);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		return t;
	}
	
	/**
	 * The "" fallback cannot be told apart from a real empty string.
	 */
	public static String getStringAt(JSONArray jArray, int i) {
		String str = "";
		if (jArray != null && jArray.length() > i) {
			try {
				str = jArray.getString(i);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		return str;
	}
	
	/**
	 * JSONObject has no positional access, so this walks keys() and counts; "position i" means the
	 * i-th key in the iterator's order, and null is returned when no key is found there.
	 */
	public static String getKeyAt(JSONObject jObj, int i) {
		String key = null;
		if (jObj != null && jObj.length() >= i) {

			int position = 0;
			for (Iterator iterator = jObj.keys(); iterator.hasNext();) {
				if (i == position) {
					key = (String) iterator.next();
				} else {
					// The iterator is advanced on every pass so that position stays in step with
					// the key it points at.
					iterator.next();
				}
				position++;
			}
		}

		return key;
	}

	/**
	 * isNull is true both for a missing key and for an explicit JSON null, so either gives null; a
	 * value of another type makes getJSONArray throw, which also ends in null.
	 */
	public static JSONArray getJsonArrayField(JSONObject jObj, String key) {

		if (jObj != null && !jObj.isNull(key)) {
			try {
				return jObj.getJSONArray(key);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		return null;
	}

	public static JSONObject getJsonObjectField(JSONObject jObj, String key) {

		if (jObj != null && !jObj.isNull(key)) {
			try {
				return jObj.getJSONObject(key);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		return null;
	}

	/**
	 * JSON null comes back as Java null here, so callers cannot tell it from a missing key.
	 */
	public static Object getJsonValue(JSONObject jObj, String key) {
		if (jObj != null && !jObj.isNull(key)) {
			try {
				return jObj.get(key);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return null;
	}
	
	/**
	 * Follows a config chain: a non-empty "key" reads that field from jsonVlaue and recurses with
	 * "sub_key" as the next config, e.g. {"key":"a","sub_key":{"key":"b"}} over {"a":{"b":"x"}}
	 * gives "x", because the null sub_key of the last step reads as an empty key and stops. "keys"
	 * is only checked when "key" is non-empty; it applies each entry to the same jsonVlaue and
	 * collects the results into a List.
	 */
	public static Object resolveKeyed(Object jsonVlaue,
			JSONObject jObj) {

		String key = JsonHelper.getStringOrEmpty(jObj,"key");

		JSONObject subKey = JsonHelper.getJsonObjectField(jObj, "sub_key");
		if (!TextFormatUtil.isEmpty(key)) {
			if (jObj != null && jObj.has("keys")) {

				JSONArray jArray = JsonHelper.getJsonArrayField(jObj, "keys");
				List result = new ArrayList();

				for (int i = 0; i < jArray.length(); i++) {
					Object res = resolveKeyed(jsonVlaue,
							JsonHelper.getJsonObjectAt(jArray, i));
					// Drops Java null and any value whose text is "null", such as JSONObject.NULL.
					if (res != null
							&& !"null".equalsIgnoreCase(res.toString())) {
						result.add(res);
					}
				}

				return result;
			}

			else {
				// jsonVlaue must be a JSONObject or null here, or the cast throws.
				Object tempJson = JsonHelper.getJsonValue(
						(JSONObject) jsonVlaue, key);
				return resolveKeyed(tempJson, subKey);
			}
		}
		return jsonVlaue;
	}

	/**
	 * There is no bounds check, unlike getElement; an out-of-range index throws a JSONException
	 * inside, which gives null.
	 */
	public static JSONObject getJsonObjectAt(JSONArray jArray, int i) {
		if (jArray != null) {
			try {
				return jArray.getJSONObject(i);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return null;
	}
	
	
	/**
	 * Strings pass through unchanged. In an array, String elements are kept as they are, object
	 * elements are replaced by their key field, and other elements are dropped. For an object,
	 * when its own key field is empty it falls back to the object stored under its first key, e.g.
	 * {"x":{"name":"n"}} with key "name" gives "". The first key is "x", which yields "n". Any
	 * other type is returned as given.
	 */
	public static Object resolveValue(Object jsonValue, String key) {

		if (jsonValue instanceof String) {
			return jsonValue;
		}else if(jsonValue instanceof JSONArray)
		{
			List result = new ArrayList();
		
			JSONArray jArray = (JSONArray)jsonValue;
			
			for(int i=0;i<jArray.length();i++)
			{
				Object object =JsonHelper.getElement(jArray, i);
				if(object instanceof String)
				{  
					result.add((String)object);
				}else if(object instanceof JSONObject)
				{
					result.add(JsonHelper.getStringOrEmpty((JSONObject)object, key));
				}
			}
			
			return result;
		} else if (jsonValue instanceof JSONObject) {
			// get a value from jsonObject
			String typeKey = JsonHelper.getStringOrEmpty((JSONObject) jsonValue, key);
        	if (TextFormatUtil.isEmpty(typeKey)) {

				String defaultKey = JsonHelper.getKeyAt((JSONObject) jsonValue, 0);
				JSONObject tempJson = JsonHelper.getJsonObjectField(
						(JSONObject) jsonValue, defaultKey);
				return JsonHelper.getStringOrEmpty(tempJson, key);
			}
			return typeKey;
		}
		return jsonValue;

	}

	/**
	 * Reads key from value and passes it into resolveColumn with a null config, so downstream only
	 * localization applies and no sub_key chaining happens. An empty key returns value untouched.
	 */
	private static Object resolveIndexed(Object value, String key, Integer index) {

		if (!TextFormatUtil.isEmpty(key)) {
			if (value instanceof JSONArray) {
				JSONArray jArray = (JSONArray) value;
				// index must be non-null, since comparing it with -1 unboxes it.
				if (-1 != index) {
					// Scanning for i == index means an index outside the array, or an element that
					// is neither String nor JSONObject, finds nothing and falls through to return
					// the whole array.
					for (int i = 0; i < jArray.length(); i++) {
						if (i == index) {
							Object element =JsonHelper.getElement(jArray, i);
							if(element instanceof String)
							{
								return element;
							}else if(element instanceof JSONObject)
							{
								JSONObject ele = (JSONObject)element;
								Object subValue = JsonHelper.getJsonValue(ele, key);
								return resolveColumn(subValue, null, index);
							}
							
						} else {
							continue;
						}
					}
				} else {
					List res = new ArrayList();
					for (int i = 0; i < jArray.length(); i++) {
						Object element =JsonHelper.getElement(jArray, i);
						if(element instanceof String)
						{
							res.add(element);
						}else if(element instanceof JSONObject)
						{
							JSONObject ele = (JSONObject)element;
							Object subValue = JsonHelper.getJsonValue(ele, key);
							res.add(resolveColumn(subValue, null, index));
						}
						
					}
					return res;
				}

			} else if (value instanceof JSONObject) {
				JSONObject json = (JSONObject) value;
				Object subValue = JsonHelper.getJsonValue(json, key);
				return resolveColumn(subValue, null, index);
			}

		}
		return value;
	}

	/**
	 * 根据jscolColumnValue中的配置解析jscolColumn的值
	 */
	public static Object resolveColumn(Object jscolColumn, JSONObject jscolColumnValue,int index) {
		// Only a String is treated as final; every other type, null included, is resolved through
		// the config.
		if (jscolColumn instanceof String) {
			return BuzHelper.localizeValue(jscolColumn, jscolColumnValue);
		} else {

			JSONObject subKey = JsonHelper.getJsonObjectField(jscolColumnValue, "sub_key");
			// "column_index" overrides the caller's index only when the stored value is an
			// Integer; e.g. {"column_index":0} turns a caller's -1 into 0, so a single element is
			// used instead of all of them.
			Integer resultIndex = index;
			Object columnIndex= JsonHelper.getJsonValue(jscolColumnValue,"column_index");
			if(columnIndex!=null && columnIndex instanceof Integer)
			{
				resultIndex=(Integer)columnIndex;
			}
			
			// "keys" wins over "key", joining several fields of each element into one string.
			if (jscolColumnValue != null&& jscolColumnValue.has("keys")) {
			
				JSONArray jArray = JsonHelper.getJsonArrayField(jscolColumnValue, "keys");
				return joinColumns(jscolColumn, jArray, subKey, resultIndex);
				
			} 
			else {

				Object value = resolveWithIdName(jscolColumn, jscolColumnValue, subKey, resultIndex);
				
				// For a List, index 0 keeps only the localized first entry, and -1 localizes every
				// entry in place and returns the same list. For any other index, or an empty list
				// at 0, the whole list goes to the final localizeValue.
				if(value instanceof List)
				{
					List valueList = (List)value;
					if(0 == resultIndex)
					{
						if(0<valueList.size())
						{
							return BuzHelper.localizeValue(valueList.get(0),jscolColumnValue);
						}
					}else if(-1 == resultIndex)
					{
						for(int i=0;i<valueList.size();i++)
						{
							valueList.set(i, BuzHelper.localizeValue(valueList.get(i),jscolColumnValue));
						}
						return valueList;
					}
				}
				
				return BuzHelper.localizeValue(value,jscolColumnValue);
			}
		}
	}
	

	/**
	 * Reads the "id_name" field from the element or elements, using "key" as the field name when
	 * "id_name" is empty, and recurses with sub_key as the next config. Without "key" in the
	 * config, or when jscolColumn is neither an array nor an object, jscolColumn is returned
	 * unchanged. The match filter is applied in the all-elements path and the single-object path,
	 * not when one index is picked.
	 */
	private static Object resolveWithIdName(Object jscolColumn, JSONObject jscolColumnValue, JSONObject subKey, Integer index) {
		
		if(jscolColumnValue!=null && jscolColumnValue.has("key"))
		{
			String key = JsonHelper.getStringOrEmpty(jscolColumnValue, "key");
			String idName = JsonHelper.getStringOrEmpty(jscolColumnValue, "id_name");
			if(TextFormatUtil.isEmpty(idName))
			{
				idName = key;
			}
			
			if(jscolColumn instanceof JSONArray)
			{
				JSONArray jArray = (JSONArray)jscolColumn;
				// An index outside the array, or an element of another type, falls through to
				// return jscolColumn.
				if(-1 != index)
				{
					for(int i=0;i<jArray.length();i++)
					{
						if(i == index)
						{
							Object element =JsonHelper.getElement(jArray, i);
							if(element instanceof String)
							{
								return element;
							}else if(element instanceof JSONObject)
							{
								JSONObject ele = (JSONObject)element;
								Object subValue = JsonHelper.getJsonValue(ele, idName);
								return resolveColumn(subValue, subKey, index);
							}
							
						} else {
							continue;
						}
					}
				}else{
					List res = new ArrayList();
					for (int i = 0; i < jArray.length(); i++) {
						Object element =JsonHelper.getElement(jArray, i);
						if(element instanceof String)
						{
							res.add(element);
						}else if(element instanceof JSONObject)
						{
							JSONObject ele = (JSONObject)element;
							Object subValue =JsonHelper.getJsonValue(ele, idName);
							
							// Elements that fail the filter are left out, so the list can be
							// shorter than the array.
							if(matchesFilter(ele,jscolColumnValue))
							{
								res.add(resolveColumn(subValue, subKey, index));
							}
						}
					}
					return res;
				}
				
			}else if(jscolColumn instanceof JSONObject)
			{				
				JSONObject ele = (JSONObject)jscolColumn;
				if(matchesFilter(ele,jscolColumnValue))
				{
					Object subValue =JsonHelper.getJsonValue(ele, idName);
					return resolveColumn(subValue, subKey, index);
				}else{
					// A filtered-out object yields "" rather than null, and resolveColumn then
					// localizes it.
					return "";
				}
				
			}
		}

		return jscolColumn;
	}
	
	/**
	 * With no "match_key" in the config every element passes. Otherwise the element's field must
	 * equal "match_value" exactly, case included. Missing values read as "", so an element without
	 * the field matches when match_value is also absent, e.g.
	 * {"match_key":"status","match_value":"active"} passes {"status":"active"} and rejects
	 * {"status":"Active"}.
	 */
	private static boolean matchesFilter(JSONObject ele, JSONObject jscolColumnValue) {
		boolean flag = true;
		if(jscolColumnValue!=null && jscolColumnValue.has("match_key"))
		{
			String matchKey = JsonHelper.getStringOrEmpty(jscolColumnValue,"match_key");
			String matchKeyVal = JsonHelper.getStringOrEmpty(jscolColumnValue,"match_value");
			String matchedEleVal = JsonHelper.getStringOrEmpty(ele,matchKey);
			if(!matchKeyVal.equals(matchedEleVal))
			{
				return false;
			}
		}
		return flag;
	}

	/**
	 * Appends each listed field's value followed by a space, skipping null and "null" values, so
	 * the result keeps a trailing space, e.g. keys ["first","last"] over {"first":"A","last":"B"}
	 * gives "A B ". Array elements go through resolveIndexed without subKeys, while a single
	 * object goes through resolveColumn with subKeys. String elements pass through unjoined.
	 */
	private static Object joinColumns(Object jscolColumn, JSONArray keys, JSONObject subKeys,Integer index) {
		
		StringBuilder sb = new StringBuilder();
		if(jscolColumn instanceof JSONArray)
		{
			JSONArray jArray = (JSONArray)jscolColumn;
			if(-1 != index)
			{
				for(int i=0;i<jArray.length();i++)
				{
					if(i == index)
					{
						Object element =JsonHelper.getElement(jArray, i);
						if(element instanceof String)
						{
							return element;
						}else if(element instanceof JSONObject)
						{
							JSONObject ele = (JSONObject)element;
							
							for(int j=0;j<keys.length();j++)
							{
								String key = JsonHelper.getStringAt(keys, j);
								Object subValue = JsonHelper.resolveIndexed(ele, key,index);
								if(subValue!=null && !"null".equalsIgnoreCase(subValue.toString()))
								{
									sb.append(subValue).append(" ");
								}
							}
							return sb.toString();
						}
						
					} else {
						continue;
					}
				}
			}else{
				List res = new ArrayList();
				for (int i = 0; i < jArray.length(); i++) {
					Object element =JsonHelper.getElement(jArray, i);
					if(element instanceof String)
					{
						res.add(element);
					}else if(element instanceof JSONObject)
					{
						// A new builder for each element, so each joined string holds only that
						// element's fields.
						sb = new StringBuilder();
						JSONObject ele = (JSONObject)element;
						for(int j=0;j<keys.length();j++)
						{
							String key =  JsonHelper.getStringAt(keys, j);
							Object subValue =  JsonHelper.resolveIndexed(ele, key, index);
							if(subValue!=null && !"null".equalsIgnoreCase(subValue.toString()))
							{
								sb.append(subValue).append(" ");
							}
						}
						res.add(sb.toString());
					}
					
				}
				return res;
			}
					
		}else if(jscolColumn instanceof JSONObject)
		{
			JSONObject element = (JSONObject)jscolColumn;
			for(int j=0;j<keys.length();j++)
			{
				
				String key = JsonHelper.getStringAt(keys, j);
				Object subValue =resolveColumn(JsonHelper.getJsonValue(element,key), subKeys, index);
				
				if(subValue!=null && !"null".equalsIgnoreCase(subValue.toString()))
				{
					
					sb.append(subValue).append(" ");
				}
			}
			return sb.toString();
		}
		
		return jscolColumn;
	}

	/**
	 * Read-once: the value from setDefault is cleared, so a second call returns null until
	 * setDefault runs again.
	 */
	public static Object takeDefault() {
		Object result = map.get(key);
		map.remove(key);
		return result;
	}

	/**
	 * Read-once per id; an unknown or already taken id gives null.
	 */
	public static Object takeStored(String id) {

		Object result = map.get(id);
		map.remove(id);
		return result;
	}

	/**
	 * Replaces any earlier default.
	 */
	public static void setDefault(Object obj) {

		map.remove(key);
		map.put(key, obj);
	}
	
	/**
	 * Overwrites any value already stored under id.
	 */
	public static void putStored(String id, Object obj) {

		map.put(id, obj);

	}
	

	public static String getStringOrEmpty(JSONObject jObj, String key) {
		String str = "";
		if (jObj != null && !jObj.isNull(key)) {
			try {
				str = jObj.getString(key);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		return str;

	}
	
	/**
	 * Sorts a new list in descending order, ignoring case. If a read fails partway, the strings
	 * read so far are still sorted and returned. jArray must be non-null.
	 */
	public static List sortedStrings(JSONArray jArray)
	{
		List sortedStrings = new LinkedList();
		try {
			int max = jArray.length();
			for(int i=0;i<max;i++)
			{	
				sortedStrings.add(jArray.getString(i));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		Collections.sort(sortedStrings,new ReverseStringComparator());
		
		return sortedStrings;
	}
	
	/**
	 * Sorts in place in descending order of the field, ignoring case, and every element must be a
	 * JSONObject.
	 */
	public static void sortListByKey(List jsonList,final String key)
	{
        Collections.sort(jsonList, new JsonFieldComparator(key));
	}
	
	/**
	 * Ascending counterpart of sortListByKey.
	 */
	public static void sortListByKeyInsensitive(List jsonList,final String key)
	{
        Collections.sort(jsonList, new JsonFieldAscComparator(key));
	}


	public static JSONObject buildProgressItem(String title,
			 String type) {
		return buildProgressItemWithUnit(title,type,"%");
	}
	
	
	/**
	 * Every progress item starts at 0 out of 100 in the given unit.
	 */
	public static JSONObject buildProgressItemWithUnit(String title, String type,String unit) {
		JSONObject item = new JSONObject();
		JsonHelper.putJsonQuietly(item, "title", title);
		JsonHelper.putJsonQuietly(item, "progressed", 0);
		JsonHelper.putJsonQuietly(item, "type",type);
		JsonHelper.putJsonQuietly(item, "unit", unit);
		JsonHelper.putJsonQuietly(item, "progressMax", 100);
		return item;
	}
	
	/**
	 * dataCode is stored under "icon" and content under "detail".
	 */
	public static JSONObject buildItem(String title,String content,String dataCode,String itemKey)
	{
		JSONObject item = new JSONObject();
		JsonHelper.putJsonQuietly(item, "title", title);
		JsonHelper.putJsonQuietly(item, "detail", content);
		JsonHelper.putJsonQuietly(item, "icon", dataCode);	
		JsonHelper.putJsonQuietly(item, "itemKey", itemKey);
		return item;

	}
	
	
	public static JSONObject buildDefaultEmptyResult()
	{
		return buildEmptyResult(null, null);
	}
	
	/**
	 * detail fills "title" and itemKey fills "empty_desc", and a null or empty value in either is
	 * replaced by a resource string. "lstitem_type" is always "50".
	 */
	public static JSONObject buildEmptyResult(String detail,String itemKey)
	{
		 JSONObject emptyResult = new JSONObject();
			
		 if(TextFormatUtil.isEmpty(itemKey))
		 {	
			 JsonHelper.putJsonQuietly(emptyResult, "empty_desc", ResourceUtils.getString(2131165806));
		 }else{
			 JsonHelper.putJsonQuietly(emptyResult, "empty_desc", itemKey);
		 }
		 
		 if(TextFormatUtil.isEmpty(detail))
		 {
			 JsonHelper.putJsonQuietly(emptyResult, "title", ResourceUtils.getString(2131166404));
		 }else{
			 JsonHelper.putJsonQuietly(emptyResult, "title", detail);
		 }
		 
		
		 JsonHelper.putJsonQuietly(emptyResult, "lstitem_type", "50");
		 
		 return emptyResult;
	}

	/**
	 * Picks a title and icon resource pair by type name, with count as the detail and density as
	 * itemKey. For "router" the icon depends on BuzHelper.isVpcNetworkEnabled, and any unknown
	 * type gets the same pair as "relation_resource".
	 */
	public static JSONObject buildResourceItem(String resourceType, String count,String density) {
		
		JSONObject item = null;
		
		if("instance".equals(resourceType))
		{
			item = buildItem(ResourceUtils.getString(2131166052), count, ResourceUtils.getString(2131165964), density);
		
		}else if("router".equals(resourceType))
		{
			if(BuzHelper.isVpcNetworkEnabled()){
				item = buildItem(ResourceUtils.getString(2131166455), count, ResourceUtils.getString(2131166022), density);
			}else{
				item = buildItem(ResourceUtils.getString(2131166455), count, ResourceUtils.getString(2131166004), density);
			}
		}else if("security_group".equals(resourceType))
		{
			item = buildItem(ResourceUtils.getString(2131166511), count, ResourceUtils.getString(2131166007), density);
		
		}else if("network".equals(resourceType))
		{
			item = buildItem(ResourceUtils.getString(2131166220), count, ResourceUtils.getString(2131166024), density);
			
		}else if("volume".equals(resourceType))
		{
			item = buildItem(ResourceUtils.getString(2131166691), count, ResourceUtils.getString(2131166021), density);
			
		}else if("keypair".equals(resourceType))
		{
			item = buildItem(ResourceUtils.getString(2131166073), count, ResourceUtils.getString(2131165965), density);
			
		}else if("snapshot".equals(resourceType))
		{
			item = buildItem(ResourceUtils.getString(2131166560), count, ResourceUtils.getString(2131166012), density);
			
		}else if("rdb".equals(resourceType))
		{
			item = buildItem(ResourceUtils.getString(2131166365), count, ResourceUtils.getString(2131165998), density);
		}else if("loadbalancer".equals(resourceType))
		{
			item = buildItem(ResourceUtils.getString(2131166115), count, ResourceUtils.getString(2131165966), density);
		}else if("target_groups".equals(resourceType))
		{
			item = buildItem(ResourceUtils.getString(2131166597), count, ResourceUtils.getString(2131166020), density);
		}else if("eip".equals(resourceType))
		{
			item = buildItem(ResourceUtils.getString(2131165789), count, ResourceUtils.getString(2131165952), density);
		}
		else if("cache".equals(resourceType))
		{
			item = buildItem(ResourceUtils.getString(2131165656), count, ResourceUtils.getString(2131165936), density);
		}
		else if("relation_resource".equals(resourceType))
		{
			item = buildItem(ResourceUtils.getString(2131166404), count, ResourceUtils.getString(2131166000), density);
		}
		else if("s2_server".equals(resourceType))
		{
			item = buildItem(ResourceUtils.getString(2131166481),count, ResourceUtils.getString(2131166023), density);
		}
		else{
			item = buildItem(ResourceUtils.getString(2131166404), count, ResourceUtils.getString(2131166000), density);
		}

		return item;
	}

	public static JSONObject buildEmptyItem() {
		JSONObject emptyItem = new JSONObject();
	
		// The same "50" is written under two keys.
		JsonHelper.putJsonQuietly(emptyItem, "data_type", "50");
		JsonHelper.putJsonQuietly(emptyItem, "DATATYPE_FLAG", "50");		
		JsonHelper.putJsonQuietly(emptyItem, "empty_desc", ResourceUtils.getString(2131166232));
		return emptyItem;
	}
	
	public static JSONObject buildProcessingMessage(String status)
	{
		// Parsed fresh on every call, so each caller gets its own object to add "status" to.
		JSONObject messageJson = JsonHelper.parseJsonObject("{\"message\":\"数据处理中\"}");
		JsonHelper.putJsonQuietly(messageJson, "status", status);
		return messageJson;
	}
	
	/**
	 * Returns null when the content cannot be parsed.
	 */
	public static JSONObject parseJsonSafe(String content) {
		JSONObject jObj = null;
		try {
			jObj = new JSONObject(content);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jObj;
	}
	
	/**
	 * Gives false for a null object, a missing or null key, or a value that is not boolean.
	 */
	public static boolean getBooleanOrFalse(JSONObject jObj, String key)
	{
		boolean result = false;
		if (jObj != null && !jObj.isNull(key)) {
			try {
				result = jObj.getBoolean(key);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return result;
	}
	
	/**
	 * jObj must be non-null. The -1 returned for a missing or non-numeric key is indistinguishable
	 * from a stored -1.
	 */
	public static double getDoubleOrDefault(JSONObject jObj, String key) {
		
		double result = -1d;
		try {
			result = jObj.getDouble(key);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return result;
	}
	
	/**
	 * Same fallback rule as getDoubleOrDefault, for int values.
	 */
	public static int getIntOrDefault(JSONObject jObj, String key) {
		
		int result = -1;
		try {
			result = jObj.getInt(key);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return result;
	}
	
	/**
	 * Null input gives null without parsing, and any exception, not only JSONException, is caught
	 * and the raw text logged.
	 */
	public static JSONObject parseJsonObject(String jsonValue)
	{
		JSONObject result = null;
		if(null != jsonValue)
		{
			try {
				result = new JSONObject(jsonValue);
        	} catch (Exception e) {
        		e.printStackTrace();
				Log.d("---toJSONObject--", jsonValue);
        	}
		}

		return result;
	}
	
	/**
	 * A null target is ignored.
	 */
	public static void putJsonQuietly(JSONObject jObj,String key,Object value)
	{
		if(jObj!=null)
		{
			try {
				jObj.put(key, value);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

	}
	
	public static List getJsonList(JSONObject jObj,String key)
	{
		List result = null;
		if(jObj!=null && !jObj.isNull(key))
		{
			// The list is created before the read, so a non-array value gives an empty list and a
			// failure partway keeps the elements read so far; only a missing or null key gives
			// null.
			result = new ArrayList();
			JSONArray jArray = null;
			try {
				jArray = jObj.getJSONArray(key);
				int max = jArray.length();
				for (int i = 0; i < max; i++) {
					result.add(jArray.get(i));
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
		return result;

	}
	

}
