package settings;

import com.ixtafen.lib.config.IxtafenConfig;

/**
 * Settings the SDK reads at run time: the online parameters (IxtafenConfig).
 */
public final class DebugSettings {
    private static final DebugSettings INSTANCE = new DebugSettings();

    private DebugSettings() {
    }

    public static DebugSettings instance() {
        return INSTANCE;
    }

    public int getInt(String key, int def) {
        return IxtafenConfig.getInt(key, def);
    }
}
