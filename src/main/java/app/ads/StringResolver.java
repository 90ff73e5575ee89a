/*
 * Looks up string resources by name at runtime and returns an empty string when no such resource
 * exists.
 */
package app.ads;

import android.content.Context;
import android.content.res.Resources;

import com.ixtafen.ads.R;

import kotlin.jvm.internal.Intrinsics;

public final class StringResolver  {
    public final Resources resources;
    public final String packageName;

    public StringResolver(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        Resources resources = context.getResources();
        this.resources = resources;
        // The package comes from a known resource rather than from the context, so names are
        // searched in the package that owns that resource.
        this.packageName = resources.getResourcePackageName(R.string.package_anchor);
    }

    public final String getStringByName(String name) {
        Intrinsics.checkNotNullParameter(name, "name");
        int id = this.resources.getIdentifier(name, "string", this.packageName);
        // getIdentifier gives 0 when nothing matches.
        if (id == 0) return "";
        String str = this.resources.getString(id);
        Intrinsics.checkNotNullExpressionValue(str, "resources.getString(id)");
        return str;
    }
}
