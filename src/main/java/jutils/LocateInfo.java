/*
 * Holds a locate id and the quantity it covers, neither changeable after construction. Two locates
 * are equal when both fields match, so they can serve as set members or map keys.
 */
package jutils;

import java.util.Objects;

/**
 * The locate behind a short sale: the locate id the lender gave and the quantity it covers.
 */
public final class LocateInfo {

  private final String m_locateId;
  private final double m_quantity;

  public LocateInfo(String locateId, double quantity) {
    m_locateId = locateId;
    m_quantity = quantity;
  }

  public String getLocateId() {
    return m_locateId;
  }

  public double getQuantity() {
    return m_quantity;
  }

  @Override
  public boolean equals(Object o) {
    if (!(o instanceof LocateInfo)) {
      return false;
    }
    LocateInfo other = (LocateInfo) o;
    // Double.compare treats NaN as equal to NaN and 0.0 as unlike -0.0. This agrees with the boxed
    // Double hashed below, so equals and hashCode stay consistent.
    return Objects.equals(m_locateId, other.m_locateId) && Double.compare(m_quantity, other.m_quantity) == 0;
  }

  @Override
  public int hashCode() {
    return Objects.hash(m_locateId, m_quantity);
  }

  @Override
  public String toString() {
    return "Locate " + m_locateId + " for " + m_quantity;
  }
}
