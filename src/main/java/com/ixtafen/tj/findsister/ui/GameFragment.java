/*
 * Fragment subclass that adds no behaviour of its own; its onViewCreated only delegates to the
 * parent.
 */
package com.ixtafen.tj.findsister.ui;

import android.os.Bundle;
import android.view.View;

import com.cyroren.unity.UnityFragment;

public final class GameFragment extends UnityFragment {
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
	}
}
