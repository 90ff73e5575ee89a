package eventcheck;

import java.util.ArrayList;
import java.util.List;

/**
 * 一个需要检查的埋点：事件名与其必须带的参数。
 */
public class EventCheck {
    public String name;
    public List<String> parameters = new ArrayList<>();
    public boolean passed;
    /** Whether the event was sent since the checks were loaded. */
    public boolean seen;
}
