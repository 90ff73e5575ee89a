/*
 * Mutable bean that a ServiceImp fills for its console row. state is a plain int, so nothing here
 * holds it to the listed codes.
 */
package com.ixtafen.lib.console.info;

/** State of a service row. State: 0 not integrated, 1 ok, 2 error, 3 not needed, 4 warning. */
public class ServiceStatus {
    public String name;
    public String content;
    public int state;
    public String tip;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getTip() {
        return tip;
    }

    public void setTip(String tip) {
        this.tip = tip;
    }
}
