package com.ixtafen.policy.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.style.URLSpan;
import android.view.View;

/**
 * A link of the policy text that opens its page without failing when nothing can show it; with
 * inApp only this app's own pages are asked.
 */
public final class SafeURLSpan extends URLSpan {
    private final boolean inApp;

    public SafeURLSpan(String url, boolean inApp) {
        super(url);
        this.inApp = inApp;
    }

    @Override
    public void onClick(View widget) {
        Context context = widget.getContext();
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(getURL()));
        if (inApp) {
            intent.setPackage(context.getPackageName());
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException ignored) {
        }
    }
}
