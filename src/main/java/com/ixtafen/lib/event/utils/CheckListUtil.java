package com.ixtafen.lib.event.utils;

import com.ixtafen.lib.console.info.CheckStatus;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import eventcheck.EventCheck;
import eventcheck.EventCheckLoader;

/**
 * 埋点检查：事件须带上声明的参数（EventCheckLoader 加载的 "<EAS_APP_ID>.json"）。
 */
public final class CheckListUtil {
    private CheckListUtil() {
    }

    /**
     * False when the event is declared and lacks one of its declared parameters; the declared
     * event is marked passed or not by the last such event seen.
     */
    public static boolean isValid(String eventName, Map<String, Object> params) {
        EventCheck check = EventCheckLoader.getEventChecks().get(eventName);
        if (check == null) {
            return true;
        }
        check.passed = params.keySet().containsAll(check.parameters);
        check.seen = true;
        return check.passed;
    }

    /**
     * One row per declared event, tagged with its parameters: 0 not seen yet, 1 passed, 2 failed.
     */
    public static List<CheckStatus> getCheckStatusList() {
        List<CheckStatus> list = new ArrayList<>();
        for (EventCheck check : EventCheckLoader.getEventChecks().values()) {
            int state = !check.seen ? 0 : check.passed ? 1 : 2;
            list.add(new CheckStatus(check.name, String.join(",", check.parameters), state));
        }
        return list;
    }
}
