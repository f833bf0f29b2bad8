/*
 * Converts between time values and display strings: epoch seconds to local text, UTC strings to
 * relative or period-specific text, and Dates to UTC strings or to the start of a look-back
 * window. Four static SimpleDateFormat instances are shared across all callers. Because
 * setTimeZone is called on them in place, a zone set in one call stays in effect for later calls
 * that use the same instance. Parsing and relative formatting share a path: formatUtcAsRelative
 * parses the string and hands the Date to formatRelativeDate.
 */
package cn.obritia.qcconsole.SDK.Utils;

import android.text.format.DateUtils;

import cn.obritia.qcconsole.SDK.AppConstants;
import cn.obritia.qcconsole.cache.Constants;

import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class TimeFormatUtil {
    public static SimpleDateFormat utcFormat = new SimpleDateFormat(Constants.DATE_FORMAT_ISO_MILLIS);
    public static SimpleDateFormat timestampFormat = new SimpleDateFormat(Constants.DATE_TIME_FORMAT);
    public static SimpleDateFormat monthDayFormat = new SimpleDateFormat(Constants.DATE_FORMAT_SHORT);
    public static SimpleDateFormat dateOnlyFormat = new SimpleDateFormat(Constants.TIME_FORMAT);


    /**
     * Takes seconds, not milliseconds: an input of 1 becomes 1000 ms after the epoch before it is
     * formatted.
     */
    public static String formatEpochSeconds(long t) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(t * 1000);
        return timestampFormat.format(cal.getTime());
    }

    /**
     * The ParsePosition form of parse returns null instead of throwing. Only the second attempt
     * can throw ParseException, which is caught, so an input that fails both patterns yields "".
     */
    public static String formatUtcAsRelative(String timestamp) {
        if (TextFormatUtil.isEmpty(timestamp)) {
            return "";
        }

        SimpleDateFormat sdf = new SimpleDateFormat(AppConstants.dateFormat);
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        Date date = null;
        try {
            date = sdf.parse(timestamp, new ParsePosition(0));
            // Retry with the millisecond pattern when the plain pattern yields nothing
            if (null == date) {
                sdf.applyPattern(AppConstants.dateFormatMillis);
                date = sdf.parse(timestamp);
            }
            return TimeFormatUtil.formatRelativeDate(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Parses the input as UTC with the shared utcFormat, and lets ParseException reach the caller.
     * The six-hour and day periods are shown with dateOnlyFormat, and every other period with
     * monthDayFormat. The text is rendered in the device's default zone.
     */
    public static String formatUtcByType(String timestamp, String timeType) throws ParseException {
        if (timestamp == null) {
            return "";
        }

        utcFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        Date date = utcFormat.parse(timestamp);
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        SimpleDateFormat sdf = null;
        if (Constants.PERIOD_SIX_HOURS.equals(timeType)) {
            sdf = dateOnlyFormat;
        } else if (Constants.PERIOD_DAY.equals(timeType)) {
            sdf = dateOnlyFormat;
        } else if (Constants.PERIOD_TWO_WEEKS.equals(timeType)) {
            sdf = monthDayFormat;
        } else {
            sdf = monthDayFormat;
        }

        // This changes the zone of a shared formatter, so other users of dateOnlyFormat or
        // monthDayFormat see it too.
        sdf.setTimeZone(TimeZone.getDefault());
        return sdf.format(date);
    }

    /**
     * A null date means the current time.
     */
    public static String formatUtc(Date utcDate) {
        if (null == utcDate) {
            utcDate = new Date();
        }
        SimpleDateFormat sdf = new SimpleDateFormat(AppConstants.dateFormat);
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        return sdf.format(utcDate);
    }

    /**
     * Moves the given Date back in place, so the caller's object is changed as well. Example: the
     * day period subtracts 86,400,000 ms. The two-week product, 1,209,600,000, still fits in an
     * int.
     */
    public static String formatPastByPeriod(Date date, String period) {
        String ret = "";
        if (date == null) {
            date = new Date();
        }
        if (Constants.PERIOD_HOUR.equals(period)) {
            date.setTime(date.getTime() - 60 * 60 * 1000);
            ret = CommonUtils.formatDate(date);
        } else if (Constants.PERIOD_SIX_HOURS.equals(period)) {
            date.setTime(date.getTime() - 6 * 60 * 60 * 1000);
            ret = CommonUtils.formatDate(date);
        } else if (Constants.PERIOD_DAY.equals(period)) {
            date.setTime(date.getTime() - 24 * 60 * 60 * 1000);
            ret = CommonUtils.formatDate(date);
        } else if (Constants.PERIOD_TWO_WEEKS.equals(period)) {
            date.setTime(date.getTime() - 24 * 60 * 60 * 14 * 1000);
            ret = CommonUtils.formatDate(date);
        } else {
            // Any other period goes back one month from now
            Calendar cal = Calendar.getInstance();
            cal.set(Calendar.MONTH, cal.get(Calendar.MONTH) - 1);
            utcFormat.setTimeZone(TimeZone.getDefault());
            ret = CommonUtils.formatDate(cal.getTime());
        }

        return ret;
    }

    /**
     * Compares year, month and day in the device's local calendar. A same-day time yields text
     * with minute resolution, such as "5 minutes ago".
     */
    public static String formatRelativeDate(Date date) {
        String ret = null;
        if (date == null) {
            return "";
        }

        Calendar dateCal = Calendar.getInstance();
        dateCal.setTime(date);

        Calendar today = Calendar.getInstance();
        int year = today.get(Calendar.YEAR);

        int month = today.get(Calendar.MONTH);
        int day = today.get(Calendar.DAY_OF_MONTH);

        // Same day: relative text; same year: short format; otherwise full format
        if (year == dateCal.get(Calendar.YEAR) && month == dateCal.get(Calendar.MONTH) && day == dateCal.get(Calendar.DAY_OF_MONTH)) {
            ret = (String) DateUtils.getRelativeTimeSpanString(date.getTime(), System.currentTimeMillis(), DateUtils.MINUTE_IN_MILLIS);
        } else if (year != dateCal.get(Calendar.YEAR)) {
            ret = new SimpleDateFormat(Constants.DATE_TIME_FORMAT).format(date);
        } else {
            ret = new SimpleDateFormat(Constants.DATE_TIME_SHORT_FORMAT).format(date);
        }

        return ret;
    }

    /**
     * Also moves the Date in place. The hour period steps back 60,000 ms (one minute), and the
     * six-hour period steps back 600,000 ms (ten minutes).
     */
    public static String formatPastByMinutes(Date date, String period) {
        String ret = "";
        if (null == date) {
            date = new Date();
        }

        if (Constants.PERIOD_HOUR.equals(period)) {
            date.setTime(date.getTime() - 60 * 1000);
            ret = CommonUtils.formatDate(date);
        } else if (Constants.PERIOD_SIX_HOURS.equals(period)) {
            date.setTime(date.getTime() - 10 * 60 * 1000);
            ret = CommonUtils.formatDate(date);
        } else {
            // Every other period ignores the date and goes back one month from now, the same way
            // formatPastByPeriod does.
            Calendar cal = Calendar.getInstance();
            cal.set(Calendar.MONTH, cal.get(Calendar.MONTH) - 1);
            utcFormat.setTimeZone(TimeZone.getDefault());
            ret = CommonUtils.formatDate(cal.getTime());
        }

        return ret;
    }
}
