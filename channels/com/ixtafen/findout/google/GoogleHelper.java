// The Google Play channel's helper, which this (China channel) build does not contain: SdkHelper
// finds it absent by name (ClassLoaderUtils.hasClass) and never reaches it. javac reads this
// declaration through -sourcepath so that SdkHelper compiles, and emits no class for it
// (-implicit:none, see pom.xml), so it stays absent at run time as in the China build.
package com.ixtafen.findout.google;

import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;

import com.ixtafen.tj.findsister.MainActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class GoogleHelper {
    public static final GoogleHelper INSTANCE = new GoogleHelper();

    private GoogleHelper() {
    }

    private static UnsupportedOperationException absent() {
        return new UnsupportedOperationException("Google Play channel only");
    }

    public void launchFlow(AppCompatActivity activity, Function0<Unit> onAgreed) {
        throw absent();
    }

    public void getUserToken() {
        throw absent();
    }

    public void loginFacebook() {
        throw absent();
    }

    public void loginGoogle() {
        throw absent();
    }

    public void onActivityCreate(MainActivity activity) {
        throw absent();
    }

    public void onActivityDestroy(MainActivity activity) {
        throw absent();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        throw absent();
    }

    public void rate(MainActivity activity) {
        throw absent();
    }

    public void signOut() {
        throw absent();
    }
}
