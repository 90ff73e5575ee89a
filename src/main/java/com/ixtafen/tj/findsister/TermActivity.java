/*
 * Shows the terms text that EwPolicySDK builds with policy type 2 in a WebView, under a title from
 * the "title" extra or, without it, from a string resource. It uses the same layout and ids as
 * PrivacyPolicyActivity but has no entrance animation. The back button view and the system back
 * key both finish it.
 */
package com.ixtafen.tj.findsister;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.ixtafen.policy.EwPolicySDK;
import com.tjbaobao.framework.utils.FontManager;

public class TermActivity extends AppCompatActivity {
    public WebView webView;
    public View contentView;
    public TextView titleView;
    public String title;//标题内容

    private void onBackClick(@SuppressWarnings("unused") View v) {
        closeActivity();
    }
    public final void closeActivity(){
        finish();
    }

    @Override
    public void onBackPressed() {
        closeActivity();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        title = getIntent().getStringExtra("title");
        contentView=findViewById(R.id.g);
        // Falls back to the resource string only when the extra is absent, so an empty-string
        // extra is shown as it is.
        if(title==null){
            title=getString(R.string.m0);
        }
        setContentView(R.layout.b);
        webView=findViewById(R.id.j);
        titleView=findViewById(R.id.h);
        contentView=findViewById(R.id.g);
        findViewById(R.id.b).setOnClickListener(this::onBackClick);
        String strHtml= EwPolicySDK
            .newAuthBuilder(this)
            .setPolicyType(2)
            .setPolicyAccount(EwPolicySDK.AppCatalog.GP_FOCUS_APPS)
            .setBgColor(-1)
            .setForeColor(Color.parseColor("#C85C31"))
            .buildPolicyText();
        // With a null base URL the page comes only from this HTML string, and relative links have
        // no base to resolve against.
        webView.loadDataWithBaseURL(null, strHtml, "text/html", "UTF-8", null);
        webView.setBackgroundColor(0);

        titleView.setText(title);
        FontManager.changeFont(titleView,"font/ChelaOne-Regular-2.ttf");
    }
}
