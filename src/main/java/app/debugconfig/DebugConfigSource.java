/*
 * Resolves typed config values. The level chooses a ConfigSource provider, and subclasses
 * implement lookup. readValue turns the lookup result into the caller's type with one of the three
 * reader singletons. It gives back the caller's default when the result's source is STATIC or when
 * conversion throws. Companion.findOverride supplies forced values, taken from the debugger data
 * pool or from an adb system property, before any provider is consulted.
 */
package app.debugconfig;

import com.ixtafen.debugger.DebuggerDataManager;

import app.config2.FeatureFlags;
import app.config2.SystemPropertyReader;

import app.debugger.ui.ConfigCache;

import settings.DebugSettings;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import configsource.AppConfigSource;
import configsource.ConfigSource;
import configsource.ExtraConfigSource;
import configsource.FallbackConfigSource;
import configsource.LevelThreeConfigSource;
import configsource.LevelTwoConfigSource;

import configvalue.ConfigOverride;
import configvalue.ConfigResult;
import configvalue.ForcedConfigOverride;

import kotlin.text.StringsKt;

public abstract class DebugConfigSource {

    public static final Companion companion = new Companion(null);
    /**
     * This is read once when the class loads; it enables the system-property overrides in
     * findOverride.
     */
    public static boolean debugConfigEnabled = SystemPropertyReader.INSTANCE
            .getBoolean("debug.ewanalytics.config", false);
    public final ConfigSource provider;
    public final int level;

    /**
     * An unavailable source is replaced by level 6. For example, level 3 with Firebase unavailable
     * becomes 6, and the chain below then picks FallbackConfigSource. Levels outside 1 to 4 keep
     * their number but also get FallbackConfigSource.
     */
    public DebugConfigSource(int level) {
        // An unavailable source falls back to level 6
        switch (level) {
            default:
                break;
            case 1:
                level = FeatureFlags.INSTANCE.isUmengAvailable() ? level : 6;
                break;
            case 2:
                level = FeatureFlags.INSTANCE.isAppAnalyticsAvailable() ? level : 6;
                break;
            case 3:
                level = FeatureFlags.INSTANCE.isFirebaseAvailable() ? level : 6;
                break;
            case 4:
                level = FeatureFlags.INSTANCE.isSdkxAvailable() ? level : 6;
                break;
        }
        this.level = level;
        // The level decides the provider: 1, 2, 3 and 4 each get the source named in this chain,
        // and every other level gets FallbackConfigSource.
        this.provider = this.level == 1 ? new LevelThreeConfigSource() :
                this.level == 2 ? new AppConfigSource() :
                        this.level == 3 ? new LevelTwoConfigSource() :
                                this.level == 4 ? new ExtraConfigSource()
                                        : new FallbackConfigSource();
    }

    public static final boolean isDebugConfigEnabled() {
        return debugConfigEnabled;
    }

    /**
     * The default is turned into a string so that lookup can return it tagged STATIC when nothing
     * else supplies the key.
     */
    public final <T> T readValue(String key, T defaultValue, Function1<? super ConfigResult, ? extends T> converter) {
        ConfigResult result = lookup(key, String.valueOf(defaultValue));
        // A STATIC result only echoes the default, so the typed default is returned directly
        // rather than parsed back from text. Any exception from the converter also gives the
        // default.
        if (result.getSource() != DebugSettings.Source.STATIC) {
            try {
                return converter.invoke(result);
            } catch (Exception ignored) {
            }
        }
        return defaultValue;
    }

    public abstract ConfigResult lookup(String key, String defaultValue);

    public final boolean getBoolean(String key, boolean defaultValue) {
        Intrinsics.checkNotNullParameter(key, "key");
        return readValue(key, defaultValue, BooleanReader.INSTANCE);
    }

    public final int getInt(String key, int defaultValue) {
        Intrinsics.checkNotNullParameter(key, "key");
        return readValue(key, defaultValue, IntReader.INSTANCE);
    }

    public final ConfigSource getProvider() {
        return this.provider;
    }

    public final String getString(String key, String defaultValue) {
        Intrinsics.checkNotNullParameter(key, "key");
        // getString also checks that the default is not null, because it is passed on as a String
        // rather than a primitive.
        Intrinsics.checkNotNullParameter(defaultValue, "default");
        return readValue(key, defaultValue, StringReader.INSTANCE);
    }

    public static final class Companion {
        public Companion() {
        }

        /**
         * The order of precedence is as follows. First comes a non-blank pool value under
         * "config_" + key, when ConfigCache is enabled, tagged FORCE_DEBUG. Next comes a non-blank
         * system property "debug.ewanalytics.config." + key, when debugConfigEnabled is set,
         * tagged FORCE_ADB. Otherwise it returns null.
         */
        public final ConfigOverride findOverride(String key) {
            Intrinsics.checkNotNullParameter(key, "key");
            if (ConfigCache.Companion.isEnabled()) {
                String debugValue = DebuggerDataManager.INSTANCE.getPOOL().c("config_" + key,
                        true).e();
                // result is true when there is no usable debug value, either null or whitespace
                // only.
                boolean result = (debugValue == null || StringsKt.isBlank(debugValue));
                if (!result) {
                    return new ForcedConfigOverride(DebugSettings.Source.FORCE_DEBUG, debugValue);
                }
            }
            if (DebugConfigSource.isDebugConfigEnabled()) {
                String systemProperty = SystemPropertyReader.INSTANCE.getSystemProperty("debug.ewanalytics.config." + key);
                if (systemProperty != null) {
                    // A blank property counts as absent, so it falls through to null.
                    if (StringsKt.isBlank(systemProperty)) {
                        systemProperty = null;
                    }
                    if (systemProperty != null) {
                        return new ForcedConfigOverride(DebugSettings.Source.FORCE_ADB, systemProperty);
                    }
                }
            }
            return null;
        }

        /**
         * This marker constructor only delegates to the no-argument constructor.
         */
        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    /**
     * The three readers are stateless singletons of one argument; each pulls one typed view out of
     * a ConfigResult for readValue.
     */
    public static final class BooleanReader extends Lambda<Boolean> implements Function1<ConfigResult, Boolean> {

        public static final BooleanReader INSTANCE = new BooleanReader();

        public BooleanReader() {
            super(1);
        }

        @Override
        public final Boolean invoke(ConfigResult result) {
            Intrinsics.checkNotNullParameter(result, "$this$get");
            return result.asBoolean();
        }
    }

    public static final class IntReader extends Lambda<Integer> implements Function1<ConfigResult, Integer> {

        public static final IntReader INSTANCE = new IntReader();

        public IntReader() {
            super(1);
        }

        @Override
        public final Integer invoke(ConfigResult result) {
            Intrinsics.checkNotNullParameter(result, "$this$get");
            return result.asInt();
        }
    }

    public static final class StringReader extends Lambda<String> implements Function1<ConfigResult, String> {

        public static final StringReader INSTANCE = new StringReader();

        public StringReader() {
            super(1);
        }

        @Override
        public final String invoke(ConfigResult result) {
            Intrinsics.checkNotNullParameter(result, "$this$get");
            return result.getValue();
        }
    }
}
