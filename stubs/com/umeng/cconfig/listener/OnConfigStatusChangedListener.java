// Stand-in for Umeng's remote config (vendor SDK not served): told when a fetch and an activation end.
package com.umeng.cconfig.listener;

public interface OnConfigStatusChangedListener {
    void onFetchComplete();

    void onActiveComplete();
}
