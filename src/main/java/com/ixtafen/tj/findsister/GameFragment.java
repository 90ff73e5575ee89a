/*
 * Hosts the Unity content in a fragment and keeps a map of views keyed by id, which is emptied
 * when the fragment's view is destroyed.
 */
package com.ixtafen.tj.findsister;

import android.os.Bundle;
import android.view.View;

import com.cyroren.unity.UnityFragment;

import java.util.LinkedHashMap;
import java.util.Map;

public final class GameFragment extends UnityFragment {
    public Map<Integer, View> viewCache;

    public GameFragment() {
        super();
        viewCache = new LinkedHashMap<>();
    }

    public void clearViewCache() {
        viewCache.clear();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared after the parent teardown so no cached view outlives its hierarchy.
        clearViewCache();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }
}
