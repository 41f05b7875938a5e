package jplugin;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import com.ib.support.indicator.ButtonActionHandler;

/**
 * The study actions of the registered indicators, looked up by indicator id.
 */
public class IndicatorActions
{
    private final Map<String, ButtonActionHandler> actions = new ConcurrentHashMap<>();

    /** Keeps the action for the indicator id, replacing an earlier one. */
    void put(String id, ButtonActionHandler action)
    {
        actions.put(id, action);
    }

    /** The action registered for the indicator id, or null. */
    public ButtonActionHandler getAction(String id)
    {
        return id == null ? null : actions.get(id);
    }
}
