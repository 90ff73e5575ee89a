/*
 * Assigns the user to weighted A/B test plans, stores those assignments, and answers parameter
 * lookups from several ranked sources. init passes initAsync to AsyncHelper. initAsync builds
 * sharedParameters, reloads the stored histories and only then sets initialized, so addTest,
 * initConfig and the getters need it to have finished. addTest checks a test, picks a plan by
 * weight through recordPlan, merges the plan's values into sharedParameters and notifies
 * listeners. getParameterValue searches admin overrides, sharedParameters, fixed values, joined
 * tests, unjoined configured tests and finally ConfigResolver, and records what it finds; each
 * store is saved as Gson JSON through ABTestHelper, with the marker "*#null#*" recording a null
 * value.
 */
package com.ixtafen.lib.config;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.abtest.ABValueListener;
import appinfo.InstallInfo;
import com.ixtafen.lib.config.abtest.config.ABConfig;
import com.ixtafen.lib.config.abtest.config.ABFixed;
import com.ixtafen.lib.config.abtest.config.ABPlan;
import com.ixtafen.lib.config.abtest.config.ABTestConfig;
import com.ixtafen.lib.config.abtest.info.ABValueInfo;
import com.ixtafen.lib.log.IxtafenLog;
import com.google.gson.reflect.TypeToken;

import velsavik.EventManager;
import sdk.SdkHolder;
import util.AsyncHelper;
import app.unity.GsonHolder;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * ABTest测试工具
 */
public class IxtafenABTest {
    /**
     * Install details read once at class load; isNewUser and meetsCondition compare its
     * first-install version code with its current one.
     */
    public static final InstallInfo appInfo = SdkHolder.getAppInfo();
    /**
     * Guarded by synchronizing on the list itself; addTest copies it under that lock before
     * calling out.
     */
    public static final List<ABValueListener> listeners = new ArrayList<>();
    /** 保存ABTest参与信息 **/
    public static Map<String, ABValueInfo> abHistory;
    /** 保存ABTest参数信息 **/
    public static Map<String, String> parameterHistory;
    /** 总的参数集合 **/
    public static Map<String, String> sharedParameters;
    /** 管理后台的数据 **/
    public static Map<String, ABValueInfo> adminHistory;

    /**
     * Setters and initConfig write into this one instance, and addTest registers tests in its
     * abList.
     */
    public static final ABTestConfig config = new ABTestConfig();
    /**
     * Set by initConfig(ABTestConfig); once true, the String overload returns without parsing.
     */
    public static boolean initConfigSuccess = false;

    /**
     * Becomes true only at the end of initAsync; addTest refuses every test until then.
     */
    public static final AtomicBoolean initialized = new AtomicBoolean(false);

    /**
     * Sixteen plan labels indexed by plan position; getPlanLetter falls back to a number from
     * position 16 on.
     */
    public static final String[] planLetters = new String[]{"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P"};

    /**
     * 设置需要附加ABTest方案的事件名
     *
     * @param eventNames 事件名集合
     */
    public static void setListenEvent(List<String> eventNames) {
        // Only events named here get AB suffixes appended in updateEvent.
        config.listenEvent = eventNames;
    }

    /**
     * 同时参与最大AB测试数量
     *
     * @param maxABSize
     */
    public static void setMaxABSize(int maxABSize) {
        // addTest refuses a new test once countValidTests reaches this value.
        config.maxABSize = maxABSize;
    }

    /**
     * 固定返回值
     *
     * @param param      参数名
     * @param fixedValue 固定值
     */
    public static void fixValue(@NonNull String param, @NonNull ABFixed fixedValue) {
        // Keyed by name: getFixedInfo looks the entry up by test name, and
        // findFixedInfoByParameter scans every entry for a parameter.
        config.fixed.put(param, fixedValue);
    }


    /**
     * 通过在线配置初始化ABTest
     *
     * @param configuration 在线配置
     */
    public static void initConfig(@Nullable String configuration) {
        // 如果读取成功过，则不再解析保存的在线配置
        if (initConfigSuccess) return;
        // Null or empty input leaves the configuration unchanged and the success flag false, so a
        // later call can still try.
        if (configuration == null || configuration.isEmpty()) {

            return;
        }
        try {
            // Parse errors are caught below and logged, and a null result is ignored.
            ABTestConfig config = GsonHolder.INSTANCE.getGson().fromJson(configuration, ABTestConfig.class);
            if (config != null) {
                initConfig(config);
            }
        } catch (Exception e) {
            logException("解析ABTest在线配置失败", e);
        }
    }

    /**
     * Needs initialization to have finished, because sharedParameters is created in initAsync and
     * addTest rejects every test until initialized is set, while initConfigSuccess is set at the
     * end either way. maxABSize is always copied; listenEvent is copied only when non-empty.
     */
    public static void initConfig(ABTestConfig config) {
        IxtafenABTest.config.maxABSize = config.maxABSize;
        if (config.listenEvent != null && !config.listenEvent.isEmpty()) {
            IxtafenABTest.config.listenEvent = config.listenEvent;
        }
        for (String parameter : config.fixed.keySet()) {
            ABFixed fixedInfo = config.fixed.get(parameter);
            if (fixedInfo != null) {
                IxtafenABTest.config.fixed.put(parameter, fixedInfo);
                // 保存到共享参数集中，开发者可以使用这个值
                for (String key : fixedInfo.parameterMap.keySet()) {
                    String value = fixedInfo.parameterMap.get(key);
                    if (value != null) {
                        // Unlike mergeParameters, this overwrites any value already in
                        // sharedParameters for the key.
                        sharedParameters.put(key, value);
                    }
                }
            }
        }


        if (!config.abList.isEmpty()) {
            for (ABConfig item : config.abList) {
                // Each configured test goes through the full addTest checks; a test rejected after
                // the duplicate check still stays in abList.
                addTest(item);
            }
        }
        logInfo("解析ABTest在线配置成功");
        initConfigSuccess = true;
    }

    /**
     * Shorthand that makes the fixed value apply to new users only.
     */
    public static void fixValue(@NonNull String param, @NonNull Map<String, String> parameterMap) {
        fixValue(param, parameterMap, true);
    }


    public static void fixValue(@NonNull String param, @NonNull Map<String, String> parameterMap, boolean isOnlyNew) {
        // isOnlyNew limits the value to users whose first installed version equals the current one
        // (see findFixedInfoByParameter).
        ABFixed sing = new ABFixed();
        sing.isOnlyNew = isOnlyNew;
        sing.parameterMap = parameterMap;
        config.fixed.put(param, sing);
    }


    /**
     * 添加测试，随机获取方案
     *
     * @param abTest 测试描述
     */
    public static boolean addTest(ABConfig abTest) {
        if (!isInit()) {
            logError("不参与，请先调用初始化方法");
            return false;
        }
        if (abTest == null) {
            logError("不参与，空的ABTest配置");
            return false;
        }
        // init prepares the test before check decides whether it is usable.
        abTest.init();
        if (!abTest.check()) {
            logError("不参与，空的ABTest配置");
            return false;
        }
        // A name already in abList is rejected before the test is registered below. Every later
        // rejection happens after registration, so appendAbParameters and
        // findConfigInfoByParameter still see that test.
        if (config.findTest(abTest.name) != null) {
            logError("不参与，存在的测试:" + abTest.name);
            return false;
        }
        // 放到ABTest管理器
        config.abList.add(abTest);


        // 已经有固定值
        if (getFixedInfo(abTest.name) != null) {
            logError("不参与，已经有固定值:" + abTest.name);
            return false;
        }
        // 已经获取过
        if (getTestInfo(abTest.name) != null) {
            logError("不参与，之前参与过该AB了:" + abTest.name);
            return false;
        }
        // 超过最大测试参与次数
        int validSize = countValidTests();
        // Example: with maxABSize 2 and two valid entries in abHistory, validSize is 2 and the
        // test is refused. Invalid records, such as fixed values or configured defaults, do not
        // count.
        if (validSize >= IxtafenABTest.config.maxABSize) {
            logError("不参与，超过最大测试参与次数限制:" + abTest.name + "," + validSize);
            return false;
        }

        // 不满足条件
        if (!meetsCondition(abTest)) {
            logError("不参与，不满足当前ABTest条件:" + abTest.name);
            return false;
        }
        // 已经获取过相同参数的值
        if (!abTest.ignoreGetHistory && !isParameterFree(abTest)) {
            logError("不参与，之前已经获取过相同参数的值:" + abTest.name);
            return false;
        }
        // 记录方案
        ABValueInfo abValueInfo = recordPlan(abTest);
        // Values go into sharedParameters only for keys not already there, so a value already
        // served keeps priority over the new plan.
        mergeParameters(abValueInfo);
        String planName = getPlanLetter(abValueInfo.position);
        logInfo("参与了测试【" + abTest.name + "】【" + planName + "】方案\n" + abValueInfo.toParameterString());
        // Records the test name and plan letter as a user property, e.g. "shop_B" for position 1.
        EventManager.setUserProperty("abtest", getPlanFullName(abTest.name));
        List<ABValueListener> snapshot;
        synchronized (listeners) {
            // Listeners run on a copy outside the lock, so a callback can add or remove listeners
            // without a ConcurrentModificationException.
            snapshot = new ArrayList<>(listeners);
        }
        for (ABValueListener listener : snapshot) {
            listener.onValueReceived(abValueInfo);
        }
        return true;
    }

    /**
     * 通过权重随机获取方案
     *
     * @return 随机到的方案的下标
     */
    public static int pickPlanIndex(ABConfig abTest) {
        // Draws a point below the total weight and returns the plan whose cumulative range
        // contains it. Example: weights 3 and 1 give a total of 4; a draw of 0 to 2 returns index
        // 0, and a draw of 3 returns index 1.
        int maxWeight = 0;
        for (ABPlan plan : abTest.getData()) {
            maxWeight += plan.weight;
        }
        int endWeight = (int) (Math.random() * maxWeight);
        int startWeight = 0;
        int index = 0;
        for (ABPlan plan : abTest.getData()) {
            // A plan with weight zero or less adds nothing to startWeight, so it cannot be the
            // plan whose range holds the draw.
            if (plan.weight > 0) {
                startWeight += plan.weight;
            }
            if (endWeight < startWeight) {
                return index;
            }
            index++;
        }
        // Reached only when no cumulative weight exceeds the draw, e.g. when every weight is zero
        // and the draw is 0.
        return -1;
    }


    /**
     * 是否参与了某个有效的测试
     *
     * @param testInfo ABTest名字
     * @return true 有效，false无效
     */
    public static boolean canTest(String testInfo) {
        // True only for a recorded assignment still marked valid; fixed values and configured
        // defaults are recorded as invalid.
        ABValueInfo abValueInfo = getTestInfo(testInfo);
        return abValueInfo != null && abValueInfo.isValid();
    }


    /**
     * 创建一个没有参与到测试里的abTest，主要是确保某些值在用户上不变
     *
     * @param abInfo    ABTest名字
     * @param customVal 所有分组值
     * @return 此次测试结果
     */
    public static ABValueInfo createInvalidABTest(String abInfo, List<String> customVal) {
        // A name already in history returns that record unchanged, so the user keeps the same
        // value on every call.
        ABValueInfo oldABValue = getTestInfo(abInfo);
        if (oldABValue != null) return oldABValue;

        ABConfig newAbConfig = new ABConfig();
        newAbConfig.name = abInfo;
        List<ABPlan> datas = new ArrayList<>();
        // Each value becomes an equally weighted plan whose only parameter is named after the
        // test, e.g. values "x" and "y" each get a one-in-two chance.
        for (int i = 0; i < customVal.size(); i++) {
            ABPlan newPlan = new ABPlan();
            Map<String, String> parameterMap = new HashMap<>();
            parameterMap.put(abInfo, customVal.get(i));
            newPlan.weight = 1;
            newPlan.parameter = parameterMap;
            datas.add(newPlan);
        }
        newAbConfig.setData(datas);
        ABValueInfo valueInfo = recordPlan(newAbConfig);
        // recordPlan stored the record as valid; it is marked invalid and saved again so it never
        // counts toward maxABSize or reports as a joined test.
        valueInfo.isValid = false;
        saveToStorage("ab_test_ab_history_v3", GsonHolder.INSTANCE.getGson().toJson(abHistory));
        return valueInfo;
    }


    /**
     * 记录测试方案
     */
    @NonNull
    public static ABValueInfo recordPlan(ABConfig abTest) {
        // pos indexes getData() below, so this relies on pickPlanIndex finding a plan.
        int pos = pickPlanIndex(abTest);
        ABValueInfo abValueInfo = new ABValueInfo(abTest.name, abTest.desc);
        abValueInfo.position = pos;
        abValueInfo.isValid = true;
        ABPlan abPlan = abTest.getData().get(pos);
        Map<String, String> parameterMap = abPlan.parameter;
        for (String name : parameterMap.keySet()) {
            String value = parameterMap.get(name);
            // Null or empty values are dropped, so such a parameter falls through to later sources
            // in getParameterValue.
            if (value != null && !value.isEmpty()) {
                abValueInfo.parameterMap.put(name, value);
            }
        }
        // Replaces any earlier record under the same name and saves the whole history.
        abHistory.put(abTest.name, abValueInfo);
        saveToStorage("ab_test_ab_history_v3", GsonHolder.INSTANCE.getGson().toJson(abHistory));
        return abValueInfo;
    }

    /**
     * 检测配置是否满足
     *
     * @return true：满足，false不满足
     */
    public static boolean meetsCondition(ABConfig abTest) {
        // When ctrl is present, it can veto the test before the version rules are checked.
        if (abTest.getData() == null) return false;
        // 检测控制
        if (abTest.ctrl != null && !abTest.ctrl.check()) return false;

        boolean meet = true;
        // A new user here is one whose first installed version code equals the current one.
        // Example: with appVer 30, first and current 30 pass both new-user rules, while first 28
        // and current 30 fail both even though the current version is 30.
        if (abTest.isOnlyNew) { // 仅新用户
            if (abTest.isOnlyEqualVer) { // 等于目标版本
                meet = appInfo.getFirstVersionCode() == appInfo.getVersionCode() && appInfo.getFirstVersionCode() == abTest.appVer;
            } else { // 大于或等于
                meet = appInfo.getFirstVersionCode() == appInfo.getVersionCode() && appInfo.getFirstVersionCode() >= abTest.appVer;
            }
        } else if (abTest.isOnlyEqualVer) { // 等于目标版本
            // For all users, the rule is only an exact match or an at-least match on the current
            // version code.
            meet = appInfo.getVersionCode() == abTest.appVer;
        } else {//大于或等于
            meet = appInfo.getVersionCode() >= abTest.appVer;
        }
        return meet;
    }

    /**
     * Adds only absent keys and skips null values, so the first source merged for a key wins.
     */
    public static void mergeParameters(ABValueInfo valueInfo) {
        for (String key : valueInfo.parameterMap.keySet()) {
            String value = valueInfo.parameterMap.get(key);
            if (value != null && !sharedParameters.containsKey(key)) {
                sharedParameters.put(key, value);
            }
        }
    }

    public static void saveToStorage(String key, String value) {
        ABTestHelper.putValue(key, value);
    }

    /**
     * False when there are no plans, or when any parameter of any plan has a fixed value that
     * applies to this user, belongs to a recorded test, or was recorded by getParameterValue's
     * fallback. addTest uses this so a test does not change a value the user has already been
     * served.
     */
    public static boolean isParameterFree(ABConfig abTest) {
        if (abTest.getData() == null) return false;
        boolean getHistory = false;
        for (ABPlan plan : abTest.getData()) {
            Map<String, String> parameterMap = plan.parameter;
            for (String parameterName : parameterMap.keySet()) {
                // 判断是否有固参中的参数
                if (findFixedInfoByParameter(parameterName) != null) {
                    getHistory = true;
                    continue;
                }

                // 判断是否有ABTest中的参数
                if (findInfoByParameter(parameterName) != null || parameterHistory.containsKey(parameterName)) {
                    getHistory = true;
                }
            }
        }
        return !getHistory;
    }

    /**
     * 从未参与的在线配置测试中查找参数，取第一个方案的值
     */
    @Nullable
    public static ABValueInfo findConfigInfoByParameter(String parameter) {
        // Searches only tests the user has not validly joined, and only their first plan, which
        // acts as the default.
        for (ABConfig config : config.abList) {
            if (config == null || canTest(config.name)) continue;
            if (config.getData() == null || config.getData().size() <= 0) continue;
            Map<String, String> parameterMap = config.getData().get(0).parameter;
            if (!parameterMap.containsKey(parameter)) continue;
            // A value recorded earlier by the fallback path is written into the first plan's own
            // map, which the returned record also uses.
            if (parameterHistory.containsKey(parameter)) {
                String history = parameterHistory.get(parameter);
                parameterMap.put(parameter, history);
            }
            ABValueInfo abValueInfo = new ABValueInfo(config.name, config.desc);
            // Position -1 and isValid false mark a default read, not an assignment.
            abValueInfo.position = -1;
            abValueInfo.isValid = false;
            abValueInfo.parameterMap = parameterMap;
            return abValueInfo;
        }
        return null;
    }


    /**
     * 获取一个参数的值
     *
     * @param parameter    参数名
     * @param defaultValue 默认值
     */
    @Nullable
    public static String getString(@NonNull String parameter, @Nullable String defaultValue) {
        return getParameterValue(parameter, defaultValue);

    }

    /**
     * 获取一个参数的值(int)
     *
     * @param parameter    参数名
     * @param defaultValue 默认值
     */
    public static int getInt(@NonNull String parameter, int defaultValue) {
        // The default is passed as text, so a missing parameter returns the default itself; a
        // value that fails to parse also gives the default.
        String value = getString(parameter, String.valueOf(defaultValue));
        if (value == null || value.isEmpty()) return defaultValue;
        try {
            return Integer.parseInt(value);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return defaultValue;
    }

    /**
     * 获取一个参数的值(float)
     *
     * @param parameter    参数名
     * @param defaultValue 默认值
     */
    public static float getFloat(@NonNull String parameter, float defaultValue) {
        String value = getString(parameter, String.valueOf(defaultValue));
        if (value == null || value.isEmpty()) return defaultValue;
        try {
            return Float.parseFloat(value);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return defaultValue;
    }

    /**
     * 获取一个参数的值(long)
     *
     * @param parameter    参数名
     * @param defaultValue 默认值
     */
    public static long getLong(@NonNull String parameter, long defaultValue) {
        String value = getString(parameter, String.valueOf(defaultValue));
        if (value == null || value.isEmpty()) return defaultValue;
        try {
            return Long.parseLong(value);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return defaultValue;
    }

    /**
     * 获取一个参数的值(boolean)
     *
     * @param parameter    参数名
     * @param defaultValue 默认值
     */
    public static boolean getBoolean(@NonNull String parameter, boolean defaultValue) {
        String value = getString(parameter, String.valueOf(defaultValue));
        if (value == null || value.isEmpty()) return defaultValue;
        try {
            // Boolean.parseBoolean does not throw: any text other than "true" in any letter case,
            // e.g. "yes", gives false.
            return Boolean.parseBoolean(value);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return defaultValue;
    }

    @Nullable
    public static <T> T getFormJson(@NonNull String parameter, Class<T> classOfT) {
        // With a null default, a missing or empty parameter returns null; malformed JSON also
        // returns null.
        String value = getString(parameter, null);
        if (value == null || value.isEmpty()) return null;
        try {
            return GsonHolder.INSTANCE.getGson().fromJson(value, classOfT);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Nullable
    public static <T> T getFormJson(@NonNull String parameter, Type typeOfT) {
        // Same as the Class overload, but for generic types such as one built with TypeToken.
        String value = getString(parameter, null);
        if (value == null || value.isEmpty()) return null;
        try {
            return GsonHolder.INSTANCE.getGson().fromJson(value, typeOfT);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * 获取参数值
     */
    @Nullable
    public static String getParameterValue(@NonNull String parameter, @Nullable String defaultValue) {
        // 管理后台的值优先级最高，直接返回不保存
        ABValueInfo info = findAdminInfoByParameter(parameter);
        // Admin overrides exist only when adminHistory was loaded, which happens in debug builds;
        // they are returned without being recorded anywhere.
        if (info == null) {
            // 检测总的参数共享集中是否有
            if (sharedParameters.containsKey(parameter)) {
                String sharedValue = sharedParameters.get(parameter);
                // A stored empty value is replaced by the caller's default, recorded as the null
                // marker when that default is null, so the next call returns it.
                if (sharedValue != null && !sharedValue.isEmpty()) {
                    return unwrapNull(sharedValue);
                } else {
                    // 值为空时写入默认值
                    sharedParameters.put(parameter, defaultValue == null ? "*#null#*" : defaultValue);
                    AsyncHelper.execute(() -> saveParameterHistory());
                    return defaultValue;
                }
            }

            // 先从固定值队列里取
            info = findFixedInfoByParameter(parameter);
            // Sources from here on: fixed values, then tests recorded in abHistory, then the first
            // plan of unjoined configured tests, then ConfigResolver.
            if (info == null) {
                // 从ABTest管理器里取
                info = findInfoByParameter(parameter);
                if (info == null) {
                    // 从ABTest在线配置里取
                    info = findConfigInfoByParameter(parameter);
                    if (info == null) {
                        // 记录到ABTest历史参数集
                        String value = ConfigResolver.resolveValue(parameter, defaultValue);
                        // The fallback result is recorded, with null as the marker, so
                        // isParameterFree later keeps a new test from changing this parameter.
                        synchronized (parameterHistory) {
                            parameterHistory.put(parameter, value == null ? "*#null#*" : value);
                            saveToStorage("ab_test_parameter_history", GsonHolder.INSTANCE.getGson().toJson(parameterHistory));
                        }
                        return value;
                    }

                    // 保存ab信息
                    abHistory.put(info.name, info);
                    saveToStorage("ab_test_ab_history_v3", GsonHolder.INSTANCE.getGson().toJson(abHistory));
                }

            } else {
                // 保存ab信息
                abHistory.put(info.name, info);
                // A fixed value is recorded under its key in config.fixed; for isOnlyNew entries,
                // getFixedInfo later returns this record.
                saveToStorage("ab_test_ab_history_v3", GsonHolder.INSTANCE.getGson().toJson(abHistory));
            }
            // 保存到共享参数集中，开发者可以使用这个值
            mergeParameters(info);
        }

        // info is non-null here, and the marker turns back into null. Because info was merged into
        // sharedParameters above, later calls for this parameter stop at the shared-map check.
        return unwrapNull(info.parameterMap.get(parameter));
    }


    /**
     * 添加一个监听器，从线程安全问题考虑，使用前最好先移除已经存在的监听器。
     */
    public static void addOnABTestListener(@Nullable ABValueListener listener) {
        // Removing first keeps each listener in the list at most once.
        synchronized (listeners) {
            // 先移除，再添加
            listeners.remove(listener);
            listeners.add(listener);
        }
    }


    /**
     * 移除一个监听器
     */
    public static void removeOnABTestListener(@NonNull ABValueListener listener) {
        synchronized (listeners) {
            listeners.remove(listener);
        }
    }

    public static void loadTestHistory() {
        // Loaded entries are merged into sharedParameters, and initAsync runs this before
        // loadAdminHistory, so stored test values win over admin ones in that map;
        // getParameterValue still checks admin first.
        if (abHistory == null) {
            abHistory = new ConcurrentHashMap<>();
        }
        String abHistoryJson = ABTestHelper.getString("ab_test_ab_history_v3", null);
        if (abHistoryJson != null && !abHistoryJson.isEmpty()) {
            try {
                // The TypeToken subclass keeps the generic map type for Gson. Malformed JSON is
                // caught and leaves abHistory as it was.
                Type type = new TypeToken<Map<String, ABValueInfo>>(){}.getType();
                Map<String, ABValueInfo> abValueInfoMap = GsonHolder.INSTANCE.getGson().fromJson(abHistoryJson, type);
                if (abValueInfoMap != null) {
                    for (String key : abValueInfoMap.keySet()) {
                        ABValueInfo valueInfo = abValueInfoMap.get(key);

                        if (valueInfo != null) {
                            abHistory.put(key, valueInfo);
                            mergeParameters(valueInfo);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void showAdminActivity(Context context) {
        // The activity is addressed by class name inside the app's own package.
        ComponentName componentName = new ComponentName(context.getPackageName(), "com.ixtafen.abtest.activity.ABTestActivity");
        Intent intent = new Intent();
        intent.setData(Uri.parse("ew://abtest.example/main?token=YOUR_ADMIN_TOKEN"));
        intent.setComponent(componentName);
        // NEW_TASK is required when starting an activity from a context that is not an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }


    public static void loadAdminHistory() {
        // Outside debug builds adminHistory stays null, so findAdminInfoByParameter returns null
        // and setParameter does nothing.
        if (!SdkHolder.isDebug()) return;
        if (adminHistory == null) {
            adminHistory = new ConcurrentHashMap<>();
        }
        final String abHistoryJson = ABTestHelper.getString("ab_test_admin_history", null);
        if (abHistoryJson != null && !abHistoryJson.isEmpty()) {
            try {
                Type type = new TypeToken<Map<String, ABValueInfo>>(){}.getType();
                final Map<String, ABValueInfo> abValueInfoMap = GsonHolder.INSTANCE.getGson().fromJson(abHistoryJson, type);
                if (abValueInfoMap != null) {
                    for (String key : abValueInfoMap.keySet()) {
                        ABValueInfo valueInfo = abValueInfoMap.get(key);
                        if (valueInfo != null) {
                            adminHistory.put(key, valueInfo);
                            mergeParameters(valueInfo);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void loadParameterHistory() {
        if (parameterHistory == null) {
            parameterHistory = new ConcurrentHashMap<>();
        }
        String storageInfo = ABTestHelper.getString("ab_test_parameter_history", null);
        if (storageInfo != null && !storageInfo.isEmpty()) {
            try {
                Type type = new TypeToken<Map<String, String>>(){}.getType();
                Map<String, String> valueInfoMap = GsonHolder.INSTANCE.getGson().fromJson(storageInfo, type);
                if (valueInfoMap != null) {
                    for (String key : valueInfoMap.keySet()) {
                        String value = valueInfoMap.get(key);
                        // Null values are skipped because ConcurrentHashMap rejects them.
                        if (value != null) {
                            parameterHistory.put(key, value);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    public static void initAsync() {
        // A fresh shared map on each run; the loaders below refill it from the stored records.
        sharedParameters = new ConcurrentHashMap<>();
        // 加载ABTest历史记录
        loadTestHistory();
        loadAdminHistory();
        loadParameterHistory();
        if (SdkHolder.isDebug()) {
            // Debug-only log of every recorded test with its plan letter and validity.
            int validSize = countValidTests();
            if (validSize > 0) {
                StringBuilder builder = new StringBuilder();
                builder.append("用户ABTest参与历史:有效次数(").append(validSize).append(")");
                int i = 1;
                for (String name : IxtafenABTest.abHistory.keySet()) {
                    ABValueInfo abValueInfo = IxtafenABTest.abHistory.get(name);
                    if (abValueInfo == null) continue;
                    String letter = getPlanLetter(abValueInfo.position);
                    builder.append("\n\t")
                            .append("【").append(i).append("】")
                            .append("【").append(name).append("】")
                            .append("【方案").append(letter).append("】")
                            .append(abValueInfo.isValid() ? "【有效】" : "【无效】")
                            .append("\n")
                            .append(abValueInfo.toParameterString());
                    i++;
                }
                logInfo(builder.toString());
            }
        }
        // Set last so that isInit reports true only once all histories are in memory.
        initialized.set(true);
    }

    public static void setParameter(String abName, String parameterName, @Nullable String parameterValues) {
        // Has an effect only after loadAdminHistory created adminHistory, i.e. in debug builds.
        if (adminHistory == null) return;
        ABValueInfo info = getTestInfo(abName);
        // Without a valid joined test, a new record holding just this parameter is made. Otherwise
        // the joined record itself is edited, which changes its stored values.
        if (info == null || !info.isValid()) {
            info = new ABValueInfo(abName, "");
            info.parameterMap.put(parameterName, parameterValues == null ? "*#null#*" : parameterValues);
            // 保存到管理后台的缓存中
            adminHistory.put(info.name, info);
            saveToStorage("ab_test_admin_history", GsonHolder.INSTANCE.getGson().toJson(adminHistory));
        } else {
            // 保存到管理后台的缓存中
            info.parameterMap.put(parameterName, parameterValues == null ? "*#null#*" : parameterValues);
            adminHistory.put(info.name, info);
            saveToStorage("ab_test_admin_history", GsonHolder.INSTANCE.getGson().toJson(adminHistory));
        }
        // 保存到ab测试的缓存中
        abHistory.put(info.name, info);
        // The record is also written to abHistory, replacing any earlier one under that name;
        // mergeParameters does not replace a key already in sharedParameters.
        saveToStorage("ab_test_ab_history_v3", GsonHolder.INSTANCE.getGson().toJson(abHistory));
        mergeParameters(info);
    }

    public static void saveParameterHistory() {
        String infoJson = GsonHolder.INSTANCE.getGson().toJson(parameterHistory);
        saveToStorage("ab_test_parameter_history", infoJson);
    }


    @Nullable
    public static String unwrapNull(String value) {
        // Turns the marker stored for null values back into null.
        return "*#null#*".equals(value) ? null : value;
    }

    /**
     * 获取所有ABTest历史记录
     */
    public static List<ABValueInfo> getAllTest() {
        List<ABValueInfo> all = new ArrayList<>();
        // A new list, so callers can change the list without touching abHistory; the records
        // themselves are shared.
        all.addAll(abHistory.values());
        return all;
    }

    @NonNull
    public static InstallInfo getAppInfo() {
        return appInfo;
    }

    /**
     * 获取ABTest的历史记录, 不存在返回null
     */
    @Nullable
    public static ABValueInfo getTestInfo(String abName) {
        if (abHistory.containsKey(abName)) {
            return abHistory.get(abName);
        }
        return null;
    }

    @Nullable
    public static ABValueInfo findInfoByParameter(String parameterName) {
        // Returns the first record holding the parameter; ConcurrentHashMap iteration order is
        // unspecified, so when several records match, which one is returned is not fixed.
        for (String key : abHistory.keySet()) {
            ABValueInfo info = abHistory.get(key);
            if (info == null) continue;
            if (info.parameterMap.containsKey(parameterName)) {
                return info;
            }
        }
        return null;
    }

    public static ABValueInfo findAdminInfoByParameter(String parameterName) {
        if (adminHistory == null) return null;
        for (String key : adminHistory.keySet()) {
            ABValueInfo info = adminHistory.get(key);
            if (info == null) continue;
            if (!info.parameterMap.isEmpty()) {
                if (info.parameterMap.containsKey(parameterName)) {
                    return info;
                }
            }
        }
        return null;
    }

    @Nullable
    public static ABValueInfo getFixedInfo(String parameter) {
        // Looked up by test name; addTest uses this to refuse a test that already has a fixed
        // value.
        ABFixed fixed = config.getFixed(parameter);
        if (fixed == null || fixed.parameterMap.isEmpty()) return null;
        // 首次进入生效逻辑，如果曾经获取过，就会返回
        if (fixed.isOnlyNew) {
            ABValueInfo info = getTestInfo(parameter);
            if (info != null) return info;
        }
        ABValueInfo info = new ABValueInfo(parameter, fixed.desc);
        info.position = -1;
        info.isValid = false;
        info.parameterMap = fixed.parameterMap;
        return info;
    }

    @Nullable
    public static ABValueInfo findFixedInfoByParameter(String parameter) {
        for (String key : config.fixed.keySet()) {
            ABFixed fixed = config.fixed.get(key);
            // An entry with an empty map is skipped.
            if (fixed == null || fixed.parameterMap.isEmpty()) continue;
            // New-user-only entries are ignored for users who updated from an older version.
            if (fixed.isOnlyNew && !isNewUser()) continue;
            if (!fixed.parameterMap.containsKey(parameter)) continue;
            ABValueInfo info = new ABValueInfo(key, fixed.desc);
            info.position = -1;
            info.isValid = false;
            info.parameterMap = fixed.parameterMap;
            return info;
        }
        return null;
    }

    public static boolean isInit() {
        return initialized.get();
    }

    /**
     * 在线配置是否解析成功
     */
    public static boolean isInitConfigSuccess() {
        return initConfigSuccess;
    }

    /**
     * 是不是新用户
     */
    public static boolean isNewUser() {
        // Example: first installed version 28 and current version 30 give false.
        return appInfo.getFirstVersionCode() == appInfo.getVersionCode();
    }

    public static void setChannel(String channel) {
    }

    public static void event(String eventName, String value) {
        Map<String, Object> params = new HashMap<>();
        params.put("data", value);
        event(eventName, params);
    }

    public static void event(String eventName, Map<String, Object> params) {
    }

    public static void updateEvent(String eventName, String value) {
        Map<String, Object> params = new HashMap<>();
        params.put("data", value);
        updateEvent(eventName, params);
    }

    public static void updateEvent(String eventName, Map<String, Object> params) {
        // params is changed in place, and only for names set through setListenEvent or the online
        // configuration.
        if (config.listenEvent != null && config.listenEvent.contains(eventName)) {
            appendAbParameters(params);
        }
    }

    public static void appendAbParameters(Map<String, Object> params) {
        // Keys are copied because new keys are added during the loop; iterating keySet directly
        // would fail, and the added keys would get suffixed again.
        List<String> originalKeys = new ArrayList<>(params.keySet());
        for (ABConfig config : IxtafenABTest.config.abList) {
            if (config == null) continue;
            // 遍历键的副本，循环中会写入新的键
            for (String parameterKey : originalKeys) {
                Object parameterValue = params.get(parameterKey);
                if (parameterValue == null) continue;
                // Example: params {"level": "5"} and a valid test "shop" at position 1 add
                // "level_AB_shop" = "5_B".
                ABValueInfo info = getTestInfo(config.name);
                if (info != null && info.isValid()) {
                    String plan = getPlanName(info.name);
                    String finalKey = parameterKey + "_AB_" + info.name;
                    String finalValue = String.valueOf(parameterValue) + "_" + plan;
                    params.put(finalKey, finalValue);
                }
            }
        }
    }


    /**
     * 平台事件收集的ab名称的方案名
     */
    public static String getPlanFullName(String abName) {
        // Absent or invalid tests get letter A, the same as position 0.
        ABValueInfo abValue = getTestInfo(abName);
        if (abValue != null && abValue.isValid()) {
            return abName + "_" + getPlanLetter(abValue.position);
        } else {
            return abName + "_" + getPlanLetter(-1);
        }
    }

    /**
     * ab名称参数对应的方案名
     */
    public static String getPlanName(String abName) {
        ABValueInfo abValue = getTestInfo(abName);
        return getPlanLetter(abValue != null && abValue.isValid() ? abValue.position : -1);
    }

    public static String getPlanLetter(int position) {
        // Example: -1 and 0 give "A", 15 gives "P", and 16 gives "17".
        if (position <= -1) return "A";
        if (position < planLetters.length) {
            return planLetters[position];
        }
        return String.valueOf(position + 1);
    }

    public static int countValidTests() {
        int size = 0;
        // Records marked invalid (fixed values, configured defaults, createInvalidABTest results)
        // are not counted.
        for (ABValueInfo info : abHistory.values()) {
            if (info.isValid()) {
                size++;
            }
        }
        return size;
    }

    public static void init(Context context, boolean isLogFile) {
        // Returns early only once initAsync has finished; the loading itself is handed to
        // AsyncHelper.
        if (initialized.get()) return;
        ABTestHelper.init(context);
        AsyncHelper.execute(IxtafenABTest::initAsync);
    }

    public static void logError(String message) {
        IxtafenLog.e("【ABTest】" + message);
    }

    public static void logException(String message, Exception e) {
        IxtafenLog.e("【ABTest】" + message, e);
    }

    public static void logInfo(String message) {
        IxtafenLog.i("【ABTest】" + message);
    }
}
