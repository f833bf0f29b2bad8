/*
 * Orders JSONObjects descending by one field's text, ignoring case, because it compares the second
 * value to the first; a missing or JSON-null field reads as "", so such objects sort last.
 */
package cn.obritia.qcconsole.SDK.Utils;

import java.util.Comparator;

import org.json.JSONObject;

final class JsonFieldComparator implements Comparator
{
	 final String fieldName;

	 JsonFieldComparator(String fieldName) {
		this.fieldName = fieldName;
	}
	
	
	@Override
	public int compare(Object obj1, Object obj2) {
		JSONObject json1 = (JSONObject)obj1;
		JSONObject json2 = (JSONObject)obj2; 
		String value1 = JsonHelper.getStringOrEmpty(json1, fieldName);
		String value2 = JsonHelper.getStringOrEmpty(json2, fieldName);

		if(value2==null)
		{
			value2 = "";
		}
		if(value1==null)
		{
			value1 = "";
		}
		 return value2.compareToIgnoreCase(value1);
	}
}
