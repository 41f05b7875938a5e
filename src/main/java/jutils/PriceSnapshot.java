package jutils;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * Values of one quantity (net liquidation, a price) per account id, taken at one moment. The
 * snapshot is a copy: later changes to the source do not show in it.
 */
public final class PriceSnapshot {

  private final Map<String, Double> m_values;
  private final long m_time;

  public PriceSnapshot(Map<String, Double> values) {
    m_values = Collections.unmodifiableMap(new LinkedHashMap<>(values));
    m_time = System.currentTimeMillis();
  }

  /** The account ids, in the order they were given. */
  public Set<String> getKeys() {
    return m_values.keySet();
  }

  /** The value of the account, or null when the snapshot has none. */
  public Double getValue(String key) {
    return m_values.get(key);
  }

  /** When the snapshot was taken, in milliseconds since the epoch. */
  public long getTime() {
    return m_time;
  }

  @Override
  public String toString() {
    return "PriceSnapshot" + m_values;
  }
}
