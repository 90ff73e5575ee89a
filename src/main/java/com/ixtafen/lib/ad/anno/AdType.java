package com.ixtafen.lib.ad.anno;

import androidx.annotation.StringDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/** The ad types of the maker's ad facade, as AdInfo.getType() names them. */
@StringDef({AdType.VIDEO, AdType.INTERSTITIAL, AdType.BANNER, AdType.SPLASH})
@Retention(RetentionPolicy.SOURCE)
public @interface AdType {
    String VIDEO = "video";
    String INTERSTITIAL = "interstitial";
    String BANNER = "banner";
    String SPLASH = "splash";
}
