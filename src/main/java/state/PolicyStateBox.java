package state;

import android.content.Context;

import kotlin.jvm.functions.Function0;

import util.PrefsHelper;

/**
 * A set of flags persisted as one long under a key of the policy store. Flags of "policy_state":
 * 1 policy accepted, 4 real name verified (user_sex stored), 8 privacy dialog shown once.
 */
public final class PolicyStateBox {
    private final Context context;
    private final String key;
    private long value;

    public PolicyStateBox(Context context, String key) {
        this.context = context;
        this.key = key;
        this.value = PrefsHelper.instance.getLong(context, key, 0L);
    }

    public long getValue() {
        return value;
    }

    /**
     * Adds the given flags and stores them.
     */
    public void setValue(long flags) {
        value |= flags;
        PrefsHelper.instance.prefs(context).edit().putLong(key, value).apply();
    }

    /**
     * Runs block while the flag is not set yet; the flag is set when block returns true.
     */
    public void delayed(long flag, Function0<Boolean> block) {
        if ((value & flag) == 0 && block.invoke()) {
            setValue(flag);
        }
    }
}
