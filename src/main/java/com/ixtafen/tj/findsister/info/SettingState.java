/*
 * Holds nine on/off flags for a settings page, each with a getter and a setter and no other logic.
 */
package com.ixtafen.tj.findsister.info;

/**
 * 安卓同ios的setting页面内容
 */
public final class SettingState {

    /**
     * Only comment, share, community and feedback start true; restore and the remaining four flags
     * have no initializer and so start false, the Java default for boolean.
     */
    private boolean  restore ;

    private boolean  comment =true;

    private boolean  share = true;

    private boolean  community = true;

    private boolean  feedback = true;

    private boolean  loginAndroid;

    private boolean  logout;

    private boolean  conversion;

    private boolean  oppo;

    public final boolean getComment() {
        return this.comment;
    }

    public final boolean getCommunity() {
        return this.community;
    }

    public final boolean getConversion() {
        return this.conversion;
    }

    public final boolean getFeedback() {
        return this.feedback;
    }

    public final boolean getLoginAndroid() {
        return this.loginAndroid;
    }

    public final boolean getLogout() {
        return this.logout;
    }

    public final boolean getOppo() {
        return this.oppo;
    }

    public final boolean getRestore() {
        return this.restore;
    }

    public final boolean getShare() {
        return this.share;
    }

    /**
     * Each setter stores its value as given; no flag depends on another, so changing one leaves
     * the rest untouched.
     */
    public final void setComment(boolean comment) {
        this.comment = comment;
    }

    public final void setCommunity(boolean community) {
        this.community = community;
    }

    public final void setConversion(boolean conversion) {
        this.conversion = conversion;
    }

    public final void setFeedback(boolean feedback) {
        this.feedback = feedback;
    }

    public final void setLoginAndroid(boolean loginAndroid) {
        this.loginAndroid = loginAndroid;
    }

    public final void setLogout(boolean logout) {
        this.logout = logout;
    }

    public final void setOppo(boolean oppo) {
        this.oppo = oppo;
    }

    public final void setRestore(boolean restore) {
        this.restore = restore;
    }

    public final void setShare(boolean share) {
        this.share = share;
    }


}
