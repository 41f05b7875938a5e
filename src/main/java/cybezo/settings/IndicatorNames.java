package cybezo.settings;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import com.ib.support.indicator.Indicator;

/**
 * The short names the charts label indicators with: a name saved for an indicator's key, else
 * the indicator's title. Saved with the chart settings.
 */
public class IndicatorNames implements Serializable {

    private static final long serialVersionUID = 1L;

    private final Map<String, String> m_shortNames = new HashMap<>();

    /** The short name of the indicator: the one saved for its key, else its title. */
    public synchronized String getShortName(Indicator<?> indicator) {
        String name = m_shortNames.get(indicator.getKey());
        return name != null ? name : indicator.getTitle();
    }
}
