/*
 * Reads an XML resource with a pull parser. For every start tag whose name equals tagName, it
 * collects a map of that element's attribute names to values, keeping document order.
 */
package cn.obritia.qcconsole.SDK.Utils;

import android.content.res.XmlResourceParser;
import android.util.Log;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlPullParserException;

public class XmlUtil {
    public static List<Map<String, String>> parseXmlElements(int xmlResId, String tagName) {
        XmlResourceParser parser = ResourceUtils.getXml(xmlResId);
        ArrayList<Map<String, String>> list = new ArrayList<Map<String, String>>();
        try {
            // 1 = END_DOCUMENT, 2 = START_TAG
            while (parser.getEventType() != 1) {
                // Matching is by tag name only, so elements at any depth are collected, and only
                // their attributes are read.
                if ((parser.getEventType() == 2) && (parser.getName().equals(tagName))) {
                    HashMap<String, String> attributes = new HashMap<String, String>();
                    int attributeCount = parser.getAttributeCount();
                    for (int j = 0; j < attributeCount; ++j) {
                        String name = parser.getAttributeName(j);
                        String value = parser.getAttributeValue(j);
                        attributes.put(name, value);
                    }
                    list.add(attributes);
                }
                // Advancing on every event, matched or not, is what reaches END_DOCUMENT; without
                // it the loop would never end.
                parser.next();
            }
        } catch (XmlPullParserException e) {
            // After a parse or read error, the elements collected so far are still returned. The
            // finally block closes the parser on every path.
            Log.e("--QCXmlUtil---", e.getMessage());
            e.printStackTrace();
        } catch (IOException e) {
            Log.e("--QCXmlUtil---", e.getMessage());
            e.printStackTrace();
        } finally {
            parser.close();
        }
        return list;
    }
}
