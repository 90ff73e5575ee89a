/*
 * Singleton with two shared static maps, one of string values and one of ConfigState observers by
 * key. getObservers returns the shared map itself.
 */
package app.debugconfig;

import java.util.HashMap;

import app.state.ConfigState;

public final class ConfigRegistry {
    public static final ConfigRegistry INSTANCE = new ConfigRegistry();
    public static final HashMap<String, String> stringValues = new HashMap<>();
    public static final HashMap<String, ConfigState> observers = new HashMap<>();

    public final HashMap<String, ConfigState> getObservers() {
        return observers;
    }
}
