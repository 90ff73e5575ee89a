/*
 * Feeds RuleConfig filter and parameter JSON through loadRules and reads back the static
 * filterResults map and getValueInfo. The device is fixed: SdkHolder reports version 2.0.0 and day
 * 0, the channel is jrtt, and the locale gives region CN. The holding helper turns each load into
 * a comma list of the filters that held, in written order, so one string checks many operators at
 * once. Because filterResults and parameters are static, setUp clears them, while tests that load
 * twice rely on the second load overwriting the first's results.
 */
package com.ixtafen.service.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import androidx.test.core.app.ApplicationProvider;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Locale;

import sdk.SdkHolder;

/** The rule engine that picks the remote parameters (the update popup's "start_popup"). */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RuleConfigTest {
    @Before
    public void setUp() {
        SdkHolder.init(ApplicationProvider.getApplicationContext()); // version 2.0.0, installed today (days 0)
        SdkHolder.setChannel("jrtt");
        Locale.setDefault(Locale.CHINA);
        RuleConfig.filterResults.clear();
        RuleConfig.parameters.clear();
    }

    /** Loads the filters and answers which of them hold. */
    private static String holding(String filters) throws Exception {
        RuleConfig.loadRules(new JSONObject("{\"filters\":" + filters + "}"), false);
        StringBuilder names = new StringBuilder();
        // Names come back in written order only because JSONObject's keySet keeps insertion order,
        // and the expected strings depend on that.
        for (String name : new JSONObject(filters).keySet()) {
            if (RuleConfig.filterResults.get(name)) names.append(names.length() == 0 ? "" : ",").append(name);
        }
        return names.toString();
    }

    @Test
    public void comparisonOperatorsOnVersionsDaysAndTexts() throws Exception {
        // Versions compare part by part as numbers: 2.0.0 is below 10.0 although the text "2"
        // sorts after "1". gt 2.0.0 fails because it is strict, while between [0,0] holds on day
        // 0, so both bounds are inclusive. Region CN matches "cn" in the list form, and outside,
        // ne and nin fail.
        assertEquals("gte,lt,between,sameBounds,eq,in,regex", holding("{"
                + "\"gte\":{\"version\":{\"$gte\":\"1.10.0\"}},"
                + "\"gt\":{\"version\":{\"$gt\":\"2.0.0\"}},"
                + "\"lt\":{\"version\":{\"$lt\":\"10.0\"}},"
                + "\"between\":{\"version\":{\"$between\":[\"1.9.9\",\"2.0.1\"]}},"
                + "\"outside\":{\"version\":{\"$between\":[\"2.0.1\",\"10.0.0\"]}},"
                + "\"sameBounds\":{\"days\":{\"$between\":[0,0]}},"
                + "\"eq\":{\"region\":\"CN\",\"channel\":\"jrtt\"},"
                + "\"ne\":{\"channel\":{\"$ne\":\"jrtt\"}},"
                + "\"in\":{\"region\":[\"tw\",\"cn\"],\"days\":{\"$lte\":7}},"
                + "\"nin\":{\"region\":{\"$nin\":[\"cn\"]}},"
                + "\"regex\":{\"platform\":{\"$regex\":\"andr.*\"}}}"));
    }

    @Test
    public void logicalOperators() throws Exception {
        // orButNot shows that keys beside $or must also hold: the $or part holds through region
        // cn, but day 0 fails $gt 3. A plain array means any-of, and anyOfNone fails since the
        // channel is jrtt and 2.0.0 is not below 1.0.
        assertEquals("or,not,and", holding("{"
                + "\"or\":{\"$or\":{\"channel\":\"huawei\",\"region\":\"cn\"}},"
                + "\"orButNot\":{\"$or\":{\"channel\":\"huawei\",\"region\":\"cn\"},\"days\":{\"$gt\":3}},"
                + "\"orNone\":{\"$or\":{\"channel\":\"huawei\",\"region\":\"us\"}},"
                + "\"not\":{\"$not\":{\"channel\":\"huawei\"}},"
                + "\"and\":{\"$and\":{\"channel\":\"jrtt\",\"region\":\"cn\"}},"
                + "\"anyOfNone\":[{\"channel\":\"huawei\"},{\"version\":{\"$lt\":\"1.0\"}}]}"));
        assertEquals("anyOf", holding("{\"anyOf\":[{\"channel\":\"huawei\"},{\"version\":{\"$gte\":\"1.2.0\"}}]}"));
    }

    @Test
    public void aDateRangeHoldsAndAGroupThatNoLongerMatchesTurnsFalse() throws Exception {
        assertEquals("dated,cnOnly", holding("{\"dated\":{\"date\":{\"$between\":[\"2020-01-01\",\"2999-12-31\"]}},"
                + "\"cnOnly\":[{\"region\":\"cn\"}]}"));
        Locale.setDefault(Locale.US); // the next load, the region no longer matches
        // filterResults is not cleared between the two loads, so the empty answer shows the second
        // load set cnOnly to false rather than keeping the earlier true.
        assertEquals("", holding("{\"cnOnly\":[{\"region\":\"cn\"}]}"));
    }

    @Test
    public void aReleaseBuildKeepsTheInstalledVersionAsFirstAndAStartAfterwardsIsNoFirstLaunch() throws Exception {
        SdkHolder.setDebug(false); // a release build
        for (int start = 0; start < 2; start++) { // installed, then started again
            // Clearing installInfo before each init makes every pass read the stored install
            // record afresh, as a new process would; the second pass stands for the later start.
            SdkHolder.installInfo = null;
            SdkHolder.init(ApplicationProvider.getApplicationContext());
        }
        assertFalse(SdkHolder.getInstallInfo().isFirstLaunch());
        assertEquals("2.0.0", SdkHolder.getInstallInfo().getFirstVersionName());
        assertEquals("first", holding("{\"first\":{\"first_version\":\"2.0.0\"}}"));
    }

    @Test
    public void aParameterTakesTheFirstValueWhoseFiltersHoldAndKeepsItsExperiment() throws Exception {
        String rules = "{\"filters\":{\"cn\":{\"region\":\"cn\"},\"huawei\":{\"channel\":\"huawei\"}},"
                + "\"parameters\":{\"start_popup\":{\"value_type\":\"json\",\"default_value\":\"{}\",\"conditional_values\":["
                + "{\"filters\":[\"huawei\"],\"value\":\"h\"},"
                + "{\"type\":\"abtesting\",\"name\":\"exp1\",\"variant\":\"B\",\"filters\":[\"cn\"],\"value\":\"b\"},"
                + "{\"value\":\"all\"}]}}}";
        RuleConfig.loadRules(new JSONObject(rules), false);
        assertEquals("b", RuleConfig.getValueInfo("start_popup").getString());
        assertTrue(RuleConfig.getValueInfo("start_popup").isABTest);
        // The experiment name joins the entry's name and variant, so exp1 and B give exp1_B; the
        // huawei entry before it was skipped because the channel is jrtt.
        assertEquals("exp1_B", RuleConfig.getValueInfo("start_popup").abTestName);

        Locale.setDefault(Locale.US); // the user stays in the experiment it joined, so the value stays
        RuleConfig.loadRules(new JSONObject(rules), false);
        assertEquals("b", RuleConfig.getValueInfo("start_popup").getString());
        // The cn filter now fails, so the kept b comes from the joined experiment, not from the
        // filter holding.
        assertFalse(RuleConfig.filterResults.get("cn"));
    }
}
