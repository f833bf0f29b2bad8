/*
 * Orders JSONObjects ascending by the text of one field, ignoring case; a missing or JSON-null
 * field reads as "", so such objects sort first, and any non-JSONObject element fails the cast.
 */
package cn.obritia.qcconsole.SDK.Utils;

import java.util.Comparator;

import org.json.JSONObject;

final class JsonFieldAscComparator implements Comparator
{
	 final String fieldName;

	 JsonFieldAscComparator(String fieldName) {
		this.fieldName = fieldName;
	}
	
	
	@Override
	public int compare(Object obj1, Object obj2) {
		JSONObject json1 = (JSONObject)obj1;
		JSONObject json2 = (JSONObject)obj2; 
		String value1 = JsonHelper.getStringOrEmpty(json1, fieldName);
		String value2 = JsonHelper.getStringOrEmpty(json2, fieldName);
	
		 return value1.compareToIgnoreCase(value2);
	}
}
