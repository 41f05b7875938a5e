package belvalio.chart;

import java.util.EnumMap;
import java.util.Map;

/**
 * The values a chart view describes itself with, by key; panels that follow the chart read them
 * when it changes.
 */
public class ChartProperties
{
  private final Map<ChartKeys, Object> values = new EnumMap<>(ChartKeys.class);

  /** The value under the key; null when the chart has none. */
  public synchronized Object get(ChartKeys key)
  {
    return values.get(key);
  }

  /** Sets the value under the key; null removes it. */
  public synchronized ChartProperties put(ChartKeys key, Object value)
  {
    if (value == null)
    {
      values.remove(key);
    }
    else
    {
      values.put(key, value);
    }
    return this;
  }
}
