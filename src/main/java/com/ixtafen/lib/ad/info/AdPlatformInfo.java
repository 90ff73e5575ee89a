/*
 * Describes one ad platform as a label plus an ordered list of ad units. A static factory picks
 * the label, then each addAdUnit call appends a new unit and hands it back so the caller can
 * finish setting it up. Units stay in the order they were added, and duplicates are not filtered.
 */
package com.ixtafen.lib.ad.info;

import androidx.annotation.NonNull;

import com.ixtafen.lib.ad.anno.AdType;

import java.util.ArrayList;
import java.util.List;

public class AdPlatformInfo {

  public String platform;

  /**
   * The reference is final, so units are only ever added through addAdUnit or through the list
   * that allUnit returns.
   */
  private final List<AdUnit> unitList;

  public AdPlatformInfo() {
    platform = "empty";
    unitList = new ArrayList<>();
  }

  public AdUnit addAdUnit(@AdType String type) {
    AdUnit unit = new AdUnit();
    unit.type = type;
    unitList.add(unit);
    return unit;
  }

  public AdUnit addAdUnit(@AdType String type, @NonNull String code) {
    AdUnit unit = new AdUnit();
    unit.type = type;
    unit.code = code;
    unitList.add(unit);
    return unit;
  }

  /**
   * Returns the backing list itself, not a copy, so changes the caller makes to it show up in this
   * object.
   */
  public List<AdUnit> allUnit() {
    return unitList;
  }

  public static AdPlatformInfo toTopOn() {
    AdPlatformInfo info = new AdPlatformInfo();
    info.platform = "topOn";
    return info;
  }

  public static AdPlatformInfo toQixun() {
    AdPlatformInfo info = new AdPlatformInfo();
    info.platform = "qixun";
    return info;
  }

  public static AdPlatformInfo toMax() {
    AdPlatformInfo info = new AdPlatformInfo();
    info.platform = "max";
    return info;
  }

  public static AdPlatformInfo toOppo() {
    AdPlatformInfo info = new AdPlatformInfo();
    info.platform = "oppo";
    return info;
  }

  public static AdPlatformInfo toHuawei() {
    AdPlatformInfo info = new AdPlatformInfo();
    info.platform = "huawei";
    return info;
  }

  public static AdPlatformInfo toVivo() {
    AdPlatformInfo info = new AdPlatformInfo();
    info.platform = "vivo";
    return info;
  }

  public static AdPlatformInfo toMi() {
    AdPlatformInfo info = new AdPlatformInfo();
    info.platform = "mi";
    return info;
  }
}
