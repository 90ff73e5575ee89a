/*
 * Records the current scene as area, scene and position values in two places, EventManager global
 * properties and AdCardManager extras, and forwards named event maps to EventManager.
 */
package game;

import adcard.AdCardManager;
import velsavik.EventManager;

import kotlin.jvm.internal.Intrinsics;

import java.util.Map;

public final class EventLogger {
  public static final EventLogger INSTANCE = new EventLogger();

  public final void logScene(int areaId, String sceneId, int pos) {
    Intrinsics.checkNotNullParameter(sceneId, "sceneId");
    EventManager.setGlobalProperty("area_id", areaId);
    EventManager.setGlobalProperty("scene_id", sceneId);
    EventManager.setGlobalProperty("pos", pos);
    AdCardManager.putExtra("area_id", areaId);
    AdCardManager.putExtra("scene_id", sceneId);
    AdCardManager.putExtra("pos", pos);
  }

  /**
   * Synchronized on INSTANCE, so concurrent callers log their events one at a time.
   */
  public final synchronized void logEvent(String event, Map<String, Object> map) {
    Intrinsics.checkNotNullParameter(event, "event");
    Intrinsics.checkNotNullParameter(map, "map");
    EventManager.logEventMap(event, map);
  }
}
