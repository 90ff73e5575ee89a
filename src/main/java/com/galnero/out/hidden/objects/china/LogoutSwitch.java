/*
 * Debug console switch that records its toggle state and signs the user out on every change,
 * whether switched on or off.
 */
package com.galnero.out.hidden.objects.china;

import com.ixtafen.lib.console.imp.SwitchCallback;

import app.unity.SdkHelper;

public final class LogoutSwitch implements SwitchCallback {
	public boolean enabled;

	@Override
	public void onChange(boolean enabled) {
		this.enabled = enabled;
		SdkHelper.INSTANCE.signOut();
	}

	@Override
	public boolean onGet() {
		return this.enabled;
	}
}
