/*
 * Static registry that the SDK's modules fill and the console screens read. Each register method
 * writes under the class lock, and each getter returns a new collection built under that lock, so
 * callers can iterate without holding it. Insertion-ordered maps and lists keep rows in
 * registration order. Replacing a key in a LinkedHashMap keeps that key's first position.
 */
package com.ixtafen.lib.console;

import androidx.annotation.DrawableRes;

import com.ixtafen.lib.console.imp.CheckImp;
import com.ixtafen.lib.console.imp.LauncherCallback;
import com.ixtafen.lib.console.imp.ServiceImp;
import com.ixtafen.lib.console.imp.SwitchCallback;
import com.ixtafen.lib.console.info.PluginInfo;
import com.ixtafen.lib.console.info.SwitchInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * What the SDK's parts show in the developer console: services (the five system ones by name,
 * the rest as custom rows), plugin screens, switches, check lists, and the callbacks run when the
 * app's launcher opens. A second registration under the same name (plugin: same screen) replaces
 * the first, so a part that registers on every start shows once.
 */
public final class IxtafenConsole {
    /**
     * Only these exact, case-sensitive names are sorted into systemServices.
     */
    public static final List<String> SYSTEM_SERVICES = Arrays.asList("analysis", "ad", "config", "event", "billing");

    public static final Map<String, ServiceImp> systemServices = new LinkedHashMap<>();
    public static final Map<String, ServiceImp> customServices = new LinkedHashMap<>();
    public static final Map<String, PluginInfo> plugins = new LinkedHashMap<>();
    public static final Map<String, SwitchInfo> switches = new LinkedHashMap<>();
    public static final List<CheckImp> checkLists = new ArrayList<>();
    public static final List<LauncherCallback> launcherCallbacks = new ArrayList<>();

    private IxtafenConsole() {
    }

    /**
     * A name outside the list, null included, lands in customServices.
     */
    public static synchronized void registerService(String name, ServiceImp service) {
        if (SYSTEM_SERVICES.contains(name)) {
            systemServices.put(name, service);
        } else {
            customServices.put(name, service);
        }
    }

    /**
     * Keyed by the activity's class name, not the label. Two labels for one screen leave only the
     * later one, while one label on two screens gives two tiles.
     */
    public static synchronized void registerPlugin(String name, @DrawableRes int iconId, Class<?> activityClass) {
        plugins.put(activityClass.getName(), new PluginInfo(name, iconId, activityClass));
    }

    public static synchronized void registerSwitch(String name, SwitchCallback callback) {
        switches.put(name, new SwitchInfo(name, callback));
    }

    /**
     * contains uses equals; for an implementation without its own equals, only the same instance
     * counts as a duplicate. The scan is linear.
     */
    public static synchronized void registerCheckList(CheckImp checkImp) {
        if (!checkLists.contains(checkImp)) {
            checkLists.add(checkImp);
        }
    }

    /**
     * Same duplicate rule as registerCheckList; callbacks keep the order they were added.
     */
    public static synchronized void registerLauncherCallback(LauncherCallback callback) {
        if (!launcherCallbacks.contains(callback)) {
            launcherCallbacks.add(callback);
        }
    }

    /**
     * The copies keep later registrations from changing a collection the console is already
     * showing.
     */
    public static synchronized Map<String, PluginInfo> getAllPlugin() {
        return new LinkedHashMap<>(plugins);
    }

    public static synchronized Collection<SwitchInfo> getAllSwitch() {
        return new ArrayList<>(switches.values());
    }

    public static synchronized Map<String, ServiceImp> getAllSystemService() {
        return new LinkedHashMap<>(systemServices);
    }

    public static synchronized Collection<ServiceImp> getAllCustomService() {
        return new ArrayList<>(customServices.values());
    }

    public static synchronized List<CheckImp> getAllCheckList() {
        return new ArrayList<>(checkLists);
    }

    public static synchronized List<LauncherCallback> getAllLauncherCallback() {
        return new ArrayList<>(launcherCallbacks);
    }
}
