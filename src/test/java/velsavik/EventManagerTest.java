/*
 * Sends one event through EventManager after setting global properties. It then reads the last
 * event YFDataAgent recorded, and EventManager's collected event counts. Setting a global to null
 * takes the key out of later events, and a key the event map also has keeps the event's value.
 * SdkHolder must be initialised and the YF plugin flag turned on before logging, or the event
 * never reaches YFDataAgent.
 */
package velsavik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;

import androidx.test.core.app.ApplicationProvider;

import com.fineboost.sdk.dataacqu.YFDataAgent;
import com.ixtafen.lib.event.info.CollectEventInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.HashMap;
import java.util.Map;

import sdk.SdkHolder;

/** Global properties join every YF event unless the event names the same key; null drops one. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // the rules alone, on a plain Application
public class EventManagerTest {
    @Test
    public void eventParamsWinOverGlobalPropertiesAndEventsAreCollected() {
        SdkHolder.init((Application) ApplicationProvider.getApplicationContext());
        SdkHolder.setDebug(true);
        // This flag is what routes logged events to YFDataAgent in this setup.
        SdkHolder.getConfig().getPluginConfig().yfanEvent = true;
        EventManager.setGlobalProperty("scene_id", "s1");
        EventManager.setGlobalProperty("pos", 3);
        // Setting "pos" to null after 3 removes it, so it is missing from the event rather than
        // sent as null.
        EventManager.setGlobalProperty("pos", null);
        Map<String, Object> params = new HashMap<>();
        params.put("scene_id", "s2");
        params.put("level", 7);
        EventManager.logEventMap("level_end", params);

        // Only the newest YF event is checked, so events logged earlier in the same run do not
        // matter.
        Map.Entry<String, Map<String, Object>> sent = YFDataAgent.events.get(YFDataAgent.events.size() - 1);
        assertEquals("level_end", sent.getKey());
        assertEquals("s2", sent.getValue().get("scene_id"));
        assertEquals(7, sent.getValue().get("level"));
        assertFalse(sent.getValue().containsKey("pos"));
        // The merge with the globals went into a separate map, because the caller's two keys are
        // still all it holds.
        assertEquals(2, params.size()); // the caller's map is left as it was

        // get() throws NoSuchElementException if "level_end" was never collected. copy() is read,
        // not the live info.
        CollectEventInfo.EventInfo collected = EventManager.getCollectInfo().copy().eventInfoList.stream()
                .filter(e -> e.name.equals("level_end")).findFirst().get();
        assertEquals(1, collected.getNum());
        // Two parameter entries match scene_id and level.
        assertEquals(2, collected.parameterInfoList.size());
    }
}
