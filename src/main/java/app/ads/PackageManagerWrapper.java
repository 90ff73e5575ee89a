/*
 * Wraps an existing PackageManager and answers each overridden query or command by calling the
 * same method on it with the same arguments, returning its result unchanged. The wrapped instance
 * is fixed at construction in a public final field, and the wrapper keeps no other state: it adds
 * no caching, filtering or version checks. Checked exceptions such as NameNotFoundException are
 * not caught, so they reach the caller exactly as the delegate throws them. The class is concrete
 * and extends PackageManager, so it can be passed to any code expecting a PackageManager, and a
 * subclass can override single methods while the rest keep forwarding.
 */
package app.ads;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ChangedPackages;
import android.content.pm.FeatureInfo;
import android.content.pm.InstrumentationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageInstaller;
import android.content.pm.PackageManager;
import android.content.pm.PermissionGroupInfo;
import android.content.pm.PermissionInfo;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.content.pm.SharedLibraryInfo;
import android.content.pm.VersionedPackage;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.UserHandle;

import androidx.annotation.RequiresApi;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Being concrete, this class compiles only while it implements every abstract method of the
 * PackageManager it is built against, so any abstract method added in a newer platform SDK needs a
 * matching forwarding override here.
 */
public class PackageManagerWrapper extends PackageManager {

  /**
   * Receives every forwarded call. It is public, so callers can reach the wrapped manager directly
   * and bypass any subclass overrides. It is final, so all calls stay on the one instance chosen
   * at construction.
   */
  public final PackageManager delegate;

  /**
   * Stores the argument as given, with no null check. With null, construction succeeds and each
   * forwarded call then throws NullPointerException at the point of use.
   */
  public PackageManagerWrapper(PackageManager packageManager) {
    this.delegate = packageManager;
  }

  /**
   * Void command with nothing returned. Any runtime exception the delegate throws propagates
   * unchanged.
   */
  @Override public void addPackageToPreferred(String packageName) {
    delegate.addPackageToPreferred(packageName);
  }

  @Override public boolean addPermission(PermissionInfo info) {
    return delegate.addPermission(info);
  }

  /**
   * The boolean comes straight from the delegate. The wrapper neither waits for nor confirms the
   * asynchronous write.
   */
  @Override public boolean addPermissionAsync(@NotNull PermissionInfo permissionInfo) {
    return delegate.addPermissionAsync(permissionInfo);
  }

  /**
   * Argument order matches the superclass exactly. The filter and set array are passed as the same
   * references the caller supplied.
   */
  @Override public void addPreferredActivity(IntentFilter filter, int match,
      ComponentName[] set, @NotNull ComponentName activity) {
    delegate.addPreferredActivity(filter, match, set, activity);
  }

  /**
   * RequiresApi only informs lint. No Build.VERSION check runs here, so callers must guard the
   * call on releases before O themselves.
   */
  @RequiresApi(Build.VERSION_CODES.O)
  @Override public boolean canRequestPackageInstalls() {
    return delegate.canRequestPackageInstalls();
  }

  /**
   * Forms a pair with currentToCanonicalPackageNames below. The array goes to the delegate as the
   * same reference, and its returned array comes back as is.
   */
  @Override public String[] canonicalToCurrentPackageNames(String[] packageNames) {
    return delegate.canonicalToCurrentPackageNames(packageNames);
  }

  /**
   * The permission name comes first and the package second; swapping them still compiles because
   * both are Strings. The int result, PERMISSION_GRANTED (0) or PERMISSION_DENIED (-1), passes
   * through untouched.
   */
  @Override
  public int checkPermission(@NotNull String permName, @NotNull String packageName) {
    return delegate.checkPermission(permName, packageName);
  }

  /**
   * Java picks this overload for int arguments and the String overload below for names. Both
   * return the delegate's SIGNATURE_* constant unchanged, for example SIGNATURE_MATCH (0).
   */
  @Override public int checkSignatures(int uid1, int uid2) {
    return delegate.checkSignatures(uid1, uid2);
  }

  @Override public int checkSignatures(@NotNull String packageName1,
      @NotNull String packageName2) {
    return delegate.checkSignatures(packageName1, packageName2);
  }

  /**
   * Same pattern as the other instant-app cookie methods below: forwarded with no version guard.
   */
  @RequiresApi(Build.VERSION_CODES.O)
  @Override public void clearInstantAppCookie() {
    delegate.clearInstantAppCookie();
  }

  @Override public void clearPackagePreferredActivities(@NotNull String packageName) {
    delegate.clearPackagePreferredActivities(packageName);
  }

  @Override public String[] currentToCanonicalPackageNames(String[] packageNames) {
    return delegate.currentToCanonicalPackageNames(packageNames);
  }

  /**
   * All three values pass through without range checks. The delay is a long in milliseconds.
   */
  @Override public void extendVerificationTimeout(int id,
      int verificationCodeAtTimeout, long millisecondsToDelay) {
    delegate.extendVerificationTimeout(id, verificationCodeAtTimeout, millisecondsToDelay);
  }

  /**
   * The overload is chosen at compile time by the argument's static type: this one for
   * ComponentName, the next one for Intent.
   */
  @RequiresApi(Build.VERSION_CODES.KITKAT_WATCH)
  @Override public @Nullable Drawable getActivityBanner(@NotNull ComponentName activityName)
      throws NameNotFoundException {
    return delegate.getActivityBanner(activityName);
  }

  @RequiresApi(Build.VERSION_CODES.KITKAT_WATCH)
  @Override public @Nullable Drawable getActivityBanner(@NotNull Intent intent)
      throws NameNotFoundException {
    return delegate.getActivityBanner(intent);
  }

  /**
   * A NameNotFoundException from the delegate is not translated and reaches the caller unchanged.
   */
  @Override public @NotNull Drawable getActivityIcon(@NotNull ComponentName activityName)
      throws NameNotFoundException {
    return delegate.getActivityIcon(activityName);
  }

  @Override public @NotNull Drawable getActivityIcon(@NotNull Intent intent)
      throws NameNotFoundException {
    return delegate.getActivityIcon(intent);
  }

  /**
   * The flags are a bit mask, such as GET_META_DATA, combined with bitwise OR and handed over
   * untouched. This wrapper adds or removes no bits.
   */
  @Override public @NotNull ActivityInfo getActivityInfo(@NotNull ComponentName component, int flags)
      throws NameNotFoundException {
    return delegate.getActivityInfo(component, flags);
  }

  @Override public @Nullable Drawable getActivityLogo(@NotNull ComponentName activityName)
      throws NameNotFoundException {
    return delegate.getActivityLogo(activityName);
  }

  @Override public @Nullable Drawable getActivityLogo(@NotNull Intent intent)
      throws NameNotFoundException {
    return delegate.getActivityLogo(intent);
  }

  /**
   * The list returned is the delegate's own object. The wrapper does not filter or sort it.
   */
  @Override public @NotNull List<PermissionGroupInfo> getAllPermissionGroups(int flags) {
    return delegate.getAllPermissionGroups(flags);
  }

  @RequiresApi(Build.VERSION_CODES.KITKAT_WATCH)
  @Override public @Nullable Drawable getApplicationBanner(@NotNull ApplicationInfo info) {
    return delegate.getApplicationBanner(info);
  }

  @RequiresApi(Build.VERSION_CODES.KITKAT_WATCH)
  @Override
  public @Nullable Drawable getApplicationBanner(@NotNull String packageName) throws NameNotFoundException {
    return delegate.getApplicationBanner(packageName);
  }

  /**
   * Returns a COMPONENT_ENABLED_STATE_* value, for example COMPONENT_ENABLED_STATE_DEFAULT (0). It
   * pairs with setApplicationEnabledSetting further down, which forwards writes to the same
   * delegate.
   */
  @Override public int getApplicationEnabledSetting(@NotNull String packageName) {
    return delegate.getApplicationEnabledSetting(packageName);
  }

  /**
   * This overload declares no checked exception, unlike the String overload below, which can throw
   * NameNotFoundException.
   */
  @Override public @NotNull Drawable getApplicationIcon(@NotNull ApplicationInfo info) {
    return delegate.getApplicationIcon(info);
  }

  @Override public @NotNull Drawable getApplicationIcon(@NotNull String packageName)
      throws NameNotFoundException {
    return delegate.getApplicationIcon(packageName);
  }

  @Override public @NotNull ApplicationInfo getApplicationInfo(
      @NotNull String packageName, int flags) throws NameNotFoundException {
    return delegate.getApplicationInfo(packageName, flags);
  }

  @Override public @NotNull CharSequence getApplicationLabel(@NotNull ApplicationInfo info) {
    return delegate.getApplicationLabel(info);
  }

  @Override public @Nullable Drawable getApplicationLogo(@NotNull ApplicationInfo info) {
    return delegate.getApplicationLogo(info);
  }

  @Override public @Nullable Drawable getApplicationLogo(@NotNull String packageName)
      throws NameNotFoundException {
    return delegate.getApplicationLogo(packageName);
  }

  /**
   * A caller normally passes the sequence number from the previous ChangedPackages result to get
   * later changes. A null result from the delegate is returned as null.
   */
  @RequiresApi(Build.VERSION_CODES.O)
  @Override public @Nullable ChangedPackages getChangedPackages(int sequenceNumber) {
    return delegate.getChangedPackages(sequenceNumber);
  }

  /**
   * Same state constants as getApplicationEnabledSetting, but for one component.
   */
  @Override public int getComponentEnabledSetting(@NotNull ComponentName componentName) {
    return delegate.getComponentEnabledSetting(componentName);
  }

  @Override public @NotNull Drawable getDefaultActivityIcon() {
    return delegate.getDefaultActivityIcon();
  }

  /**
   * A null appInfo is forwarded as null. The resource id is passed through unvalidated.
   */
  @Override
  public @Nullable Drawable getDrawable(@NotNull String packageName, int resid, @Nullable ApplicationInfo appInfo) {
    return delegate.getDrawable(packageName, resid, appInfo);
  }

  @Override public @NotNull List<ApplicationInfo> getInstalledApplications(int flags) {
    return delegate.getInstalledApplications(flags);
  }

  /**
   * Which fields each PackageInfo carries depends only on the flags handed to the delegate.
   */
  @Override public @NotNull List<PackageInfo> getInstalledPackages(int flags) {
    return delegate.getInstalledPackages(flags);
  }

  @Override public @Nullable String getInstallerPackageName(@NotNull String packageName) {
    return delegate.getInstallerPackageName(packageName);
  }

  /**
   * This getter, getInstantAppCookieMaxBytes and updateInstantAppCookie all act on the same
   * delegate, so reads see writes made through this wrapper. Byte arrays pass as the same
   * references.
   */
  @RequiresApi(Build.VERSION_CODES.O)
  @Override public byte[] getInstantAppCookie() {
    return delegate.getInstantAppCookie();
  }

  @RequiresApi(Build.VERSION_CODES.O)
  @Override public int getInstantAppCookieMaxBytes() {
    return delegate.getInstantAppCookieMaxBytes();
  }

  @Override public @NotNull InstrumentationInfo getInstrumentationInfo(@NotNull ComponentName className, int flags)
      throws NameNotFoundException {
    return delegate.getInstrumentationInfo(className, flags);
  }

  /**
   * Returns the delegate's result directly, including null.
   */
  @Override public @Nullable Intent getLaunchIntentForPackage(@NotNull String packageName) {
    return delegate.getLaunchIntentForPackage(packageName);
  }

  @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
  @Override public @Nullable Intent getLeanbackLaunchIntentForPackage(@NotNull String packageName) {
    return delegate.getLeanbackLaunchIntentForPackage(packageName);
  }

  /**
   * The uid goes through without validation, and a null name from the delegate is returned as
   * null.
   */
  @Override public String getNameForUid(int uid) {
    return delegate.getNameForUid(uid);
  }

  /**
   * The one-argument overload predates the flags variant below. Each forwards to its own matching
   * delegate overload.
   */
  @Override public int[] getPackageGids(@NotNull String packageName) throws NameNotFoundException {
    return delegate.getPackageGids(packageName);
  }

  @RequiresApi(Build.VERSION_CODES.N)
  @Override public int[] getPackageGids(@NotNull String packageName, int flags)
      throws NameNotFoundException {
    return delegate.getPackageGids(packageName, flags);
  }

  /**
   * The VersionedPackage overload targets a specific version. The String overload below looks a
   * package up by name only.
   */
  @RequiresApi(Build.VERSION_CODES.O)
  @Override
  public @NotNull PackageInfo getPackageInfo(@NotNull VersionedPackage versionedPackage, int flags)
      throws NameNotFoundException {
    return delegate.getPackageInfo(versionedPackage, flags);
  }

  @Override
  public @NotNull PackageInfo getPackageInfo(@NotNull String packageName, int flags) throws NameNotFoundException {
    return delegate.getPackageInfo(packageName, flags);
  }

  /**
   * Hands back the delegate's installer object itself, so sessions created through it are not seen
   * by this wrapper.
   */
  @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
  @Override public @NotNull PackageInstaller getPackageInstaller() {
    return delegate.getPackageInstaller();
  }

  @RequiresApi(Build.VERSION_CODES.N)
  @Override
  public int getPackageUid(@NotNull String packageName, int flags) throws NameNotFoundException {
    return delegate.getPackageUid(packageName, flags);
  }

  /**
   * Several packages can share one uid, so the array may hold more than one name. A null from the
   * delegate is returned as null.
   */
  @Override public String[] getPackagesForUid(int uid) {
    return delegate.getPackagesForUid(uid);
  }

  /**
   * The permission array and the flags are forwarded together. The result list is not
   * post-filtered.
   */
  @Override
  public @NotNull List<PackageInfo> getPackagesHoldingPermissions(@NotNull String[] permissions, int flags) {
    return delegate.getPackagesHoldingPermissions(permissions, flags);
  }

  @Override
  public @NotNull PermissionGroupInfo getPermissionGroupInfo(@NotNull String groupName, int flags)
      throws NameNotFoundException {
    return delegate.getPermissionGroupInfo(groupName, flags);
  }

  @Override
  public @NotNull PermissionInfo getPermissionInfo(@NotNull String permName, int flags)
      throws NameNotFoundException {
    return delegate.getPermissionInfo(permName, flags);
  }

  /**
   * The delegate fills the two output lists in place, because the caller's list objects are passed
   * through. The int count it returns is handed back unchanged.
   */
  @Override
  public int getPreferredActivities(@NotNull List<IntentFilter> outFilters,
      @NotNull List<ComponentName> outActivities, @Nullable String packageName) {
    return delegate.getPreferredActivities(outFilters, outActivities, packageName);
  }

  /**
   * Flags follow the same bit-mask rule as getPackageInfo.
   */
  @Override public @NotNull List<PackageInfo> getPreferredPackages(int flags) {
    return delegate.getPreferredPackages(flags);
  }

  @Override
  public @NotNull ProviderInfo getProviderInfo(@NotNull ComponentName component, int flags)
      throws NameNotFoundException {
    return delegate.getProviderInfo(component, flags);
  }

  @Override
  public @NotNull ActivityInfo getReceiverInfo(@NotNull ComponentName component, int flags)
      throws NameNotFoundException {
    return delegate.getReceiverInfo(component, flags);
  }

  /**
   * The three getResources methods return the delegate's Resources object directly. Lookups
   * through it never pass back through this wrapper.
   */
  @Override
  public @NotNull Resources getResourcesForActivity(@NotNull ComponentName activityName)
      throws NameNotFoundException {
    return delegate.getResourcesForActivity(activityName);
  }

  @Override
  public @NotNull Resources getResourcesForApplication(@NotNull ApplicationInfo app)
      throws NameNotFoundException {
    return delegate.getResourcesForApplication(app);
  }

  @Override
  public @NotNull Resources getResourcesForApplication(@NotNull String packageName)
      throws NameNotFoundException {
    return delegate.getResourcesForApplication(packageName);
  }

  @Override
  public @NotNull ServiceInfo getServiceInfo(@NotNull ComponentName component, int flags)
      throws NameNotFoundException {
    return delegate.getServiceInfo(component, flags);
  }

  /**
   * Same version guard rule as the other O-level methods: the caller must check Build.VERSION.
   */
  @RequiresApi(Build.VERSION_CODES.O)
  @Override public @NotNull List<SharedLibraryInfo> getSharedLibraries(int flags) {
    return delegate.getSharedLibraries(flags);
  }

  @Override public @NotNull FeatureInfo[] getSystemAvailableFeatures() {
    return delegate.getSystemAvailableFeatures();
  }

  @Override public String[] getSystemSharedLibraryNames() {
    return delegate.getSystemSharedLibraryNames();
  }

  /**
   * Shares its argument rules with getDrawable and getXml: null appInfo is forwarded, and any null
   * result is returned.
   */
  @Override
  public @Nullable CharSequence getText(@NotNull String packageName, int resid, @Nullable ApplicationInfo appInfo) {
    return delegate.getText(packageName, resid, appInfo);
  }

  /**
   * A null badgeLocation is forwarded as null. The density value goes through untouched.
   */
  @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
  @Override public @NotNull Drawable getUserBadgedDrawableForDensity(
      @NotNull Drawable drawable, @NotNull UserHandle user,
      @Nullable Rect badgeLocation, int badgeDensity) {
    return delegate.getUserBadgedDrawableForDensity(drawable, user, badgeLocation, badgeDensity);
  }

  /**
   * The three badging methods take a UserHandle and forward it unchanged, so badges reflect that
   * user as the delegate decides.
   */
  @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
  @Override public @NotNull Drawable getUserBadgedIcon(
      @NotNull Drawable drawable, @NotNull UserHandle user) {
    return delegate.getUserBadgedIcon(drawable, user);
  }

  @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
  @Override public @NotNull CharSequence getUserBadgedLabel(
      @NotNull CharSequence label, @NotNull UserHandle user) {
    return delegate.getUserBadgedLabel(label, user);
  }

  @Override
  public @Nullable XmlResourceParser getXml(@NotNull String packageName, int resid, @Nullable ApplicationInfo appInfo) {
    return delegate.getXml(packageName, resid, appInfo);
  }

  /**
   * The overload is chosen by argument count. The two-argument version below additionally checks a
   * minimum feature version, e.g. hasSystemFeature(name, 1).
   */
  @Override public boolean hasSystemFeature(@NotNull String featureName) {
    return delegate.hasSystemFeature(featureName);
  }

  @RequiresApi(Build.VERSION_CODES.N)
  @Override public boolean hasSystemFeature(@NotNull String featureName, int version) {
    return delegate.hasSystemFeature(featureName, version);
  }

  /**
   * The no-argument form asks about the calling app, and the String form below asks about a named
   * package. Both go to the delegate.
   */
  @RequiresApi(Build.VERSION_CODES.O)
  @Override public boolean isInstantApp() {
    return delegate.isInstantApp();
  }

  @RequiresApi(Build.VERSION_CODES.O)
  @Override public boolean isInstantApp(@NotNull String packageName) {
    return delegate.isInstantApp(packageName);
  }

  /**
   * A check guarded at M, distinct from checkPermission above. The two String arguments keep the
   * same permission-then-package order.
   */
  @RequiresApi(Build.VERSION_CODES.M)
  @Override public boolean isPermissionRevokedByPolicy(@NotNull String permName,
      @NotNull String packageName) {
    return delegate.isPermissionRevokedByPolicy(permName, packageName);
  }

  @Override public boolean isSafeMode() {
    return delegate.isSafeMode();
  }

  @Override public @NotNull List<ResolveInfo> queryBroadcastReceivers(
      @NotNull Intent intent, int flags) {
    return delegate.queryBroadcastReceivers(intent, flags);
  }

  /**
   * A null processName is passed through. The uid and flags are forwarded as given.
   */
  @Override public @NotNull List<ProviderInfo> queryContentProviders(
      @Nullable String processName, int uid, int flags) {
    return delegate.queryContentProviders(processName, uid, flags);
  }

  @Override public @NotNull List<InstrumentationInfo> queryInstrumentation(
      @NotNull String targetPackage, int flags) {
    return delegate.queryInstrumentation(targetPackage, flags);
  }

  @Override public @NotNull List<ResolveInfo> queryIntentActivities(
      @NotNull Intent intent, int flags) {
    return delegate.queryIntentActivities(intent, flags);
  }

  /**
   * Both caller and specifics may be null. The array reference is forwarded, and the delegate's
   * ordering of results is kept.
   */
  @Override public @NotNull List<ResolveInfo> queryIntentActivityOptions(
      @Nullable ComponentName caller, @Nullable Intent[] specifics, @NotNull Intent intent,
      int flags) {
    return delegate.queryIntentActivityOptions(caller, specifics, intent, flags);
  }

  @Override public @NotNull List<ResolveInfo> queryIntentContentProviders(
      @NotNull Intent intent, int flags) {
    return delegate.queryIntentContentProviders(intent, flags);
  }

  @Override
  public @NotNull List<ResolveInfo> queryIntentServices(@NotNull Intent intent, int flags) {
    return delegate.queryIntentServices(intent, flags);
  }

  /**
   * permissionGroup carries no nullness annotation here, so a null value reaches the delegate as
   * is. NameNotFoundException propagates.
   */
  @Override public @NotNull List<PermissionInfo> queryPermissionsByGroup(
      String permissionGroup, int flags) throws NameNotFoundException {
    return delegate.queryPermissionsByGroup(permissionGroup, flags);
  }

  /**
   * Counterpart to addPackageToPreferred at the top of the class. Both forward to the same
   * delegate.
   */
  @Override public void removePackageFromPreferred(@NotNull String packageName) {
    delegate.removePackageFromPreferred(packageName);
  }

  @Override public void removePermission(@NotNull String permName) {
    delegate.removePermission(permName);
  }

  /**
   * Returns the delegate's single best match, or null when it finds none.
   */
  @Override public @Nullable ResolveInfo resolveActivity(
      @NotNull Intent intent, int flags) {
    return delegate.resolveActivity(intent, flags);
  }

  @Override public @Nullable ProviderInfo resolveContentProvider(
      @NotNull String authority, int flags) {
    return delegate.resolveContentProvider(authority, flags);
  }

  @Override public @Nullable ResolveInfo resolveService(@NotNull Intent intent, int flags) {
    return delegate.resolveService(intent, flags);
  }

  @RequiresApi(Build.VERSION_CODES.O)
  @Override public void setApplicationCategoryHint(@NotNull String packageName, int categoryHint) {
    delegate.setApplicationCategoryHint(packageName, categoryHint);
  }

  /**
   * newState takes a COMPONENT_ENABLED_STATE_* value, and flags can include DONT_KILL_APP. Both
   * reach the delegate unchecked.
   */
  @Override public void setApplicationEnabledSetting(@NotNull String packageName,
      int newState, int flags) {
    delegate.setApplicationEnabledSetting(packageName, newState, flags);
  }

  @Override public void setComponentEnabledSetting(@NotNull ComponentName componentName,
      int newState, int flags) {
    delegate.setComponentEnabledSetting(componentName, newState, flags);
  }

  /**
   * installerPackageName has no annotation, so a null value is forwarded unchanged.
   */
  @Override public void setInstallerPackageName(@NotNull String targetPackage,
      String installerPackageName) {
    delegate.setInstallerPackageName(targetPackage, installerPackageName);
  }

  @RequiresApi(Build.VERSION_CODES.O)
  @Override public void updateInstantAppCookie(@Nullable byte[] cookie) {
    delegate.updateInstantAppCookie(cookie);
  }

  /**
   * Completes the verification identified by id, the same id used with extendVerificationTimeout
   * above.
   */
  @Override public void verifyPendingInstall(int id, int response) {
    delegate.verifyPendingInstall(id, response);
  }
}
