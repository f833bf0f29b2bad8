package cn.obritia.qcconsole.SDK.Utils;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;

import cn.obritia.qcconsole.Module.Common.iservice.listener.ViewClickListener;
import cn.obritia.qcconsole.R;
import cn.obritia.qcconsole.SDK.QCCoreAPI.ApiClient;

import java.util.List;
import java.util.Map;

/**
 * The class TextFormatUtil.
 */
public class TextFormatUtil {

    /**
     * The method helps to create a string like the following:
     * ...Expired on <span style="color:blue">2000-12-31</span>. Renew:<span style="color:blue">click here</span>
     *
     * @param context The current context.
     * @param args The arguments used to construct the text. It should contains the following values:
     * <ul>
     *     <li>title - The static string such as "Expired on".</li>
     *     <li>value - The string to be highlighted from title such as "2000-12-31".</li>
     *     <li>type - "italic", "bold" and "event"(for action).</li>
     * </ul>
     * @param action The action(event) listener associated with the ui.
     * @return The result. See the above sample result.
     */
    public static SpannableString buildSpannedText(Context context, Map<String, Object> args, ViewClickListener action) {
        // title, value and type are cast to String and used without null checks.
        StringBuffer result = new StringBuffer();
        String title = (String)args.get("title");
        String value = (String)args.get("value");
        String sType = (String)args.get("type");

        // The title and " : " fix where values start: for title "Expired" the first value begins
        // at 7 + 3 = 10.
        result.append(title).append(" : ");

        SpannableString spanned;
        int startPosition;
        // Without an action, "event" falls to the single-span branch, where applySpanStyle adds no
        // styling at all.
        if ("event".equals(sType) && action != null) {
            // Parts are separated by a full-width comma and a space. A part with a cached name is
            // shown as "part(name)".
            String[] splitedStr=value.split("， ");

            StringBuffer sb=new StringBuffer();
            for(String s:splitedStr){
                String cachedName= BuzHelper.getCachedValue(s);
                if(!isEmpty(cachedName)){
                    sb.append(s + "(" + cachedName + ")").append("， ");
                }else{
                    sb.append(s).append("， ");
                }
            }

            // Removes the separator appended after the last part.
            if(sb.length()>0){
                //把最后的"， "去掉
                sb.setLength(sb.length()- "， ".length());
            }

            result.append(sb);
            spanned = new SpannableString(result.toString());

            startPosition = title.length() + " : ".length();
            // Each part, with its annotation, gets its own span. The next part starts after the
            // 2-character separator, e.g. parts of length 3 and 8 start at 10 and 15.
            String[] vmStatusArr=sb.toString().split("， ");
            for(String s:vmStatusArr){
                applySpanStyle(context, spanned, startPosition, s.length(), sType, action);
                startPosition = startPosition + s.length() + "， ".length();
            }
        } else {
            result.append(value);
            spanned = new SpannableString(result.toString());
            startPosition = title.length() + " : ".length();
            applySpanStyle(context, spanned, startPosition, value.length(), sType, action);
        }

        return spanned;
    }

    /**
     * Every range makes its text italic. Each map must hold "start" and "length", and start +
     * length must not exceed the length of val.
     */
    public static SpannableString applyStyleRanges(String val, List<Map<String, Integer>> ranges) {
        SpannableString spanned = new SpannableString(val);
        for (Map<String, Integer> range : ranges) {
            StyleSpan span = new StyleSpan(Typeface.ITALIC);
            spanned.setSpan(span, range.get("start"), range.get("start") + range.get("length"), 0);
        }
        return spanned;
    }

    /**
     * Gets currency symbol.
     *
     * @return Currency sign.
     */
    public static String getCurrencySymbol() {
        // An unknown or missing currency falls back to "¥".
        String currentCurrency = ApiClient.getInstance().getUserCurrency();
        String r = "¥";
        if ("cny".equals(currentCurrency)) {
            r = "¥";
        } else if ("usd".equals(currentCurrency)) {
            r = "$";
        } else if ("hkd".equals(currentCurrency)) {
            r = "HK$";
        }

        return r;
    }

    /**
     * Formats a money string.
     *
     * @param money The original money.
     * @return The formated money string.
     */
    public static String formatMoney(float money) {
        String currentCurrency = ApiClient.getInstance().getUserCurrency();
        // Always four decimals in the default locale, e.g. 2.5f with "usd" gives "$ 2.5000".
        // Unlike getCurrencySymbol, an unknown currency gets no symbol.
        String r = String.format("%.4f", money);

        if ("cny".equals(currentCurrency)) {
            r = String.format("¥ %.4f", money);
        } else if ("usd".equals(currentCurrency)) {
            r = String.format("$ %.4f", money);
        } else if ("hkd".equals(currentCurrency)) {
            r = String.format("HK$ %.4f", money);
        }

        return r;
    }

    /**
     * Formats a money amount like formatMoney, in the given currency instead of the user's.
     */
    public static String formatWithCurrency(float money, String currency) {
        String r = String.format("%.4f", money);

        if ("cny".equals(currency)) {
            r = String.format("¥ %.4f", money);
        } else if ("usd".equals(currency)) {
            r = String.format("$ %.4f", money);
        } else if ("hkd".equals(currency)) {
            r = String.format("HK$ %.4f", money);
        }

        return r;
    }

    /**
     * Translates each part of a separated string and joins the parts again.
     *
     * @param value The value to be translated.
     * @param splitTag The separator.
     * @return The translated parts joined by the separator.
     */
    public static String encodeAndJoin(String value, String splitTag) {
        String result = "";

        if (isEmpty(value)) {
            return result;
        }

        // split treats splitTag as a regular expression and drops trailing empty parts, while the
        // joins below use splitTag literally. Example: "a,b" with "," gives the localized "A,B".
        String[] splitedStr=value.split(splitTag);
        for (int i=0;i<splitedStr.length;i++) {
            String localizedName = BuzHelper.getLocalizedOrDefault(splitedStr[i]);

            result += localizedName + splitTag;
        }

        // Strips the separator appended after the last part.
        if(result.length()>0){
            result = result.substring(0,result.length()-splitTag.length());
        }

        return result;
    }

    /**
     * List转成String
     */
    public static String joinList(List list, String splitTag){
        // A null or empty list gives "". Otherwise, e.g. ["a", "b"] with ", " gives "a, b", and
        // null elements appear as "null".
        String result = "";

        if(null==list||list.size()<1){
            return result;
        }

        for (int i=0;i<list.size();i++) {
            result += list.get(i) + splitTag;
        }

        if(result.length()>0){
            result = result.substring(0,result.length()-splitTag.length());
        }
        return result;
    }

    /*
     * 以下是特定业务逻辑用
     */


    /**
     * Applies the span style.
     *
     * @param context The context.
     * @param spanedString The spaned text.
     * @param startPosition The start position.
     * @param arraySize The size.
     * @param type The type.
     * @param action The action associated with the span.
     */
    public static void applySpanStyle(Context context, final SpannableString spanedString, int startPosition,
                                       int arraySize, String type, final ViewClickListener action) {
        // arraySize is the span length, and startPosition + arraySize must lie within the text.
        // Types are matched independently, so "green_italic" gets the italic branch and the green
        // colour as well.
        if ("italic".equals(type) || "green_italic".equals(type)) {
            int color = ResourceUtils.getColor(R.color.resource_status);
            spanedString.setSpan(new ForegroundColorSpan(color), startPosition,
                    startPosition + arraySize, 0);
            spanedString.setSpan(new StyleSpan(Typeface.ITALIC), startPosition,
                    startPosition + arraySize, 0);
        }

        if ("bold".equals(type)) {
            spanedString.setSpan(new StyleSpan(Typeface.BOLD), startPosition,
                    startPosition + arraySize, 0);
        }

        if ("green".equals(type) || "green_italic".equals(type)) {
            int color = ResourceUtils.getColor(R.color.resource_status_normal);
            spanedString.setSpan(new ForegroundColorSpan(color), startPosition,
                    startPosition + arraySize, 0);
        }

        if ("blue".equals(type)) {
            int color = ResourceUtils.getColor(R.color.resource_id);
            spanedString.setSpan(new ForegroundColorSpan(color), startPosition,
                    startPosition + arraySize, 0);
        }

        // for an event
        if ("event".equals(type) && action != null) {
            // "event" and "event_edit" style only with a non-null action; without one the text is
            // left plain.
            spanedString.setSpan(new ActionClickSpan(action), startPosition,
                    startPosition + arraySize, 0);
            int color = ResourceUtils.getColor(R.color.resource_status_normal);
            spanedString.setSpan(new ForegroundColorSpan(color), startPosition,
                    startPosition + arraySize, 0);
        }
        // for an event edit
        if ("event_edit".equals(type) && action != null) {
            int color = ResourceUtils.getColor(R.color.resource_status_alarm);
            spanedString.setSpan(new ForegroundColorSpan(color), startPosition,
                    startPosition + arraySize, 0);
            spanedString.setSpan(new ActionClickSpanCopy(action), startPosition,
                    startPosition + arraySize, 0);
        }
    }

    /**
     * Checks whether a string is empty.
     *
     * @param str The string to be checked.
     * @return True if the string is empty; False otherwise.
     */
    public static boolean isEmpty(String str) {
        // Treats null, blank or whitespace-only text, and the literal "null" in any case, as
        // empty, e.g. " " or "NULL".
        return str == null || "".equals(str.trim()) || "null".equalsIgnoreCase(str);
    }

    /**
     * Formats the input string with the currency symbol. The currency symbol is determined based on current settings.
     *
     * @param format The input string. The format should contains a single '%s' offset.
     * @return The result.
     */
    public static String formatCurrencyText(String format) {
        String r = "";

        String currentCurrency = ApiClient.getInstance().getUserCurrency();

        // Uses the same currency mapping as getCurrencySymbol, defaulting to "¥". Example: "Total
        // %s" with "hkd" gives "Total HK$".
        if ("cny".equals(currentCurrency)) {
            r = String.format(format, "¥");
        } else if ("usd".equals(currentCurrency)) {
            r = String.format(format, "$");
        } else if ("hkd".equals(currentCurrency)) {
            r = String.format(format, "HK$");
        } else {
            r = String.format(format, "¥");
        }

        return r;
    }

    /**
     * 在原来code的基础上再加括号，将翻译显示在括号里面
     */
    public static String joinWithTranslations(List list, String splitTag) {
        String result = "";

        if (list == null || list.size() < 1) {
            return result;
        }

        for (int i = 0; i < list.size(); i++) {
            // Each element must be a String, or the cast fails.
            String localizedName = BuzHelper.getLocalizedOrDefault((String) list.get(i));
            //当获取到的翻译和原来的code不一致时才加括号
            if (!isEmpty(localizedName) && !localizedName.equals(list.get(i))) {
                result += list.get(i) + "(" + localizedName + ")" + splitTag;
            } else {
                result += localizedName + splitTag;
            }
        }

        if (result.length() > 0) {
            result = result.substring(0, result.length() - splitTag.length());
        }
        return result;
    }

    /**
     * 通过资源type获取快照title
     */
    public static String getSnapshotTitle(String resType, String ownerType, String snapshotTitle) {
        String title = "";
        if ("snaphot".equals(ownerType)) {
            title = ResourceUtils.getString(R.string.resource_snapshot_manual);
        } else {
            // Falls back to the automatic-snapshot label when the type has no translation, that is
            // when translate returns it empty or unchanged.
            String oType = AppConfig.getTypeFromId(resType);
            title = ResourceUtils.translate(oType);
            if (isEmpty(title) || title.equals(oType)) {
                title = ResourceUtils.getString(R.string.resource_snapshot_auto);
            }
        }
        return title;
    }

    public static String orPlaceholder(String title) {
        // Blank or "null" titles are replaced with the translated "empty" text.
        if (isEmpty(title) || "null".equals(title)) {
            title = CommonUtils.translate("empty");
        }
        return title;
    }

    public static String unescapeHtml(String title) {
        if(title==null){
            return "";
        }
        // &amp; is decoded after &lt; and &gt;, so "&amp;lt;" becomes "&lt;" rather than "<":
        // exactly one level of escaping is removed.
        return title.replaceAll("&lt;","<")
                .replaceAll("&gt;",">")
                .replaceAll("&amp;","&")
                .replaceAll("&quot;","\"")
                .replaceAll("&#34;","\"")
                .replaceAll("&#39;","'");
    }

    public static float parseFloatSafe(String strUnFormatFloat) {
        // Blank or "null" input gives 0; other non-numeric text still throws
        // NumberFormatException.
        return (isEmpty(strUnFormatFloat) || "null".equals(strUnFormatFloat)) ? 0.0f: Float.parseFloat(strUnFormatFloat);
    }

    public static String normalizeKey(String key) {
        // Removes spaces and turns hyphens into underscores, e.g. "load - balancer" becomes
        // "load_balancer". Blank input gives "".
        return isEmpty(key) ? "":key.replaceAll(" ", "").replaceAll("-", "_");
    }
}
