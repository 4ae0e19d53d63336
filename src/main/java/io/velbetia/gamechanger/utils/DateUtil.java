package io.velbetia.gamechanger.utils;

import android.content.Context;
import android.text.format.DateFormat;
import android.text.format.DateUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Dates as the content API sends them: ISO 8601 in UTC, e.g. "2026-08-10T14:00:00Z".
 */
public class DateUtil {

    private static Date parse(String iso) {
        if (iso == null) {
            return null;
        }
        try {
            return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssX", Locale.US).parse(iso);
        } catch (ParseException e) {
            return null;
        }
    }

    /** The date as epoch milliseconds; 0 when it cannot be read. */
    public static long toMillis(String iso) {
        Date date = parse(iso);
        return date == null ? 0 : date.getTime();
    }

    /** Whether the kick-off falls on today's date where the device is. */
    public static boolean matchIsToday(Context context, String kickOffUTC) {
        Date kickOff = parse(kickOffUTC);
        if (kickOff == null) {
            return false;
        }
        Calendar day = Calendar.getInstance();
        Calendar today = Calendar.getInstance();
        day.setTime(kickOff);
        return day.get(Calendar.YEAR) == today.get(Calendar.YEAR)
                && day.get(Calendar.DAY_OF_YEAR) == today.get(Calendar.DAY_OF_YEAR);
    }

    /** Whether now is between the start (less the minutes before it) and the end. */
    public static boolean isBetweenDates(Context context, String start, String end, int minutesBefore) {
        Date from = parse(start);
        Date to = parse(end);
        long now = System.currentTimeMillis();
        return from != null && to != null && now >= from.getTime() - minutesBefore * 60_000L && now <= to.getTime();
    }

    /** The kick-off in the device's time zone, in the given pattern; kickOffTZ is the venue's zone. */
    public static String formatFixtureDate(Context context, String kickOffUTC, String kickOffTZ, String pattern) {
        Date kickOff = parse(kickOffUTC);
        return kickOff == null ? "" : new SimpleDateFormat(pattern, context.getResources().getConfiguration().getLocales().get(0)).format(kickOff);
    }

    /**
     * The kick-off as the match centre and fixture lists show it, e.g. "Wed 20 Jan 2027, 3:00 PM"
     * (24-hour when the device uses it).
     */
    public static String formatFixtureDate(Context context, String kickOffUTC, String kickOffTZ) {
        return formatFixtureDate(context, kickOffUTC, kickOffTZ, DateFormat.is24HourFormat(context) ? "EEE d MMM yyyy, HH:mm" : "EEE d MMM yyyy, h:mm a");
    }

    /** Now in the given pattern; ISO 8601 in UTC, as the content API sends dates, when it is null. */
    public static String getDateNow(Context context, String pattern) {
        SimpleDateFormat format = new SimpleDateFormat(pattern != null ? pattern : "yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
        if (pattern == null) {
            format.setTimeZone(TimeZone.getTimeZone("UTC"));
        }
        return format.format(new Date());
    }

    /** A news date as lists and articles show it, e.g. "15 Dec 2026"; empty when it cannot be read. */
    public static String formatNewsDate(String publishedDateTime) {
        Date date = parse(publishedDateTime);
        return date == null ? "" : new SimpleDateFormat("d MMM yyyy", Locale.getDefault()).format(date);
    }

    /** A news date with its time, as the Latest feed shows it, e.g. "15 Dec 2026, 10:00"; empty when it cannot be read. */
    public static String formatNewsDateV2(String publishedDateTime) {
        Date date = parse(publishedDateTime);
        return date == null ? "" : new SimpleDateFormat("d MMM yyyy, HH:mm", Locale.getDefault()).format(date);
    }

    /** How long ago the date was, e.g. "3 hours ago"; empty when it cannot be read. */
    public static String timeSince(String publishedDateTime) {
        Date date = parse(publishedDateTime);
        return date == null ? "" : DateUtils.getRelativeTimeSpanString(date.getTime()).toString();
    }

    /** Whole days from the date to now; 0 when it cannot be read. */
    public static long numDaysSince(Context context, String iso) {
        Date date = parse(iso);
        return date == null ? 0 : (System.currentTimeMillis() - date.getTime()) / 86_400_000L;
    }
}
