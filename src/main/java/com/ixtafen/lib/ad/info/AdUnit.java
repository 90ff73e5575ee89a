package com.ixtafen.lib.ad.info;

import com.ixtafen.lib.ad.anno.AdType;

/** One ad unit of a platform: its type and its code (the unit id). */
public class AdUnit {
    @AdType
    public String type;
    public String code;
}
