package belvalio.chart;

import java.util.HashMap;

import mivalia.DontObfuscate;
import mivalia.MapOfXmlables;

/**
 * Heights of a chart's sub-plots by sub-plot name; a name without a stored height reads 0.
 */
public class SubPlotHeightMap extends HashMap<String, Integer> implements DontObfuscate, MapOfXmlables<String> {

  private static final long serialVersionUID = 1L;

  @Override
  public Integer get(Object name) {
    Integer height = super.get(name);
    return height == null ? Integer.valueOf(0) : height;
  }

  @Override
  public Class<?>[] getValueClasses() {
    return new Class<?>[] {Integer.class};
  }
}
