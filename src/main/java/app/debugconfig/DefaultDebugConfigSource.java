/*
 * Implements lookup and always returns a non-null override. It chooses the override first from the
 * Companion's debug sources, then from the provider, and finally from the caller's default tagged
 * STATIC. Before the listener and observer are called, the override is marked suppressed and
 * tagged FORCE_APP. It is then logged with a label for its source, stored in the provider and put
 * in ConfigCache.
 */
package app.debugconfig;

import kotlin.jvm.internal.Intrinsics;

import configvalue.ConfigOverride;
import configvalue.ConfigResult;
import configvalue.ForcedConfigOverride;

import settings.DebugSettings;

import listener.ValueListener;
import listener.ValueObserver;

import logging.DebugLogger;

import app.debugger.ui.ConfigCache;

import kotlin.NoWhenBranchMatchedException;

import kotlin.text.StringsKt;

public final class DefaultDebugConfigSource extends DebugConfigSource {
    public DefaultDebugConfigSource(int level) {
        super(level);
    }

    @Override
    public ConfigResult lookup(String key, String value) {
        Intrinsics.checkNotNullParameter(key, "key");
        ConfigOverride override = companion.findOverride(key);

        if (override == null) {
            override = getProvider().findOverride(key);
            // A blank value from the provider counts as absent, so the default is used instead.
            if (override == null || StringsKt.isBlank(override.getValue())) {
                override = null;
            }
            if (override == null) {
                // The STATIC tag is what makes readValue return the caller's typed default
                // unconverted.
                override = new ForcedConfigOverride(DebugSettings.Source.STATIC, value);
            }
        }
        // The override stays suppressed only while the listener and observer run.
        override.setSuppressed(true);
        // While the callbacks run the source reads FORCE_APP; its origin is restored afterwards
        // unless a listener changes it.
        DebugSettings.Source originalSource = override.getSource();
        override.setSource(DebugSettings.Source.FORCE_APP);
        // The listener is called before the observer, and both receive the same object, so the
        // observer sees any change the listener made.
        ValueListener valueListener = DebugSettings.getValueListener();
        if (valueListener != null) {
            valueListener.onValue(key, override);
        }
        ValueObserver valueObserver = DebugSettings.getValueObserver();
        if (valueObserver != null) {
            valueObserver.onValue(key, override);
        }
        override.setSuppressed(false);
        if (override.getSource() == DebugSettings.Source.FORCE_APP) {
            override.setSource(originalSource);
        }
        DebugLogger logger = DebugLogger.Companion.getLogger();
        if (logger != null) {
            StringBuilder message = new StringBuilder().append(key).append('=').append(override.getValue());
            DebugSettings.Source source = override.getSource();
            String source1;
            // Any Source constant without a case here makes lookup throw
            // NoWhenBranchMatchedException.
            switch (source) {
                case STATIC:
                    source1 = "来源(Def):默认值";
                    break;
                case STATIC_FOR_USE:
                    source1 = "来源(Def):默认使用值";
                    break;
                case LOCAL_CONFIG:
                    source1 = "来源(Def):本地配置";
                    break;
                case LOCAL_SAVED:
                    source1 = "来源(Def):本地记录";
                    break;
                case REMOTE:
                    source1 = "来源(Def):服务器(" + getProvider().getName() + ')';
                    break;
                case CONDITION:
                    source1 = "来源(Def):服务器条件匹配(" + getProvider().getName() + ')';
                    break;
                case FORCE_ADB:
                    source1 = "来源(Def):adb命令设置";
                    break;
                case FORCE_APP:
                    source1 = "来源(Def):应用限制";
                    break;
                case FORCE_REMOTE:
                    source1 = "来源(Def):服务器限制(" + getProvider().getName() + ')';
                    break;
                case FORCE_DEBUG:
                    source1 = "来源(Def):控制台限制";
                    break;
                default:
                    throw new NoWhenBranchMatchedException();
            }
            logger.log(message.toString(), new Object[]{source1});
        }
        // Every resolved value is stored, including STATIC defaults and forced values, so the
        // provider and ConfigCache see each lookup.
        getProvider().store(key, override, true);
        ConfigCache.Companion.put(key, override);
        return override;
    }
}
