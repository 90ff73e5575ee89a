/*
 * Resolves remote configuration parameters from a rules JSON by testing conditions against local
 * device and install variables. loadRules runs four steps in a fixed order. It restores saved A/B
 * enrollments into abTests, then fills variables with built-in values and persisted random draws.
 * Next it evaluates each named filter into filterResults. Last, for each parameter, it picks the
 * first conditional value whose named filters all passed. Condition objects are walked recursively
 * by matchesConditions, which hands each variable to a comparator chosen by its ValueType. All
 * state lives in static maps that persist between calls, and only parameters has a clearing method
 * here.
 */
package com.ixtafen.service.core;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixtafen.lib.log.IxtafenLog;
import com.ixtafen.service.core.info.ValueInfo;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import appinfo.InstallInfo;
import prefs.PrefsStore;
import sdk.SdkHolder;
import version.Version;

public class RuleConfig {
    /**
     * Read once when the class initialises; parseVariables takes the version name, first-install
     * date and first version from it.
     */
    public static final InstallInfo appInfo = SdkHolder.getAppInfo();
    /**
     * Variable name to current value and type. Filled by parseVariables and read by every
     * condition check, so it must be populated before filters are evaluated.
     */
    public static final Map<String, VariableInfo> variables = new HashMap<>();
    /**
     * Filter name to its evaluated result. matchesFilters treats a name with no entry as failing.
     * Entries from earlier loads stay until overwritten, because nothing here clears this map.
     */
    public static final Map<String, Boolean> filterResults = new HashMap<>();
    /**
     * Parameter key to the ValueInfo chosen by chooseValue. Only clearParameters empties it, so
     * keys missing from a newer rules JSON keep their old value.
     */
    public static final Map<String, ValueInfo> parameters = new HashMap<>();
    /**
     * A/B enrollments keyed by parameter name, as written by chooseValue. A parameter holds at
     * most one plan at a time. The map is mirrored to preferences as JSON by saveAbTestHistory.
     */
    public static final Map<String, ABTestInfo> abTests = new HashMap<>();

    /**
     * Shares the "com.service.value_" key prefix with saveIntValue, so a random integer drawn in
     * parseVariables is read back here under the same variable name.
     */
    public static int getStoredInt(String name, int defaultVal) {
        return PrefsStore.getInt("com.service.value_" + name, defaultVal);
    }

    public static boolean hasVariable(String key) {
        return variables.containsKey(key);
    }

    /**
     * Returns null both when the key is absent and when getString throws, so callers cannot tell a
     * missing field from an unreadable one.
     */
    @Nullable
    public static String getOptionalString(JSONObject object, String name) {
        if (object.has(name)) {
            try {
                return object.getString(name);
            } catch (JSONException e) {
                e.printStackTrace();
                return null;
            }
        }
        return null;
    }

    @Nullable
    public static ValueInfo getValueInfo(String name) {
        if (parameters.containsKey(name)) {
            return parameters.get(name);
        } else {
            return null;
        }
    }

    /**
     * Whole days elapsed, truncated by integer division. For example, a difference of 90,000,000
     * ms becomes 90,000 s, then 25 h, then 1 day. A time in the future gives zero or a negative
     * count, and an input of 0 counts days since the epoch.
     */
    public static int daysSince(long timeMillisec) {
        long currTime = System.currentTimeMillis();
        long diff = (currTime - timeMillisec) / 1000 / 3600 / 24;
        return (int) diff;
    }

    /**
     * Loads only while the map is empty, so enrollments made in memory during this process are
     * never replaced by the stored copy on a later loadRules.
     */
    public static void loadAbTestHistory() {
        if (abTests.isEmpty()) {
            String abTestHistory = PrefsStore.getString("ixtafen_service_ab_test_history", null);
            if (abTestHistory != null) {
                try {
                    JSONObject json = new JSONObject(abTestHistory);
                    Iterator<String> it = json.keys();
                    while (it.hasNext()) {
                        String abTestCode = it.next();
                        // A non-object entry throws and ends the loop, but the entries already put
                        // stay loaded.
                        JSONObject item = json.getJSONObject(abTestCode);
                        String abTestName = getOptionalString(item, "name");
                        String plan = getOptionalString(item, "plan");
                        String filter = getOptionalString(item, "filter");
                        ABTestInfo abTest = new ABTestInfo();
                        abTest.name = abTestName;
                        abTest.plan = plan;
                        abTest.filter = filter;
                        abTests.put(abTestCode, abTest);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Writes the whole map as one JSON string keyed by map key. An empty map writes nothing, which
     * leaves any previously stored history in place.
     */
    public static void saveAbTestHistory() {
        if (!abTests.isEmpty()) {
            JSONObject json = new JSONObject();
            for (String code : abTests.keySet()) {
                ABTestInfo abTest = abTests.get(code);
                if (abTest != null) {
                    try {
                        JSONObject item = new JSONObject();
                        // org.json's put drops a key whose value is null, so unset fields such as
                        // filter are left out and come back as null through getOptionalString.
                        item.put("name", abTest.name);
                        item.put("plan", abTest.plan);
                        item.put("filter", abTest.filter);
                        json.put(code, item);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
            PrefsStore.putString("ixtafen_service_ab_test_history", json.toString());
        }
    }

    /**
     * Lower-cased country of the default locale. This is the "region" variable that string
     * conditions compare against.
     */
    public static String getRegion() {
        return Locale.getDefault().getCountry().toLowerCase();
    }

    /**
     * Parses a "yyyy-MM-dd" string as midnight in the default time zone and returns epoch
     * milliseconds. A parse failure returns 0. The format is lenient by default, so out-of-range
     * fields roll over instead of failing.
     */
    public static long parseDate(String dateStr) {
        SimpleDateFormat format = (SimpleDateFormat) DateFormat.getDateInstance(DateFormat.MEDIUM, Locale.ENGLISH);
        format.applyPattern("yyyy-MM-dd");
        Date date = null;
        try {
            date = format.parse(dateStr);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        if (date != null) {
            return date.getTime();
        } else {
            return 0;
        }
    }

    /**
     * Formats the current moment with the same pattern as parseDate, so parseDate(today()) gives
     * local midnight of today.
     */
    public static String today() {
        Date today = new Date();
        SimpleDateFormat format = (SimpleDateFormat) DateFormat.getDateInstance(DateFormat.MEDIUM, Locale.ENGLISH);
        format.applyPattern("yyyy-MM-dd");
        return format.format(today);
    }

    public static void saveFloatValue(String name, float value) {
        PrefsStore.putFloat("com.service.value_" + name, value);
    }

    public static void saveIntValue(String name, int value) {
        PrefsStore.putInt("com.service.value_" + name, value);
    }

    public static float getStoredFloat(String name, float defaultVal) {
        return PrefsStore.getFloat("com.service.value_" + name, defaultVal);
    }

    /**
     * Rebuilds the built-in variables on every call, then adds custom ones from the "variables"
     * object. Custom keys are put after the built-ins, so a custom key with a built-in name
     * replaces it. Random values are drawn once and stored, so a user keeps the same bucket across
     * launches. A JSONException ends processing of the remaining custom variables, but logging
     * still runs.
     */
    public static void parseVariables(JSONObject variableJson, boolean tested) {
        variables.put("version", new VariableInfo(appInfo.getVersionName(), ValueType.Version));
        variables.put("platform", new VariableInfo("android", ValueType.String));
        variables.put("channel", new VariableInfo(SdkHolder.getChannel(), ValueType.String));
        // Stored as a Long of local midnight, so Date comparisons work at day granularity.
        variables.put("date", new VariableInfo(parseDate(today()), ValueType.Date));
        variables.put("region", new VariableInfo(getRegion(), ValueType.String));
        // If the first-install date fails to parse, parseDate yields 0 and this becomes days since
        // the epoch.
        variables.put("days", new VariableInfo(daysSince(parseDate(appInfo.getFirstDate())), ValueType.Integer));
        variables.put("first_version", new VariableInfo(appInfo.getFirstVersionName(), ValueType.Version));
        // Holds a Boolean, which compareByType compares by reference.
        variables.put("isTest", new VariableInfo(tested, ValueType.Boolean));
        if (variableJson.has("variables")) {
            try {
                JSONObject vars = variableJson.getJSONObject("variables");
                Iterator<String> it = vars.keys();
                while (it.hasNext()) {
                    String key = it.next();
                    Object value = vars.get(key);
                    if (value instanceof JSONObject) {
                        // map: random e.g. {"variable_code":{"$random":[0, 9]}}
                        JSONObject value2 = vars.getJSONObject(key);
                        if (value2.has("$random")) {
                            JSONArray randomInfo = value2.getJSONArray("$random");
                            if (randomInfo.length() == 2) {
                                // -1 marks "not drawn yet", so any stored negative value counts as
                                // absent. A range that yields negative numbers is therefore
                                // redrawn on every call. A stored value is reused even if the
                                // configured range later changes.
                                int storedValue = getStoredInt(key, -1);
                                int targetVal;
                                if (storedValue < 0) {
                                    int randomMin = randomInfo.getInt(0);
                                    int randomMax = randomInfo.getInt(1);
                                    // Math.random() is below 1 and the cast truncates, so the
                                    // result lies in [min, max). For example, [0, 9] gives 0
                                    // through 8 and never 9.
                                    targetVal = (int) (randomMin + Math.random() * (randomMax - randomMin));
                                    saveIntValue(key, targetVal);
                                } else {
                                    targetVal = storedValue;
                                }
                                variables.put(key, new VariableInfo(targetVal, ValueType.Integer));
                            }
                        }
                    } else if (value instanceof String) {
                        // string: e.g. {"variable_code":"$rand"}
                        String cmd = vars.getString(key);
                        if ("$rand".equals(cmd)) {
                            // The same negative-means-absent rule as the integer case;
                            // Math.random() never returns a negative number, so a drawn value is
                            // always kept.
                            float storedVal = getStoredFloat(key, -1);
                            float targetVal;
                            if (storedVal < 0) {
                                targetVal = (float) Math.random();
                                saveFloatValue(key, targetVal);
                            } else {
                                targetVal = storedVal;
                            }
                            // Typed Double but holding a Float object. compareByType's Double
                            // branch casts the left side to float for this reason.
                            variables.put(key, new VariableInfo(targetVal, ValueType.Double));
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        logVariables();
    }

    /**
     * A filter written as an object passes only if all its conditions hold. A filter written as an
     * array passes if any one of its objects holds. An empty object passes and an empty array
     * fails. A filter of any other JSON type gets no entry, which matchesFilters then treats as
     * failing. A JSONException stops the remaining filters from being evaluated.
     */
    public static void parseFilters(JSONObject filterJson) {
        if (filterJson.has("filters")) {
            try {
                JSONObject filters = filterJson.getJSONObject("filters");
                Iterator<String> it = filters.keys();
                while (it.hasNext()) {
                    String key = it.next();
                    Object condition = filters.get(key);
                    if (condition instanceof JSONObject) {
                        boolean flag = matchesConditions((JSONObject) condition);
                        filterResults.put(key, flag);
                    } else if (condition instanceof JSONArray) {
                        JSONArray filterGroup = (JSONArray) condition;
                        // Seeded with false so the key always has an entry; the loop then stops at
                        // the first matching element and records true.
                        filterResults.put(key, false);
                        for (int i = 0; i < filterGroup.length(); i++) {
                            JSONObject filter = filterGroup.getJSONObject(i);
                            boolean flag = matchesConditions(filter);
                            if (flag) {
                                filterResults.put(key, flag);
                                break;
                            }
                        }
                        if (!filterResults.containsKey(key)) {
                            filterResults.put(key, false);
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        logFilters();
    }

    /**
     * Each parameter must have value_type, default_value and conditional_values, otherwise a
     * JSONException skips every parameter still to come. In that case the parameter log is not
     * written either. A parameter with no matching value still gets an entry: the empty ValueInfo
     * from chooseValue, carrying the remark, type and default.
     */
    public static void parseParameters(JSONObject parameterJson) {
        if (parameterJson.has("parameters")) {
            try {
                JSONObject osParameters = parameterJson.getJSONObject("parameters");
                Iterator<String> it = osParameters.keys();
                while (it.hasNext()) {
                    String key = it.next();
                    JSONObject p = osParameters.getJSONObject(key);
                    // optString yields an empty string when the remark is absent.
                    String remark = p.optString("remark");
                    String valueType = p.getString("value_type");
                    Object defaultValue = p.get("default_value");
                    JSONArray conditionalValues = p.getJSONArray("conditional_values");
                    ValueInfo value = chooseValue(key, conditionalValues);
                    value.remark = remark;
                    value.valueType = valueType;
                    value.defaultValue = defaultValue;
                    parameters.put(key, value);
                }
                logParameters();
            } catch (JSONException e) {
                e.printStackTrace();
                IxtafenLog.e("解析在线参数", e);
            }
        }
    }

    /**
     * Walks the conditional values in written order and returns the first acceptable one;
     * valueTitle records its index. A/B entries are tied to the parameter name. With no enrollment
     * yet, the first A/B entry whose filters pass enrolls the parameter under plan "name_variant"
     * and saves at once. Once enrolled, only the entry with that exact plan is accepted, and its
     * filters are not re-checked. Other A/B entries are skipped, while plain entries are still
     * filtered as usual. A JSONException or no match returns an empty ValueInfo.
     */
    public static ValueInfo chooseValue(String name, JSONArray conditionalValues) {
        try {
            int valueArrLength = conditionalValues.length();
            logDebug("开始遍历所有value：数量" + valueArrLength);
            for (int i = 0; i < valueArrLength; i++) {
                JSONObject item = conditionalValues.getJSONObject(i);
                String valueTitle = String.valueOf(i);
                Object value = item.get("value");
                String type = item.optString("type");
                if ("abtesting".equals(type)) {
                    String exp = item.getString("name");
                    String variant = item.getString("variant");
                    String abTestCode = exp + "_" + variant;
                    // The lookup uses the parameter name and not the experiment name, so each
                    // parameter can be in only one experiment, whichever experiment it was first
                    // enrolled in.
                    ABTestInfo abTest = getAbTest(name);
                    if (abTest == null) {
                        // 当前参数尚未参与任何ABTest实验
                        if (matchesFilters(item)) {
                            // 满足了ABTest实验条件
                            logDebug("第" + i + "个value，条件检查通过，参与ABTest:" + abTestCode);
                            // 记录ABTest参与日志并保存
                            ABTestInfo newAbTest = new ABTestInfo();
                            // Only plan and name are set here; filter stays null for enrollments
                            // made by this method.
                            newAbTest.plan = abTestCode;
                            newAbTest.name = name;
                            abTests.put(name, newAbTest);
                            // Saved immediately so that the enrollment survives even if later
                            // parameters fail to parse.
                            saveAbTestHistory();
                            // 返回value
                            ValueInfo valueInfo = new ValueInfo();
                            valueInfo.valueTitle = valueTitle;
                            valueInfo.exp = exp;
                            valueInfo.name = exp;
                            valueInfo.variant = variant;
                            valueInfo.isABTest = true;
                            valueInfo.abTestName = abTestCode;
                            valueInfo.value = value;
                            return valueInfo;
                        } else {
                            logDebug("第" + i + "个value，条件检查不通过，继续判断下个:" + abTestCode);
                        }
                    } else {
                        // 当前参数已参与了一个ABTest实验
                        if (abTest.plan.equals(abTestCode)) {
                            // 已加入了本次实验
                            logDebug("已参与ABTest:" + abTestCode);
                            // For example, with the stored plan "exp_b" and entries exp/a then
                            // exp/b, the first is rejected and this branch returns the second.
                            ValueInfo valueInfo = new ValueInfo();
                            valueInfo.isABTest = true;
                            valueInfo.valueTitle = valueTitle;
                            valueInfo.exp = exp;
                            valueInfo.name = exp;
                            valueInfo.variant = variant;
                            valueInfo.abTestName = abTestCode;
                            valueInfo.value = value;
                            return valueInfo;
                        } else {
                            // 拒绝参与本次实验
                            logDebug("拒绝参与ABTest:" + abTestCode + "，因为已参与ABTest:" + abTest.plan);
                        }
                    }
                } else {
                    // 非ABTest的参数
                    if (matchesFilters(item)) {
                        // A plain entry with no "filters" array passes, because matchesFilters
                        // returns true when that key is missing.
                        logDebug("第" + i + "个value，条件检查通过");
                        ValueInfo valueInfo = new ValueInfo();
                        valueInfo.isABTest = false;
                        valueInfo.valueTitle = valueTitle;
                        valueInfo.value = value;
                        return valueInfo;
                    } else {
                        logDebug("第" + i + "个value，条件检查不通过，继续判断下个value");
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            IxtafenLog.e("chooseFilter", e);
        }
        // Reached when nothing matched or parsing failed; parseParameters still fills in the
        // metadata on this object.
        return new ValueInfo();
    }

    /**
     * Reads the entry's "filters" array of filter names and requires every name to have evaluated
     * true in filterResults. A name that was never evaluated counts as false. An empty array
     * passes. A missing "filters" key throws inside the try, which is caught, so it also returns
     * true.
     */
    public static boolean matchesFilters(JSONObject filters) {
        try {
            JSONArray filterNames = filters.getJSONArray("filters");
            for (int i = 0; i < filterNames.length(); i++) {
                String filterName = filterNames.getString(i);
                boolean matched = false;
                if (filterResults.containsKey(filterName)) {
                    Boolean r = filterResults.get(filterName);
                    if (r != null) {
                        matched = r;
                    }
                }
                if (!matched) {
                    return false;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return true;
    }

    public static boolean matchesAllFilters(JSONObject filter) {
        if (!matchesConditions(filter)) {
            return false;
        }
        return true;
    }

    /**
     * Splits the object into single-key objects and returns true as soon as one holds. For
     * example, {"region":"cn","days":{"$gt":7}} passes if the region is cn or days is above 7. An
     * empty object returns false.
     */
    public static boolean matchesAnyFilter(JSONObject filter) {
        Iterator<String> it = filter.keys();
        while (it.hasNext()) {
            String key = it.next();
            try {
                if (matchesConditions(new JSONObject().put(key, filter.get(key)))) {
                    return true;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * The negation of the whole object, so an empty $not object always fails because an empty
     * condition set holds.
     */
    public static boolean doesNotMatchFilter(JSONObject filter) {
        return !matchesConditions(filter);
    }

    /**
     * Every key must hold, so the keys are joined by AND. A key naming a known variable is
     * compared against that variable; otherwise it is read as $and, $or or $not. Any other key is
     * ignored and counts as passing. A JSONException on one key, such as an operator whose value
     * is not an object, is swallowed and that key also passes. An empty object returns true.
     */
    public static boolean matchesConditions(@NonNull JSONObject conditions) {
        Iterator<String> it = conditions.keys();
        while (it.hasNext()) {
            String key = it.next();
            // Variable names are checked before operators, so a variable named like an operator
            // would be compared as a variable.
            boolean isVariable = hasVariable(key);
            try {
                if (isVariable) {
                    // variable
                    Object value = conditions.get(key);
                    // An object value holds operators, for example {"version":{"$gte":"2.0"}}. A
                    // bare value or array is shorthand handled by matchesValue.
                    if (value instanceof JSONObject) {
                        if (!matchesVariableObject(key, (JSONObject) value)) {
                            return false;
                        }
                    } else {
                        if (!matchesVariable(key, value)) {
                            return false;
                        }
                    }
                } else {
                    // operator
                    switch (key) {
                        case "$and": {
                            if (!matchesAllFilters(conditions.getJSONObject(key))) {
                                return false;
                            }
                            break;
                        }
                        case "$or": {
                            // One of the $or object's keys must hold; the other keys still count.
                            if (!matchesAnyFilter(conditions.getJSONObject(key))) {
                                return false;
                            }
                            break;
                        }
                        case "$not": {
                            if (!doesNotMatchFilter(conditions.getJSONObject(key))) {
                                return false;
                            }
                            break;
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return true;

    }

    @Nullable
    public static ABTestInfo getAbTest(String name) {
        if (abTests.containsKey(name)) {
            return abTests.get(name);
        }
        return null;
    }

    /**
     * Returns false when the variable has no entry; matchesConditions only calls here after
     * hasVariable succeeds.
     */
    public static boolean matchesVariableObject(String key, JSONObject condition) {
        if (variables.containsKey(key)) {
            VariableInfo info = variables.get(key);
            if (info != null) {
                return matchesOperators(info.value, condition, info.type);
            }
        }
        return false;
    }

    public static boolean matchesVariable(String key, Object condition) {
        if (variables.containsKey(key)) {
            VariableInfo info = variables.get(key);
            if (info != null) {
                return matchesValue(info.value, condition, info.type);
            }
        }
        return false;
    }

    /**
     * An array is shorthand for $in and a scalar for $eq. For example, "region":["cn","tw"] means
     * region is one of those values.
     */
    public static boolean matchesValue(Object value, Object condition, ValueType valueType) {
        if (condition instanceof JSONArray) {
            return matchesOperatorArray(value, (JSONArray) condition, "$in", valueType);
        } else {
            return compareByType(value, condition, "$eq", valueType);
        }
    }

    /**
     * All operators in the object must hold, so {"$gte":1,"$lt":5} is a range. Array operands go
     * to the set operators and scalars to compareByType. An operator whose value cannot be read is
     * skipped and does not fail the check.
     */
    public static boolean matchesOperators(Object value, JSONObject conditions, ValueType valueType) {
        Iterator<String> it = conditions.keys();
        while (it.hasNext()) {
            String operator = it.next();
            try {
                Object expected = conditions.get(operator);
                if (expected instanceof JSONArray) {
                    if (!matchesOperatorArray(value, (JSONArray) expected, operator, valueType)) {
                        return false;
                    }
                } else {
                    if (!compareByType(value, expected, operator, valueType)) {
                        return false;
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
                IxtafenLog.e("checkOperator", e);
            }
        }
        return true;
    }

    /**
     * Duplicates collapse in the set, which keeps the written order that $between depends on. A
     * JSONException while reading the array returns false.
     */
    public static boolean matchesOperatorArray(Object value, JSONArray expected, String operator, ValueType type) {
        int expectedSize = expected.length();
        try {
            // In the written order: $between takes the first as min and the last as max.
            Set<Object> set = new LinkedHashSet<>();
            for (int i = 0; i < expectedSize; i++) {
                Object val = expected.get(i);
                set.add(val);
            }
            return matchesSetCondition(value, set, operator, type);
        } catch (JSONException e) {
            e.printStackTrace();
            IxtafenLog.e("checkOperatorArray", e);
        }
        return false;
    }

    /**
     * $in and $nin use Set.contains, which relies on equals. The stored value and the listed
     * values must therefore have the same Java type and exact text, unlike the case-insensitive
     * $eq for strings. Operators other than $in, $between, $notIn and $nin return false.
     */
    public static <T> boolean matchesSetCondition(T left, Set<T> right, String operator, ValueType valueType) {
        boolean matched;
        switch (operator) {
            case "$in": {
                matched = right.contains(left);
                break;
            }
            // Both ends are inclusive. A one-element list makes min equal max, so the test becomes
            // equality.
            case "$between": {
                Object[] arr = right.toArray();
                Object min = arr[0];
                Object max = arr[arr.length - 1];
                switch (valueType) {
                    // Version bounds are not reordered, so the lower version must be written
                    // first. The numeric branches below accept the bounds in either order.
                    case Version: {
                        Version versionMin = new Version(String.valueOf(min));
                        Version versionMax = new Version(String.valueOf(max));
                        Version versionLeft = new Version(String.valueOf(left));
                        if (versionLeft.isAtLeast(versionMin) && versionLeft.isAtMost(versionMax)) {
                            return true;
                        } else {
                            return false;
                        }
                    }
                    // For example, days=10 with [30, 7] is tested against 7..30 and passes.
                    case Integer: {
                        int numberMin = Integer.parseInt(String.valueOf(min));
                        int numberMax = Integer.parseInt(String.valueOf(max));
                        int numberLeft = Integer.parseInt(String.valueOf(left));
                        if (numberLeft >= Math.min(numberMin, numberMax) && numberLeft <= Math.max(numberMin, numberMax)) {
                            return true;
                        } else {
                            return false;
                        }
                    }
                    // Each bound may be a "yyyy-MM-dd" string, which parseDate turns into local
                    // midnight, or a raw millisecond number. The variable itself is always
                    // compared as milliseconds.
                    case Date: {
                        long numberMin = min instanceof String ? parseDate((String) min) : Long.parseLong(String.valueOf(min));
                        long numberMax = max instanceof String ? parseDate((String) max) : Long.parseLong(String.valueOf(max));
                        long numberLeft = Long.parseLong(String.valueOf(left));
                        if (numberLeft >= Math.min(numberMin, numberMax) && numberLeft <= Math.max(numberMin, numberMax)) {
                            return true;
                        } else {
                            return false;
                        }
                    }
                    case Float: {
                        float numberMin = Float.parseFloat(String.valueOf(min));
                        float numberMax = Float.parseFloat(String.valueOf(max));
                        float numberLeft = Float.parseFloat(String.valueOf(left));
                        if (numberLeft >= Math.min(numberMin, numberMax) && numberLeft <= Math.max(numberMin, numberMax)) {
                            return true;
                        } else {
                            return false;
                        }
                    }
                    case Double: {
                        double numberMin = Double.parseDouble(String.valueOf(min));
                        double numberMax = Double.parseDouble(String.valueOf(max));
                        double numberLeft = Double.parseDouble(String.valueOf(left));
                        if (numberLeft >= Math.min(numberMin, numberMax) && numberLeft <= Math.max(numberMin, numberMax)) {
                            return true;
                        } else {
                            return false;
                        }
                    }
                }
                // String and Boolean variables have no range meaning, so $between fails for them.
                matched = false;
                break;
            }
            // $notIn and $nin are aliases.
            case "$notIn":
            case "$nin": {
                matched = !right.contains(left);
                break;
            }
            default: {
                matched = false;
            }
        }
        return matched;
    }

    /**
     * The variable's ValueType picks the comparison, so the value stored in VariableInfo must have
     * the Java type each branch casts to. Integer needs an Integer, Date a Long, and String and
     * Version a String. The Double type stores a Float.
     */
    public static boolean compareByType(Object left, Object right, String operator, ValueType type) {
        switch (type) {
            case Integer: {
                // Both sides are cast, so the expected value must arrive as an Integer; a JSON
                // number with a fraction cannot be used here.
                int leftValue = (int) left;
                int rightValue = (int) right;
                return compareInt(leftValue, rightValue, operator);
            }
            case Float: {
                float leftValue = (float) left;
                float rightValue = Float.parseFloat(String.valueOf(right));
                return compareFloat(leftValue, rightValue, operator);
            }
            case String: {
                String leftValue = (String) left;
                String rightValue = (String) right;
                return compareString(leftValue, rightValue, operator);
            }
            case Boolean: {
                // Compares references and ignores the operator, so $ne is not supported for
                // booleans.
                return left == right;
            }
            case Double: {
                // The Float variable is widened to double before comparing. A drawn 0.1f becomes
                // slightly above 0.1, so $eq against 0.1 fails while $lt and $gt behave as
                // expected. Expected values of other types fall through to a reference comparison.
                if (right instanceof Integer) {
                    return compareDouble((float) left, Double.parseDouble(String.valueOf(right)), operator);
                } else if (right instanceof Double) {
                    return compareDouble((float) left, Double.parseDouble(String.valueOf(right)), operator);
                } else if (right instanceof Float) {
                    return compareFloat((float) left, Float.parseFloat(String.valueOf(right)), operator);
                }
                return left == right;
            }
            case Date: {
                // A string operand is read as a "yyyy-MM-dd" day, and a Long as raw milliseconds.
                // An operand of any other type, such as an Integer, returns false.
                if (right instanceof String) {
                    long leftValue = (long) left;
                    long rightValue = parseDate(right.toString());
                    return compareLong(leftValue, rightValue, operator);
                } else if (right instanceof Long) {
                    long leftValue = (long) left;
                    long rightValue = (long) right;
                    return compareLong(leftValue, rightValue, operator);
                } else {
                    return false;
                }
            }
            case Version: {
                String leftValue = (String) left;
                String rightValue = (String) right;
                return compareVersion(leftValue, rightValue, operator);
            }
        }
        return true;
    }

    /**
     * $eq and $ne compare the text without regard to case, so "1.0" and "1.0.0" are not equal
     * here. The ordering operators go through Version. $regex must match the whole string,
     * case-sensitively.
     */
    public static boolean compareVersion(String left, String right, String operator) {
        Version versionLeft = new Version(left);
        Version versionRight = new Version(right);
        boolean result;
        switch (operator) {
            case "$eq": {
                result = left.equalsIgnoreCase(right);
                break;
            }
            case "$ne": {
                result = !left.equalsIgnoreCase(right);
                break;
            }
            case "$gt": {
                result = versionLeft.isGreaterThan(versionRight);
                break;
            }
            case "$lt": {
                result = versionLeft.isLessThan(versionRight);
                break;
            }
            case "$gte": {
                result = versionLeft.isAtLeast(versionRight);
                break;
            }
            case "$lte": {
                result = versionLeft.isAtMost(versionRight);
                break;
            }
            case "$regex": {
                result = left.matches(right);
                break;
            }
            default: {
                result = false;
            }
        }
        return result;
    }

    /**
     * Equality and ordering ignore case, so "CN" $eq "cn" holds. $regex is case-sensitive and must
     * match the whole string. Any other operator returns false.
     */
    public static boolean compareString(String left, String right, String operator) {
        boolean result;
        switch (operator) {
            case "$eq": {
                result = left.equalsIgnoreCase(right);
                break;
            }
            case "$ne": {
                result = !left.equalsIgnoreCase(right);
                break;
            }
            case "$gt": {
                result = left.compareToIgnoreCase(right) > 0;
                break;
            }
            case "$lt": {
                result = left.compareToIgnoreCase(right) < 0;
                break;
            }
            case "$gte": {
                result = left.compareToIgnoreCase(right) >= 0;
                break;
            }
            case "$lte": {
                result = left.compareToIgnoreCase(right) <= 0;
                break;
            }
            case "$regex": {
                result = left.matches(right);
                break;
            }
            default: {
                result = false;
            }
        }
        return result;
    }

    /**
     * Integer comparison. Unsupported operators, including $regex, return false rather than
     * throwing.
     */
    public static boolean compareInt(int left, int right, String operator) {
        boolean result;
        switch (operator) {
            case "$eq": {
                result = (left == right);
                break;
            }
            case "$ne": {
                result = (left != right);
                break;
            }
            case "$gt": {
                result = (left > right);
                break;
            }
            case "$lt": {
                result = (left < right);
                break;
            }
            case "$gte": {
                result = (left >= right);
                break;
            }
            case "$lte": {
                result = (left <= right);
                break;
            }
            default: {
                result = false;
            }
        }
        return result;
    }

    public static boolean compareLong(long left, long right, String operator) {
        boolean result;
        switch (operator) {
            case "$eq": {
                result = (left == right);
                break;
            }
            case "$ne": {
                result = (left != right);
                break;
            }
            case "$gt": {
                result = (left > right);
                break;
            }
            case "$lt": {
                result = (left < right);
                break;
            }
            case "$gte": {
                result = (left >= right);
                break;
            }
            case "$lte": {
                result = (left <= right);
                break;
            }
            default: {
                result = false;
            }
        }
        return result;
    }

    /**
     * With a NaN operand every operator is false except $ne, following Java float rules.
     */
    public static boolean compareFloat(float left, float right, String operator) {
        boolean result;
        switch (operator) {
            case "$eq": {
                result = (left == right);
                break;
            }
            case "$ne": {
                result = (left != right);
                break;
            }
            case "$gt": {
                result = (left > right);
                break;
            }
            case "$lt": {
                result = (left < right);
                break;
            }
            case "$gte": {
                result = (left >= right);
                break;
            }
            case "$lte": {
                result = (left <= right);
                break;
            }
            default: {
                result = false;
            }
        }
        return result;
    }

    /**
     * Receives a widened float on the left from compareByType, so exact equality with a decimal
     * literal is rarely met.
     */
    public static boolean compareDouble(double left, double right, String operator) {
        boolean result;
        switch (operator) {
            case "$eq": {
                result = (left == right);
                break;
            }
            case "$ne": {
                result = (left != right);
                break;
            }
            case "$gt": {
                result = (left > right);
                break;
            }
            case "$lt": {
                result = (left < right);
                break;
            }
            case "$gte": {
                result = (left >= right);
                break;
            }
            case "$lte": {
                result = (left <= right);
                break;
            }
            default: {
                result = false;
            }
        }
        return result;
    }

    /**
     * Leaves variables, filterResults and abTests untouched, so A/B enrollments persist across
     * reloads.
     */
    public static void clearParameters() {
        parameters.clear();
    }

    /**
     * Output requires the debug flag here; the log* methods below also require SdkHolder logging,
     * so they print only when both are on.
     */
    public static void logDebug(String msg) {
        if (IxtafenServiceConfig.isDebug()) {
            IxtafenLog.logLibInfo("IxtafenService", msg);
        }
    }

    public static void logVariables() {
        if (SdkHolder.isLogEnabled()) {
            StringBuilder builder = new StringBuilder();
            builder.append("【在线参数变量】\n");
            for (String key : variables.keySet()) {
                VariableInfo info = variables.get(key);
                if (info != null) {
                    Object value = info.value;
                    builder.append("【变量】").append(key).append("=").append(value).append("\n");
                }
            }
            logDebug(builder.toString());
        }
    }

    public static void logFilters() {
        if (SdkHolder.isLogEnabled()) {
            StringBuilder builder = new StringBuilder();
            builder.append("【在线参数条件】\n");
            for (String key : filterResults.keySet()) {
                Boolean value = filterResults.get(key);
                if (value != null) {
                    builder.append("【条件】").append(key).append("=").append(value).append("\n");
                }
            }
            logDebug(builder.toString());
        }
    }

    /**
     * value.getString() supplies the displayed value, and the remark shows as empty when it was
     * absent from the rules.
     */
    public static void logParameters() {
        if (SdkHolder.isLogEnabled()) {
            StringBuilder builder = new StringBuilder();
            builder.append("【路由参数】\n");
            for (String key : parameters.keySet()) {
                ValueInfo value = parameters.get(key);
                if (value != null) {
                    builder.append("【参数】")
                            .append("【").append(value.remark).append("】")
                            .append(key).append("=").append(value.getString()).append("\n");
                }
            }
            logDebug(builder.toString());
        }
    }

    /**
     * The order matters. Variables must exist before filters are evaluated, filter results before
     * parameters choose values, and history must be loaded before chooseValue adds enrollments.
     */
    public static void loadRules(@NonNull JSONObject rules, boolean tested) {
        loadAbTestHistory();
        parseVariables(rules, tested);
        parseFilters(rules);
        parseParameters(rules);
    }

    /**
     * Selects the comparison branch for a variable. Double is used for the "$rand" values, which
     * are stored as Float.
     */
    public enum ValueType {
        String, Integer, Date, Float, Boolean, Double, Version
    }

    /**
     * A variable's value paired with the ValueType that decides how conditions compare it.
     */
    @Keep
    public static class VariableInfo {
        public Object value;
        public ValueType type;

        public VariableInfo(Object value, ValueType type) {
            this.value = value;
            this.type = type;
        }
    }

    /**
     * One A/B enrollment: name holds the parameter name and plan holds "experiment_variant". The
     * private constructor limits creation to RuleConfig, from chooseValue or the stored history.
     */
    @Keep
    public static class ABTestInfo {
        public String name;
        public String plan;
        public String filter;

        private ABTestInfo() {}
    }
}
