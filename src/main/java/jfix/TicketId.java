package jfix;

/**
 * The id of an order ticket as the server knows it: the order id its history is asked for by.
 */
public final class TicketId {

 private final long m_id;

 public TicketId(long id) {
  m_id = id;
 }

 @Override
 public boolean equals(Object o) {
  return o instanceof TicketId && ((TicketId) o).m_id == m_id;
 }

 @Override
 public int hashCode() {
  return Long.hashCode(m_id);
 }

 /** The order id, as the history requests name the order. */
 @Override
 public String toString() {
  return String.valueOf(m_id);
 }
}
