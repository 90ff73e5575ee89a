/*
 * Holds the plan a user got in one test; toParameterString turns its parameters into text.
 */
package com.ixtafen.lib.config.abtest.info;

import java.util.HashMap;
import java.util.Map;

/**
 * 用户在一个测试中得到的方案：方案下标与参数值。
 */
public class ABValueInfo {
    public String name;
    public String desc;
    /**
     * Starts at -1, an index no plan list has.
     */
    public int position = -1;
    public boolean isValid;
    public Map<String, String> parameterMap = new HashMap<>();

    public ABValueInfo(String name, String desc) {
        this.name = name;
        this.desc = desc;
    }

    public boolean isValid() {
        return isValid;
    }

    /**
     * One tab-indented key=value line per entry, joined by newlines with none trailing; {a=1, b=2}
     * gives "\ta=1\n\tb=2" in HashMap order, and an empty map gives an empty string.
     */
    public String toParameterString() {
        StringBuilder builder = new StringBuilder();
        for (Map.Entry<String, String> e : parameterMap.entrySet()) {
            if (builder.length() > 0) {
                builder.append('\n');
            }
            builder.append('\t').append(e.getKey()).append('=').append(e.getValue());
        }
        return builder.toString();
    }
}
