// The Huawei channel's helper, which this (China channel) build does not contain: SdkHelper finds
// it absent by name and never reaches it. javac reads this declaration through -sourcepath so that
// SdkHelper compiles, and emits no class for it (-implicit:none, see pom.xml).
package com.ixtafen.findout.huawei;

import androidx.appcompat.app.AppCompatActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class HuaweiHelper {
    public static final HuaweiHelper INSTANCE = new HuaweiHelper();

    private HuaweiHelper() {
    }

    public void showPrivacyDialog(AppCompatActivity activity, Function0<Unit> onAgreed) {
        throw new UnsupportedOperationException("Huawei channel only");
    }
}
