/*
 * Activity with no UI that passes each intent it receives, whether at launch or redelivered while
 * it is running, to WeChatLogin.INSTANCE.handleResponseIntent and then finishes at once.
 */
package com.ixtafen.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.compose.runtime.internal.StabilityInferred;

import app.login.WeChatLogin;

/**
 * Activity to handle WeChat OAuth callback.
 */
@StabilityInferred(parameters = 1)
public class WXCallbackActivity extends Activity {
    public static final int $stable = 0;

    private final void handleIntent(Intent intent){
        if(intent != null){
            WeChatLogin.INSTANCE.handleResponseIntent(intent);
        }
        // Runs even for a null intent, so the activity never stays open.
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handleIntent(getIntent());
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Updates getIntent() to the newest intent before it is handled.
        setIntent(intent);
        handleIntent(intent);
    }
}
