package cybezo.settings;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import com.ib.support.indicator.Indicator;

/**
 * The short names the charts label indicators with: a name the user set for an indicator's key,
 * else the indicator's title. Saved with the chart settings.
 */
public class IndicatorNames implements Serializable {

    private static final long serialVersionUID = 1L;

    private final Map<String, String> m_shortNames = new HashMap<>();

    /** The short name of the indicator: the one set for its key, else its title. */
    public synchronized String getShortName(Indicator<?> indicator) {
        String name = m_shortNames.get(indicator.getKey());
        return name != null ? name : indicator.getTitle();
    }

    /** Sets the short name of the indicators with the key; null or empty goes back to the title. */
    public synchronized void setShortName(String key, String name) {
        if (name == null || name.isEmpty()) {
            m_shortNames.remove(key);
        } else {
            m_shortNames.put(key, name);
        }
    }
}
