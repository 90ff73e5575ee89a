package com.ixtafen.lib.config.abtest.config;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 一个AB测试：名字、说明、条件与方案（在线配置"ABTest"的abList中的一项）。
 */
public class ABConfig {
    public String name;
    public String desc;
    public Ctrl ctrl;
    /** 仅新用户 */
    public boolean isOnlyNew;
    /** 版本须等于appVer（否则大于或等于） */
    public boolean isOnlyEqualVer;
    public int appVer;
    /** 不管之前是否获取过相同参数的值 */
    public boolean ignoreGetHistory;
    public List<ABPlan> data = new ArrayList<>();

    public List<ABPlan> getData() {
        return data;
    }

    public void setData(List<ABPlan> data) {
        this.data = data;
    }

    /** Gives a config parsed without plans or plan parameters empty ones. */
    public void init() {
        if (data == null) {
            data = new ArrayList<>();
        }
        for (ABPlan plan : data) {
            if (plan != null && plan.parameter == null) {
                plan.parameter = new HashMap<>();
            }
        }
    }

    /** A test needs a name and at least one plan with a positive weight. */
    public boolean check() {
        if (name == null || name.isEmpty() || data == null) {
            return false;
        }
        for (ABPlan plan : data) {
            if (plan == null) {
                return false;
            }
        }
        for (ABPlan plan : data) {
            if (plan.weight > 0) {
                return true;
            }
        }
        return false;
    }

    /** 测试开关 */
    public static class Ctrl {
        public boolean enable = true;

        public boolean check() {
            return enable;
        }
    }
}
