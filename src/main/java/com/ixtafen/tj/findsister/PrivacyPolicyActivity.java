/*
 * Shows the privacy policy text that EwPolicySDK builds with policy type 1 in a WebView. The title
 * comes from the "title" extra or, without it, from a string resource. The back button view and
 * the system back key both just finish the activity. When a title extra was passed, the web view,
 * title and content slide and fade into place the first time the window gains focus.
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

public class PrivacyPolicyActivity extends AppCompatActivity {
    public WebView webView;
    public View contentView;
    public TextView titleView;
    public String title;//标题内容
    public boolean hasTitleExtra=false;//是否有title这个bundle extra
    /**
     * Cleared after the first run, so later focus changes do not replay the animation.
     */
    public boolean pendingEntranceAnimation=true;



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
        // Recorded before the fallback below replaces a null title, because after that title is
        // never null.
        hasTitleExtra=!(title==null);
        if(title==null){
            title=getString(R.string.l0);
        }
        setContentView(R.layout.b);
        webView=findViewById(R.id.j);
        titleView=findViewById(R.id.h);
        contentView=findViewById(R.id.g);
        findViewById(R.id.b).setOnClickListener(this::onBackClick);
        String strHtml= EwPolicySDK
            .newAuthBuilder(this)
            .setPolicyType(1)
            .setPolicyAccount(EwPolicySDK.AppCatalog.GP_FOCUS_APPS)
            .setBgColor(-1)
            .setForeColor(Color.parseColor("#C85C31"))
            .buildPolicyText();
        webView.loadDataWithBaseURL(null, strHtml, "text/html", "UTF-8", null);
        // Color 0 is fully transparent, so whatever lies behind the web view shows through.
        webView.setBackgroundColor(0);

        titleView.setText(title);
        FontManager.changeFont(titleView,"font/ChelaOne-Regular-2.ttf");
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if(hasFocus&&pendingEntranceAnimation&&hasTitleExtra){
            pendingEntranceAnimation=false;
            webView.animate().translationX(0.0F).alpha(1.0F);
            titleView.animate().alpha(1.f);
            contentView.animate().translationX(0.0F).alpha(1.0F);
        }
    }


}
