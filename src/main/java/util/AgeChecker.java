/*
 * Counts whole years between a birthday and ServerClock's time, with both read as calendar dates
 * in GMT+8.
 */
package util;

import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Age in whole years on server time (GMT+8); under 18 is a minor.
 */
public final class AgeChecker {
    public static final AgeChecker instance = new AgeChecker();

    private AgeChecker() {
    }

    public int ageOf(long birthday) {
        Calendar born = Calendar.getInstance(TimeZone.getTimeZone("GMT+8"), Locale.CHINA);
        born.setTimeInMillis(birthday);
        Calendar now = Calendar.getInstance(TimeZone.getTimeZone("GMT+8"), Locale.CHINA);
        now.setTimeInMillis(ServerClock.instance.now());
        int age = now.get(Calendar.YEAR) - born.get(Calendar.YEAR);
        int month = now.get(Calendar.MONTH) - born.get(Calendar.MONTH);
        // A year comes off while this year's birthday is still ahead: born on day 20 of a month
        // and checked on day 19 of that month 18 years later gives 18 - 1 = 17, a minor.
        if (month < 0 || month == 0 && now.get(Calendar.DAY_OF_MONTH) < born.get(Calendar.DAY_OF_MONTH)) {
            age--;
        }
        return age;
    }

    public boolean isMinorBirthday(long birthday) {
        return ageOf(birthday) < 18;
    }
}
