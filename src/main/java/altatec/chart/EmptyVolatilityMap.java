/*
 * An IndexedMap of Double to Volatility whose put and putAll discard their arguments, with put
 * returning null, and whose size is always zero.
 */
package altatec.chart;

import com.ib.jolt.ref.Volatility;
import com.ib.jolt.util.IndexedMap;

import java.util.Map;

final class EmptyVolatilityMap extends IndexedMap<Double, Volatility> {

  @Override
  public void putAll(Map<? extends Double, ? extends Volatility> t) {
  };

  @Override
  public int size() {
    return 0;
  }

  @Override
  public Volatility put(Double key, Volatility value) {
    return null;
  }

}
