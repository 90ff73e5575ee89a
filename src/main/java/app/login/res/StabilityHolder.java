/*
 * Empty final class with one shared INSTANCE, the getResourceGroup parameter type.
 */
package app.login.res;

import androidx.compose.runtime.internal.StabilityInferred;

@StabilityInferred(parameters = 1)
public final class StabilityHolder {
    public static final StabilityHolder INSTANCE = new StabilityHolder();
}
