package belvalio.chart;

import java.util.LinkedHashMap;
import java.util.Map;

import jclient.Contract2;

/**
 * What a chart or window is asked to show: values keyed by CriteriaKey, such as the contract.
 * Two tasks are equal when they hold the same values.
 */
public class EdtTask {

  /** The empty task: no contract, every value at its default. */
  public static final EdtTask a = new EdtTask();

  /** The default task; a task matching it asks for nothing special. */
  public static final EdtTask DEFAULT = a;

  private final Map<CriteriaKey<?>, Object> values = new LinkedHashMap<>();

  /** The value under the key, or the key's default. */
  @SuppressWarnings("unchecked")
  public <T> T get(CriteriaKey<T> key) {
    return values.containsKey(key) ? (T) values.get(key) : key.getDefault();
  }

  /** Sets the value under the key. */
  public <T> EdtTask put(CriteriaKey<T> key, T value) {
    values.put(key, value);
    return this;
  }

  public Contract2 getContract() {
    return get(CriteriaKey.CONTRACT);
  }

  /** Whether the other task holds the same values as this one. */
  public boolean matches(EdtTask other) {
    return other != null && values.equals(other.values);
  }

  @Override
  public boolean equals(Object other) {
    return other instanceof EdtTask && matches((EdtTask) other);
  }

  @Override
  public int hashCode() {
    return values.hashCode();
  }

  @Override
  public String toString() {
    return values.toString();
  }
}
