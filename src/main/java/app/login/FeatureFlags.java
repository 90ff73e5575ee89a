/*
 * Exposes one global flag that static initialization sets to false.
 */
package app.login;

public final class FeatureFlags {
    public final static boolean enabled;

    public final static boolean isEnabled() {
        return enabled;
    }

    static {
        enabled = false;
    }
}
