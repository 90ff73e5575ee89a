/*
 * Decorates a package manager so that getApplicationInfo results carry the channel from
 * LaunchFlowComponent in their metadata. Every other call is inherited from PackageManagerWrapper.
 */
package app.ads;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

// Adds the install channel to the metadata of every returned ApplicationInfo under "APP_STORE"
public final class ChannelPackageManager extends PackageManagerWrapper {

    public ChannelPackageManager(PackageManager packageManager) {
        super(packageManager);
    }

    @Override
    public ApplicationInfo getApplicationInfo(final String packageName, final int flags) throws PackageManager.NameNotFoundException {
        ApplicationInfo applicationInfo = super.getApplicationInfo(packageName, flags);
        // metaData is null when the application has no metadata or none was requested. Creating an
        // empty Bundle keeps putString from throwing.
        if (applicationInfo.metaData == null) {
            applicationInfo.metaData = new Bundle();
        }
        // This replaces any APP_STORE value already present with the current channel.
        applicationInfo.metaData.putString("APP_STORE", LaunchFlowComponent.INSTANCE.getChannel());
        return applicationInfo;
    }

}
