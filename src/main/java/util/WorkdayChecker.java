package util;

import android.content.Context;

import com.ixtafen.policy.R;

import app.util.RawResourceLoader;

import java.util.Calendar;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

/**
 * The calendar the game-time rule reads beside Friday: isWorkday answers true for the days minors
 * may play on, Saturdays, Sundays and the public holidays listed in raw/policy_holidays
 * (yyyy-MM-dd, one a line), which init loads.
 */
public final class WorkdayChecker {
    public static final WorkdayChecker instance = new WorkdayChecker();

    private final Set<String> holidays = new HashSet<>();

    private WorkdayChecker() {
    }

    public void init(Context context) {
        String list = RawResourceLoader.read(context, R.raw.policy_holidays);
        if (list == null) return;
        for (String line : list.split("\n")) {
            if (!line.trim().isEmpty()) holidays.add(line.trim());
        }
    }

    public boolean isWorkday(Calendar calendar) {
        int day = calendar.get(Calendar.DAY_OF_WEEK);
        if (day == Calendar.SATURDAY || day == Calendar.SUNDAY) return true;
        return holidays.contains(String.format(Locale.US, "%04d-%02d-%02d", calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH)));
    }
}
