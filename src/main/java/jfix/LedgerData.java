package jfix;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import jalrotor.position.Position;

/**
 * The positions of one account's ledger, by contract id, in the order they were received.
 */
public class LedgerData {

 private final Map<Integer, Position> m_positions = Collections.synchronizedMap(new LinkedHashMap<>());

 /** The position in the contract, or null when the ledger has none. */
 public Position getPosition(int conid) {
  return m_positions.get(conid);
 }

 public void putPosition(int conid, Position position) {
  if (position == null) {
   m_positions.remove(conid);
  } else {
   m_positions.put(conid, position);
  }
 }

 public boolean hasPosition(int conid) {
  return m_positions.containsKey(conid);
 }

 /** The contract ids the ledger holds positions in; a copy. */
 public Set<Integer> getConIds() {
  synchronized (m_positions) {
   return new LinkedHashSet<>(m_positions.keySet());
  }
 }

 /** The positions with their contract ids; a copy, safe to iterate while the ledger changes. */
 public Set<Map.Entry<Integer, Position>> getEntries() {
  synchronized (m_positions) {
   return new LinkedHashMap<>(m_positions).entrySet();
  }
 }

 /** The positions as entries by contract id, in the ledger's order. */
 public Set<Map.Entry<Integer, jalrotor.position.PositionEntry>> entries() {
  Map<Integer, jalrotor.position.PositionEntry> result = new LinkedHashMap<>();
  for (Map.Entry<Integer, Position> e : getEntries()) {
   result.put(e.getKey(), new jalrotor.position.PositionEntry(e.getValue()));
  }
  return result.entrySet();
 }

 public Collection<Position> getPositions() {
  synchronized (m_positions) {
   return Collections.unmodifiableCollection(new java.util.ArrayList<>(m_positions.values()));
  }
 }

 public Set<Integer> getContractIds() {
  synchronized (m_positions) {
   return Collections.unmodifiableSet(new java.util.LinkedHashSet<>(m_positions.keySet()));
  }
 }

 public int size() {
  return m_positions.size();
 }

 public boolean isEmpty() {
  return m_positions.isEmpty();
 }

 public void clear() {
  m_positions.clear();
 }

 @Override
 public String toString() {
  return "LedgerData" + m_positions;
 }
}
