/*
 * Root of the online A/B config, whose tests and fixed values are looked up by name.
 */
package com.ixtafen.lib.config.abtest.config;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 在线配置"ABTest"：同时参与的最大测试数、需附加方案的事件、固定值与测试列表。
 */
public class ABTestConfig {
    public int maxABSize = 3;
    public List<String> listenEvent = new ArrayList<>();
    public Map<String, ABFixed> fixed = new HashMap<>();
    public List<ABConfig> abList = new ArrayList<>();

    /**
     * Returns the first test whose name matches, skipping null entries and unnamed tests; gives
     * null on no match or a null name.
     */
    public ABConfig findTest(String name) {
        for (ABConfig test : abList) {
            if (test != null && test.name != null && test.name.equals(name)) {
                return test;
            }
        }
        return null;
    }

    /**
     * Null for a name with no fixed entry.
     */
    public ABFixed getFixed(String name) {
        return fixed.get(name);
    }
}
