/*
 * One weighted option of an ABConfig; ABConfig.check needs some positive weight.
 */
package com.ixtafen.lib.config.abtest.config;

import java.util.HashMap;
import java.util.Map;

/**
 * 一个方案：被选中的权重与其参数值。
 */
public class ABPlan {
    public int weight;
    public Map<String, String> parameter = new HashMap<>();
}
