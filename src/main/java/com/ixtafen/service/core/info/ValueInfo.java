package com.ixtafen.service.core.info;

/**
 * One remote parameter as the rule engine (RuleConfig) chose it: the value of the first matching
 * conditional value, with its A/B experiment when it came from one.
 */
public class ValueInfo {
    public Object value;
    public String remark;
    public String valueType;
    public String valueTitle;
    public String exp;
    public String name;
    public String variant;
    public String abTestName;
    public Object defaultValue;
    public boolean isABTest;

    /**
     * The chosen value as text; the parameter's default when no conditional value matched, null
     * when it has neither.
     */
    public String getString() {
        Object v = value != null ? value : defaultValue;
        return v == null ? null : v.toString();
    }
}
