package io.velbetia.gamechanger.utils;

import android.content.Context;
import android.text.format.DateFormat;

import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.Locale;

/**
 * Dates as the screens show them. Kick-offs arrive as ISO-8601 UTC strings.
 */
public class DateUtil {

    /**
     * The kick-off in the fixture's time zone (the device's when it has none), e.g.
     * "Wed 20 Jan 2027, 15:00"; the time follows the device's 12/24-hour setting.
     */
    public static String formatFixtureDate(Context context, String kickOffUTC, String kickOffTZ) {
        if (kickOffUTC == null) {
            return "";
        }
        ZoneId zone = kickOffTZ != null ? ZoneId.of(kickOffTZ) : ZoneId.systemDefault();
        String pattern = DateFormat.is24HourFormat(context) ? "EEE d MMM yyyy, HH:mm" : "EEE d MMM yyyy, h:mm a";
        return DateTimeFormatter.ofPattern(pattern, Locale.getDefault()).format(Instant.parse(kickOffUTC).atZone(zone));
    }

    /**
     * Whether the kick-off falls on today's date on the device.
     */
    public static boolean matchIsToday(Context context, String kickOffUTC) {
        return kickOffUTC != null
                && Instant.parse(kickOffUTC).atZone(ZoneId.systemDefault()).toLocalDate().equals(LocalDate.now());
    }
}
