/*
 * A Gson TypeToken that captures AdConfig as the target type for JSON parsing.
 */
package com.ixtafen.lib.ad.manager;

import com.google.gson.reflect.TypeToken;

import adconfig.AdConfig;

public final class AdConfigManager$getConfig$$inlined$fromJson$1 extends TypeToken<AdConfig> {
}
