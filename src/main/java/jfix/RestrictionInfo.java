package jfix;

/**
 * A price restriction the server puts on an instruction or position: a price the underlying must
 * be above or below. EMPTY stands for no restriction.
 */
public final class RestrictionInfo {

 public static final RestrictionInfo EMPTY = new RestrictionInfo(null, false);

 private final Double m_value;
 private final boolean m_above;
 private final Double m_dividend;
 private final boolean m_dividendNote;
 private final boolean m_dividendFlag;

 /** A restriction to prices above (above true) or below the value. */
 public RestrictionInfo(Double value, boolean above) {
  this(value, above, null, false, false);
 }

 /**
  * A restriction that also carries the dividend the clearing house expects (null when none), and
  * whether that dividend comes with a note or a flag for the user.
  */
 public RestrictionInfo(Double value, boolean above, Double dividend, boolean dividendNote, boolean dividendFlag) {
  m_value = value;
  m_above = above;
  m_dividend = dividend;
  m_dividendNote = dividendNote;
  m_dividendFlag = dividendFlag;
 }

 public static boolean isEmpty(RestrictionInfo info) {
  return info == null || info.m_value == null;
 }

 /** The price limit; null for no restriction. */
 public Double getValue() { return m_value; }

 public boolean isAbove() { return m_value != null && m_above; }

 public boolean isBelow() { return m_value != null && !m_above; }

 /** The dividend the clearing house expects for the contract; null when it sent none. */
 public Double getAmount() { return m_dividend; }

 /** Whether the dividend comes with a note for the user. */
 public boolean isActive() { return m_dividendNote; }

 /** Whether the dividend is flagged for the user's attention. */
 public boolean getDate() { return m_dividendFlag; }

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
