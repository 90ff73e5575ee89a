package com.galnero.out.hidden.objects.china;

import com.ixtafen.lib.console.imp.SwitchCallback;

import storage.ConfigStore;

/**
 * The pay-test toggle persists in ConfigStore under IXTAFEN_PAY_TEST and reads as off when never
 * set.
 */
public final class PayTestSwitch implements SwitchCallback {
	@Override
	public boolean onGet() {
		return ConfigStore.getBoolean("IXTAFEN_PAY_TEST", false);
	}

	@Override
	public void onChange(boolean enabled) {
		ConfigStore.putBoolean("IXTAFEN_PAY_TEST", enabled);
	}
}
