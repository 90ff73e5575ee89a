/*
 * Sends one user property to the YFDataAgent analytics SDK, and does nothing when that SDK class
 * cannot be loaded at runtime.
 */
package feedback;

import com.fineboost.sdk.dataacqu.YFDataAgent;

import java.util.HashMap;
import java.util.Map;

public class DataAgentHelper {

  public static void setUserProperty(String name, Object value) {
    try {
      Class.forName("com.fineboost.sdk.dataacqu.YFDataAgent");
    } catch (ClassNotFoundException e) {
      return;
    }
    Map<String, Object> properties = new HashMap<>();
    properties.put(name, value);
    YFDataAgent.trackUserSet(properties);
  }
}
