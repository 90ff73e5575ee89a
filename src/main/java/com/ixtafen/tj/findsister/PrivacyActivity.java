/*
 * Shows one of two policy texts in a web view, chosen by the launching intent, with a back icon
 * that closes the screen. The text is built by the policy SDK for the mainland China catalog.
 */
package com.ixtafen.tj.findsister;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.ixtafen.policy.EwPolicySDK;
import com.galnero.out.hidden.objects.jrtt.R;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

public final class PrivacyActivity extends AppCompatActivity {
    public Map<Integer, View> viewCache;

    public PrivacyActivity() {
        super();
        viewCache = new LinkedHashMap<>();
    }

    public static final void onBackClicked(PrivacyActivity activity, View view) {
        activity.finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        boolean z;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.private_cypolicy_activity_layout);
        Intent intent = getIntent();
        String str = null;
        Uri data = intent != null ? intent.getData() : null;
        String path = data != null ? data.getPath() : null;
        Intent intent2 = getIntent();
        if (intent2 != null) {
            str = intent2.getStringExtra("page");
        }
        String str2 = "private";
        // The private page is chosen when either the data URI's path or the "page" extra equals
        // "private"; a null intent or missing data gives the other page.
        if (!(Objects.equals(str2, path) || Objects.equals(str2, str))) {
            z = false;
        } else {
            z = true;
        }
        // Type 1 for the private page, 2 otherwise; as ARGB ints, -16777216 is opaque black and -1
        // is opaque white.
        String build = EwPolicySDK.newAuthBuilder(this).setPolicyAccount(EwPolicySDK.AppCatalog.MAINLAND_CHINA).setPolicyType(z ? 1 : 2).setForeColor(-16777216).setBgColor(-1).buildPolicyText();
        ((WebView) findViewById(com.ixtafen.lib.sdk.R.id.webView)).loadDataWithBaseURL(null, build, "text/html", "UTF-8", null);
        ((ImageView) findViewById(R.id.ivBack)).setOnClickListener(view -> onBackClicked(this, view));
    }
}
