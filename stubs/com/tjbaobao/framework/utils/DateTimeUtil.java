// Stand-in for com.tjbaobao.framework.utils.DateTimeUtil (library not served).
package com.tjbaobao.framework.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class DateTimeUtil {
    private DateTimeUtil() {
    }

    /** Milliseconds of a date written in the given pattern; 0 when it doesn't parse. */
    public static long toTime(String pattern, String date) {
        if (date == null) {
            return 0;
        }
        try {
            Date parsed = new SimpleDateFormat(pattern, Locale.getDefault()).parse(date);
            return parsed == null ? 0 : parsed.getTime();
        } catch (ParseException e) {
            return 0;
        }
    }
}
