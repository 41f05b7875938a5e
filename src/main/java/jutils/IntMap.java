package jutils;

import java.util.Arrays;

/**
 * Map from int keys to values, kept in two parallel arrays sorted by key so that no key is
 * boxed. keys() gives the keys in ascending order.
 */
public class IntMap<V> {

  private int[] m_keys = new int[8];
  private Object[] m_values = new Object[8];
  private int m_size;

  public int size() {
    return m_size;
  }

  public boolean isEmpty() {
    return m_size == 0;
  }

  public boolean containsKey(int key) {
    return Arrays.binarySearch(m_keys, 0, m_size, key) >= 0;
  }

  /** The value for the key, or null. */
  @SuppressWarnings("unchecked")
  public V get(int key) {
    int i = Arrays.binarySearch(m_keys, 0, m_size, key);
    return i >= 0 ? (V) m_values[i] : null;
  }

  /** Stores the value and returns the one it replaces, or null. */
  @SuppressWarnings("unchecked")
  public V put(int key, V value) {
    int i = Arrays.binarySearch(m_keys, 0, m_size, key);
    if (i >= 0) {
      V old = (V) m_values[i];
      m_values[i] = value;
      return old;
    }
    i = -i - 1;
    if (m_size == m_keys.length) {
      m_keys = Arrays.copyOf(m_keys, m_size * 2);
      m_values = Arrays.copyOf(m_values, m_size * 2);
    }
    System.arraycopy(m_keys, i, m_keys, i + 1, m_size - i);
    System.arraycopy(m_values, i, m_values, i + 1, m_size - i);
    m_keys[i] = key;
    m_values[i] = value;
    m_size++;
    return null;
  }

  /** Removes the key and returns its value, or null. */
  @SuppressWarnings("unchecked")
  public V remove(int key) {
    int i = Arrays.binarySearch(m_keys, 0, m_size, key);
    if (i < 0) {
      return null;
    }
    V old = (V) m_values[i];
    System.arraycopy(m_keys, i + 1, m_keys, i, m_size - i - 1);
    System.arraycopy(m_values, i + 1, m_values, i, m_size - i - 1);
    m_size--;
    m_values[m_size] = null;
    return old;
  }

  /** A copy of the keys, ascending. */
  public int[] keys() {
    return Arrays.copyOf(m_keys, m_size);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder("{");
    for (int i = 0; i < m_size; i++) {
      if (i > 0) {
        sb.append(", ");
      }
      sb.append(m_keys[i]).append('=').append(m_values[i]);
    }
    return sb.append('}').toString();
  }
}
