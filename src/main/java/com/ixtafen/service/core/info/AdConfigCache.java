/*
 * Keeps two cached URLs for one type, one for test mode and one for normal mode, each stamped with
 * the time it was stored. setUrl stores a value with its timestamp; getUrl returns it only while
 * its age is below that mode's window, and otherwise clears the stored value and returns null.
 */
package com.ixtafen.service.core.info;

public class AdConfigCache {

    public String type;
    public String url;
    public String urlTest;
    public long time = 0;
    public long timeTest = 0;

    private static final long CACHE_TIME = 1000 * 60 * 60 * 0;
    private static final long CACHE_TIME_TEST = 1000 * 60 * 60 * 0;

    public AdConfigCache(String type) {
        this.type = type;
    }

    public String getUrl(boolean test) {
        long now = System.currentTimeMillis();
        if (test) {
            if (now - timeTest < CACHE_TIME_TEST) {
                return urlTest;
            } else {
                urlTest = null;
            }
        } else {
            if (now - time < CACHE_TIME) {
                return url;
            } else {
                url = null;
            }
        }
        return null;
    }

    public void setUrl(boolean test, String url) {
        if (test) {
            this.urlTest = url;
            this.timeTest = System.currentTimeMillis();
        } else {
            this.url = url;
            this.time = System.currentTimeMillis();
        }
    }
}
