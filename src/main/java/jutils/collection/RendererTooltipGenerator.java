package jutils.collection;

import java.io.Serializable;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A map kept in settings: keys are written as text with formatKey and read back with parseKey,
 * values with formatValue. Subclasses choose the backing map and merge entries after loading.
 */
public abstract class RendererTooltipGenerator implements Serializable {

  private static final long serialVersionUID = 1L;

  private final Map<Object, Object> map;

  @SuppressWarnings("unchecked")
  protected RendererTooltipGenerator(Map<?, ?> map) {
    this.map = map != null ? (Map<Object, Object>) map : new LinkedHashMap<>();
  }

  /** The backing map. */
  public Map<?, ?> map() {
    return map;
  }

  public Collection<?> values() {
    return map.values();
  }

  /** The key object for a key or its text form. */
  protected Object toKey(Object k) {
    return k instanceof String ? parseKey(k) : k;
  }

  protected Object formatKey(Object key) {
    return key == null ? null : String.valueOf(key);
  }

  protected Object formatValue(Object value) {
    return value;
  }

  protected Object parseKey(Object keyString) {
    return keyString;
  }

  /** Merges the entries read from settings into their final keys. */
  public abstract void consolidate(boolean aftered);

  @Override
  public String toString() {
    return map.toString();
  }
}
