package jfix;

import java.util.Objects;

/**
 * Identifies one version of an order ticket: the ticket's id and the sequence number of the
 * change, which grows with every modification.
 */
public final class TicketKey implements Comparable<TicketKey> {

 private final long m_id;
 private final int m_sequence;

 public TicketKey(long id, int sequence) {
  m_id = id;
  m_sequence = sequence;
 }

 public long id() { return m_id; }

 public int sequence() { return m_sequence; }

 /** The key of the next change of the same ticket. */
 public TicketKey next() { return new TicketKey(m_id, m_sequence + 1); }

 /** "id.sequence"; empty for null. */
 public static String format(TicketKey key) {
  return key == null ? "" : key.m_id + "." + key.m_sequence;
 }

 @Override
 public int compareTo(TicketKey o) {
  int c = Long.compare(m_id, o.m_id);
  return c != 0 ? c : Integer.compare(m_sequence, o.m_sequence);
 }

 @Override
 public boolean equals(Object o) {
  return o instanceof TicketKey && ((TicketKey) o).m_id == m_id && ((TicketKey) o).m_sequence == m_sequence;
 }

 @Override
 public int hashCode() { return Objects.hash(m_id, m_sequence); }

 @Override
 public String toString() { return format(this); }
}
