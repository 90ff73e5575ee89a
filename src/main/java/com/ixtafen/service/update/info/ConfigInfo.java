/*
 * Holds one serializable record of text and options: an id, a title, content, three button labels,
 * a url, a hidable flag and a list of integer policies. Each field has a plain getter and setter
 * with no checks. A setter given null stores null, and the matching getter then returns it.
 */
package com.ixtafen.service.update.info;

import java.io.Serializable;
import java.util.List;

import kotlin.collections.CollectionsKt;

public final class ConfigInfo implements Serializable {
    /**
     * Every String field starts as an empty string rather than null, so its getter returns ""
     * until a setter replaces the value.
     */
    private String id = "";
    private String title = "";
    private String content = "";
    private boolean hidable = true;
    private String removeButton = "";
    private String closeButton = "";
    private String redirectButton = "";
    private String url = "";
    /**
     * Defaults to a mutable list of 1, 3, 7 and 14. getPolicies returns this same list, so edits
     * to it change this object, and setPolicies keeps the list it is given rather than a copy.
     */
    private List<Integer> policies = CollectionsKt.mutableListOf(1, 3, 7, 14);

    public final String getCloseButton() {
        return closeButton;
    }

    public final String getContent() {
        return content;
    }

    public final boolean getHidable() {
        return hidable;
    }

    public final String getId() {
        return id;
    }

    public final List<Integer> getPolicies() {
        return policies;
    }

    public final String getRedirectButton() {
        return redirectButton;
    }

    public final String getRemoveButton() {
        return removeButton;
    }

    public final String getTitle() {
        return title;
    }

    public final String getUrl() {
        return url;
    }

    public final void setCloseButton(String string) {
        closeButton = string;
    }

    public final void setContent(String string) {
        content = string;
    }

    public final void setHidable(boolean z) {
        hidable = z;
    }

    public final void setId(String string) {
        id = string;
    }

    public final void setPolicies(List<Integer> list) {
        policies = list;
    }

    public final void setRedirectButton(String string) {
        redirectButton = string;
    }

    public final void setRemoveButton(String string) {
        removeButton = string;
    }

    public final void setTitle(String string) {
        title = string;
    }

    public final void setUrl(String string) {
        url = string;
    }
}
