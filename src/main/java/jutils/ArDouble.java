package jutils;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * A list of numbers, as saved in settings.
 */
public class ArDouble extends ArrayList<Double> {
  private static final long serialVersionUID = 1L;

  public ArDouble() {
  }

  public ArDouble(Double[] values) {
    if (values != null) {
      addAll(Arrays.asList(values));
    }
  }

  public Double[] getDoubles() {
    return toArray(new Double[0]);
  }
}
