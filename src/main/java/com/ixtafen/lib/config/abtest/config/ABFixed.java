/*
 * Plain data object from the online config, stored by name in ABTestConfig.fixed.
 */
package com.ixtafen.lib.config.abtest.config;

import java.util.HashMap;
import java.util.Map;

/**
 * 固定值：不参与测试的参数值。
 */
public class ABFixed {
    public String desc;
    public boolean isOnlyNew;
    public Map<String, String> parameterMap = new HashMap<>();
}
