package jfix;

/**
 * A price restriction the server puts on an instruction or position: a price the underlying must
 * be above or below. EMPTY stands for no restriction.
 */
public final class RestrictionInfo {

 public static final RestrictionInfo EMPTY = new RestrictionInfo(null, false);

 private final Double m_value;
 private final boolean m_above;

 /** A restriction to prices above (above true) or below the value. */
 public RestrictionInfo(Double value, boolean above) {
  m_value = value;
  m_above = above;
 }

 public static boolean isEmpty(RestrictionInfo info) {
  return info == null || info.m_value == null;
 }

 /** The price limit; null for no restriction. */
 public Double getValue() { return m_value; }

 public boolean isAbove() { return m_value != null && m_above; }

 public boolean isBelow() { return m_value != null && !m_above; }

 /** Whether the price passes the restriction. */
 public boolean allows(double price) {
  if (m_value == null) {
   return true;
  }
  return m_above ? price > m_value : price < m_value;
 }

 @Override
 public String toString() {
  return m_value == null ? "" : (m_above ? "> " : "< ") + m_value;
 }
}
