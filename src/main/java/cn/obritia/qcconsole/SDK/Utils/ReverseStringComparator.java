/*
 * Orders strings descending ignoring case by comparing the second argument to the first.
 */
package cn.obritia.qcconsole.SDK.Utils;

import java.util.Comparator;

final class ReverseStringComparator implements Comparator
{
	@Override
	public int compare(Object obj1, Object obj2) {
		 String value1 = (String)obj1;
		 String value2 = (String)obj2; 
		 return value2.compareToIgnoreCase(value1);
	}
}
