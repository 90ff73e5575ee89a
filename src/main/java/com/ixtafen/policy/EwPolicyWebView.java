/*
 * Reads layout attributes into a policy builder and loads the built HTML into the web view. A
 * preset policy account, found by its number, wins over a custom account and email pair. The HTML
 * is built and loaded on a 200 ms delay.
 */
package com.ixtafen.policy;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.webkit.WebView;

import policybuilder.PolicyBuilder;

public final class EwPolicyWebView extends WebView {

    public EwPolicyWebView(Context context) {
        super(context);
    }

    public final void initAttributes(Context context, AttributeSet attrs, int defStyle) {
        // Without attributes nothing is built and the view stays empty; the one-argument
        // constructor never calls this at all.
        if (attrs == null) return;
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.EwPolicyWebView, defStyle, 0);
        int foreColor = typedArray.getColor(R.styleable.EwPolicyWebView_foreColor, 0x3D3D3D);
        int bgColor = typedArray.getColor(R.styleable.EwPolicyWebView_bgColor, 0xFFFFFF);
        int contentType = typedArray.getInt(R.styleable.EwPolicyWebView_ewContentType, 1);
        int policyAccountNo = typedArray.getInt(R.styleable.EwPolicyWebView_policyAccount, 0);
        EwPolicySDK.PolicyAccount policyAccount = null;
        // A number that no PolicyAccount value returns from getNo_ leaves the account null, so the
        // custom branch is tried instead.
        for (EwPolicySDK.PolicyAccount obj : EwPolicySDK.PolicyAccount.values()) {
            if (policyAccountNo == obj.getNo_()) {
                policyAccount = obj;
                break;
            }
        }
        String customPolicyAccount = typedArray.getString(R.styleable.EwPolicyWebView_customPolicyAccount);
        // An explicit isCNAccount value wins; otherwise it is true only when no
        // customPolicyBriefAccount attribute is set.
        boolean isCNAccount = typedArray.hasValue(R.styleable.EwPolicyWebView_isCNAccount) ?
                typedArray.getBoolean(R.styleable.EwPolicyWebView_isCNAccount, false):
                !typedArray.hasValue(R.styleable.EwPolicyWebView_customPolicyBriefAccount);
        String customPolicyEmail = typedArray.getString(R.styleable.EwPolicyWebView_customEmail);
        PolicyBuilder builder = EwPolicySDK.getBuilder(context)
                .setForegroundColor(foreColor)
                .setBackgroundColor(bgColor)
                .setContentType(contentType == 1 ? 1 : 2);
        if (policyAccount != null) {
            builder.setAccount(policyAccount);
        } else {
            // Both custom strings must be non-empty; if either is missing, no account is set on
            // the builder at all.
            if (customPolicyAccount != null && customPolicyAccount.length() > 0
             && customPolicyEmail != null && customPolicyEmail.length() > 0) {
                builder.setCustomPolicy(customPolicyAccount, customPolicyEmail, isCNAccount);
            }
        }
        postDelayed(() -> {
            loadDataWithBaseURL(null, builder.build(), "text/html", "UTF-8", null);
        }, 200);
        // The delayed task uses only the builder, not the typed array, so recycling can run before
        // the load.
        typedArray.recycle();
    }

    public EwPolicyWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs, 0);
    }

    public EwPolicyWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs, defStyleAttr);
    }
}
