/*
 * Formats, parses and compares dates and times with java.util.Date, SimpleDateFormat and
 * android.text.format.Time in the device's default time zone. The pattern constants name formats
 * that callers can pass in. The formatting helpers build a new SimpleDateFormat on every call, so
 * no formatter is shared between threads. Millisecond inputs pass through normalizeMillis first,
 * so ten-digit timestamps in seconds are accepted too. The year/month/day helpers follow the
 * java.util.Date convention of a zero-based month, and isInTimeRange handles windows that cross
 * midnight. Each public method begins with a PatchProxy check, whose supported result replaces the
 * body.
 */
package com.cyrotec.app.util;

import android.text.TextUtils;
import android.text.format.Time;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtil {
    public final static String dayFormat = "yyyy-MM-dd";
    public final static String chineseDayFormat = "yyyy年MM月dd日";
    public final static String shortDayFormat = "yy-MM-dd";
    public final static String slashTimeFormat = "MM/dd HH:mm:ss";
    public final static String minuteFormat = "yyyy-MM-dd HH:mm";
    public final static String secondFormat = "yyyy-MM-dd HH:mm:ss";
    public final static String compactFormat = "yyyyMMddHHmmss";
    public final static String slashMinuteFormat = "MM/dd HH:mm";
    public final static String monthDayFormat = "MM-dd";
    public final static String chineseMonthDayFormat = "MM月dd日 HH:mm";
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Index 0 is Sunday and index 6 is Saturday, in order from 星期日 to 星期六.
     */
    public final static String[] weekdayNames = new String[]{"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};

    public static String getCurrentDateTime() {
        AppMethodBeat.i(70496);
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 2549, new Class[0], String.class);
        if (proxy.isSupported) {
            String result = (String) proxy.result;
            AppMethodBeat.o(70496);
            return result;
        }
        Date curDate = new Date(System.currentTimeMillis());//获取当前时间
        // Same pattern as secondFormat: a four-digit year down to seconds on a 24-hour clock, 19
        // characters in all.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String str = formatter.format(curDate);
        AppMethodBeat.o(70496);
        return str;
    }

    public static String formatMillis(long millis) {
        AppMethodBeat.i(70497);
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{millis}, null, changeQuickRedirect, true, 2550, new Class[]{long.class}, String.class);
        if (proxy.isSupported) {
            String result = (String) proxy.result;
            AppMethodBeat.o(70497);
            return result;
        }
        // Accepts seconds as well as milliseconds, because normalizeMillis scales ten-digit values
        // up.
        Date curDate = new Date(normalizeMillis(millis));
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String str = formatter.format(curDate);
        AppMethodBeat.o(70497);
        return str;
    }

    public static long normalizeMillis(long millis) {
        AppMethodBeat.i(70498);
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{millis}, null, changeQuickRedirect, true, 2551, new Class[]{long.class}, long.class);
        if (proxy.isSupported) {
            long result = ((Long) proxy.result).longValue();
            AppMethodBeat.o(70498);
            return result;
        }
        // Works on the decimal text. A value whose string form is exactly 10 characters gets "000"
        // appended, which multiplies it by 1000; any other length passes through unchanged, and a
        // minus sign counts toward the ten. Example: 1500000000 becomes 1500000000000, while the
        // 13-digit 1500000000000 stays as it is.
        StringBuffer sb = new StringBuffer();
        String str = String.valueOf(millis);
        sb.append(str);
        if (str.length() == 10) {
            sb.append("000");
        }
        long result = Long.parseLong(sb.toString());
        AppMethodBeat.o(70498);
        return result;
    }

    public static String formatMillis(long millis, String format) {
        AppMethodBeat.i(70499);
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{millis, format}, null, changeQuickRedirect, true, 2552, new Class[]{long.class, String.class}, String.class);
        if (proxy.isSupported) {
            String result = (String) proxy.result;
            AppMethodBeat.o(70499);
            return result;
        }
        Date curDate = new Date(normalizeMillis(millis));
        // format uses SimpleDateFormat pattern syntax, as the constants above do; an invalid
        // pattern makes this constructor throw IllegalArgumentException.
        SimpleDateFormat formatter = new SimpleDateFormat(format);
        String str = formatter.format(curDate);
        AppMethodBeat.o(70499);
        return str;
    }

    public static String formatDate(Date date, String format) {
        AppMethodBeat.i(70500);
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{date, format}, null, changeQuickRedirect, true, 2553, new Class[]{Date.class, String.class}, String.class);
        if (proxy.isSupported) {
            String result = (String) proxy.result;
            AppMethodBeat.o(70500);
            return result;
        }
        SimpleDateFormat formatter = new SimpleDateFormat(format);
        String str = formatter.format(date);
        AppMethodBeat.o(70500);
        return str;
    }

    public static long toMillis(int year, int month, int day) {
        AppMethodBeat.i(70501);
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Integer(year), new Integer(month), new Integer(day)}, null, changeQuickRedirect, true, 2554, new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE}, Long.TYPE);
        if (proxy.isSupported) {
            long result = ((Long) proxy.result).longValue();
            AppMethodBeat.o(70501);
            return result;
        }
        // Starts from the current moment, so hours, minutes, seconds and milliseconds keep their
        // current values and only the date changes.
        Date date = new Date();
        // Date counts years from 1900 and months from 0. So year is given in full, but month must
        // run from 0 for January to 11 for December.
        date.setYear(year - 1900);
        date.setMonth(month);
        date.setDate(day);
        long millis = date.getTime();
        AppMethodBeat.o(70501);
        return millis;
    }

    public static Date parseDate(String str) {
        AppMethodBeat.i(70502);
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{str}, null, changeQuickRedirect, true, 2555, new Class[]{String.class}, Date.class);
        if (proxy.isSupported) {
            Date result = (Date) proxy.result;
            AppMethodBeat.o(70502);
            return result;
        }
        // Uses dayFormat, so the text must begin with a four-digit year, month and day separated
        // by hyphens.
        Date date = parseDate(str, dayFormat);
        AppMethodBeat.o(70502);
        return date;
    }

    public static Date parseDate(String str, String format) {
        AppMethodBeat.i(70503);
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{str, format}, null, changeQuickRedirect, true, 2556, new Class[]{String.class, String.class}, Date.class);
        if (proxy.isSupported) {
            Date result = (Date) proxy.result;
            AppMethodBeat.o(70503);
            return result;
        }
        SimpleDateFormat formatter = new SimpleDateFormat(format);
        Date date = null;
        try {
            // parse needs only a matching prefix; any text after the part it parses is ignored.
            date = formatter.parse(str);
        } catch (ParseException e) {
            LocalLog.log(e);
            // Unparseable text is logged and null is returned, so callers must check for null.
            e.printStackTrace();
        }
        AppMethodBeat.o(70503);
        return date;
    }

    public static long toMillis(int year, int month, int day, int hour, int minute) {
        AppMethodBeat.i(70504);
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Integer(year), new Integer(month), new Integer(day), new Integer(hour), new Integer(minute)}, null, changeQuickRedirect, true, 2557, new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Long.TYPE);
        if (proxy.isSupported) {
            long result = ((Long) proxy.result).longValue();
            AppMethodBeat.o(70504);
            return result;
        }
        // Seconds and milliseconds come from the current moment, since only the fields from year
        // to minute are overwritten.
        Date date = new Date();
        date.setYear(year - 1900);
        date.setMonth(month);
        date.setDate(day);
        date.setHours(hour);
        date.setMinutes(minute);
        long millis = date.getTime();
        AppMethodBeat.o(70504);
        return millis;
    }

    public static boolean isBeforeToday(int year, int month, int day) {
        AppMethodBeat.i(70505);
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Integer(year), new Integer(month), new Integer(day)}, null, changeQuickRedirect, true, 2558, new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE}, Boolean.TYPE);
        if (proxy.isSupported) {
            boolean result = ((Boolean) proxy.result).booleanValue();
            AppMethodBeat.o(70505);
            return result;
        }
        // Compares field by field against today in local time. month must be zero-based, like
        // getMonth, and a date equal to today does not count as before it. Example: if today is
        // year Y, month 5, day 10, then (Y, 5, 9) returns true and (Y, 5, 10) returns false.
        Date date = new Date();
        int currentYear = date.getYear() + 1900;
        int currentMonth = date.getMonth();
        int currentDate = date.getDate();
        if (year < currentYear) {
            AppMethodBeat.o(70505);
            return true;
        } else if (year == currentYear && month < currentMonth) {
            AppMethodBeat.o(70505);
            return true;
        } else if (year == currentYear && month == currentMonth && day < currentDate) {
            AppMethodBeat.o(70505);
            return true;
        } else {
            AppMethodBeat.o(70505);
            return false;
        }

    }

    /**
     * 判断日期是否是在今天之后
     */
    public static boolean isAfter(String date, String today) {
        AppMethodBeat.i(70506);
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{date, today}, null, changeQuickRedirect, true, 2559, new Class[]{String.class, String.class}, Boolean.TYPE);
        if (proxy.isSupported) {
            boolean result = ((Boolean) proxy.result).booleanValue();
            AppMethodBeat.o(70506);
            return result;
        }
        // Plain case-insensitive string order. It matches date order only when both strings use
        // the same fixed-width format, such as dayFormat, and equal strings return false.
        int result = date.compareToIgnoreCase(today);
        if (result > 0) {
            AppMethodBeat.o(70506);
            return true;
        } else {
            AppMethodBeat.o(70506);
            return false;
        }
    }

    public static int parseMinutes(String hours) {
        AppMethodBeat.i(70507);
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{hours}, null, changeQuickRedirect, true, 2560, new Class[]{String.class}, Integer.TYPE);
        if (proxy.isSupported) {
            int result = ((Integer) proxy.result).intValue();
            AppMethodBeat.o(70507);
            return result;
        }
        // Expects text such as "8:30", which gives 8*60+30 = 510. ":45" has an empty hour that
        // becomes "0", giving 45. Text without a colon has no second part and throws
        // ArrayIndexOutOfBoundsException, and non-numeric parts throw NumberFormatException.
        String[] time = hours.split(":");
        if (TextUtils.isEmpty(time[0])) {
            time[0] = "0";
        }
        int minutes = Integer.parseInt(time[0]) * 60 + Integer.parseInt(time[1]);
        AppMethodBeat.o(70507);
        return minutes;
    }

    public static String getCurrentMonthDay() {
        AppMethodBeat.i(70508);
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 2561, new Class[0], String.class);
        if (proxy.isSupported) {
            String result = (String) proxy.result;
            AppMethodBeat.o(70508);
            return result;
        }
        Date curDate = new Date(System.currentTimeMillis());//获取当前时间
        // Same pattern as monthDayFormat.
        SimpleDateFormat formatter = new SimpleDateFormat("MM-dd");
        String str = formatter.format(curDate);
        AppMethodBeat.o(70508);
        return str;
    }

    /**
     * 判断今天的时间是否在开始结束时间区间内, hh: 24 小时制
     */
    public static boolean isInTimeRange(int hhStart, int mmStart, int hhEnd, int mmEnd) {
        AppMethodBeat.i(70509);
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{hhStart, mmStart, hhEnd, mmEnd}, null, changeQuickRedirect, true, 2562, new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Boolean.TYPE);
        if (proxy.isSupported) {
            boolean result = ((Boolean) proxy.result).booleanValue();
            AppMethodBeat.o(70509);
            return result;
        }
        // All three Time objects start from the same instant. Start and end therefore share
        // today's date and the current seconds, and differ only in hour and minute.
        long now = System.currentTimeMillis();
        Time tNow = new Time();
        tNow.set(now);

        Time tStart = new Time();
        tStart.set(now);
        tStart.hour = hhStart;
        tStart.minute = mmStart;

        Time tEnd = new Time();
        tEnd.set(now);
        tEnd.hour = hhEnd;
        tEnd.minute = mmEnd;

        // When start is earlier than end, the window lies within one day and is checked
        // inclusively at both ends; for example, 9:00–18:00 contains 12:00. Otherwise the window
        // crosses midnight. An equal start and end also takes that branch, where the two spans
        // together cover the whole day.
        if (tStart.before(tEnd)) {
            boolean in = !tNow.before(tStart) && !tNow.after(tEnd);
            AppMethodBeat.o(70509);
            return in;
        } else {
            // For a window such as 22:00–06:00, two spans are tested: from yesterday's 22:00 to
            // today's 06:00, which covers a current time of 05:00, and from today's 22:00 onward,
            // which covers 23:00. At 12:00 neither span matches, and false is returned.
            boolean in;
            //开始时间在 昨天
            tStart.set(tStart.toMillis(true) - 1 * 24 * 60 * 60 * 1000);
            in = !tNow.before(tStart) && !tNow.after(tEnd);
            if (in) {
                AppMethodBeat.o(70509);
                return in;
            }

            // 结束时间在 明天
            Time tempTime = new Time();
            // Adding one day back to the shifted start gives today's start time again, so this
            // checks whether the current time has reached it.
            tempTime.set(tStart.toMillis(true) + 1 * 24 * 60 * 60 * 1000);
            in = !tNow.before(tempTime);
            if (in) {
                AppMethodBeat.o(70509);
                return in;
            }
            AppMethodBeat.o(70509);
            return false;
        }
    }

}
