package jfix;

import java.util.Objects;

/**
 * A named group positions are booked into, e.g. the legs of one combo.
 */
public final class Bucket {

 private final String m_name;

 public Bucket(String name) {
  m_name = name == null ? "" : name;
 }

 public String getName() { return m_name; }

 @Override
 public boolean equals(Object o) { return o instanceof Bucket && ((Bucket) o).m_name.equals(m_name); }

 @Override
 public int hashCode() { return Objects.hash(m_name); }

 @Override
 public String toString() { return m_name; }
}
