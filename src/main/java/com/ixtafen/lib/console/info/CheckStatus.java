package com.ixtafen.lib.console.info;

/** One item of a check list. State: 0 not seen yet, 1 passed, 2 failed. */
public class CheckStatus {
    public final String name;
    public final String tag;
    public final int state;

    public CheckStatus(String name, String tag, int state) {
        this.name = name;
        this.tag = tag;
        this.state = state;
    }

    public String getName() {
        return name;
    }

    public String getTag() {
        return tag;
    }

    public int getState() {
        return state;
    }
}
