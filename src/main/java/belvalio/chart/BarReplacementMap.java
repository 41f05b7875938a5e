package belvalio.chart;

import java.io.Serializable;
import java.util.HashMap;

import mivalia.DontObfuscate;
import mivalia.ListOfStrings;
import mivalia.MapOfXmlables;

/**
 * Record of replaced bars: each CommonChartQueryKey maps to a ListOfStrings of the replaced
 * bars' entries.
 */
public class BarReplacementMap extends HashMap<CommonChartQueryKey, ListOfStrings>
    implements DontObfuscate, Serializable, MapOfXmlables<CommonChartQueryKey> {

  private static final long serialVersionUID = 1L;

  @Override
  public Class<?> getKeyClass() {
    return CommonChartQueryKey.class;
  }

  @Override
  public Class<?>[] getValueClasses() {
    return new Class<?>[] {ListOfStrings.class};
  }
}
