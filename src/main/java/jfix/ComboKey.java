package jfix;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Identifies a combo by its legs: the leg conids in order, each with its ratio (negative for a
 * sold leg). Two keys with the same legs and ratios are equal.
 */
public final class ComboKey implements CombinedPositionKey {

 public static final ComboKey EMPTY = new ComboKey(Collections.emptyMap());

 private final Map<Integer, Double> m_ratios;

 /** A key of the legs with their ratios, in the map's order. */
 public ComboKey(Map<Integer, Double> ratios) {
  m_ratios = Collections.unmodifiableMap(new LinkedHashMap<>(ratios));
 }

 /**
  * The key a bucket label names: legs as getLabel writes them ("conid*ratio" joined with '_'), a
  * leading '-' for a flipped bucket. A label that does not parse gives a key without legs.
  */
 public ComboKey(String label) {
  this(parseLabel(label));
 }

 private static Map<Integer, Double> parseLabel(String label) {
  Map<Integer, Double> ratios = new LinkedHashMap<>();
  String legs = label == null ? "" : label.trim();
  if (legs.startsWith("-")) {
   legs = legs.substring(1);
  }
  if (legs.isEmpty()) {
   return ratios;
  }
  try {
   for (String part : legs.split("_")) {
    int star = part.indexOf('*');
    int conid = Integer.parseInt((star < 0 ? part : part.substring(0, star)).trim());
    double ratio = star < 0 ? 1.0 : Double.parseDouble(part.substring(star + 1).trim());
    ratios.merge(conid, ratio, Double::sum);
   }
  } catch (NumberFormatException e) {
   ratios.clear();
  }
  return ratios;
 }

 /** A key of the conids, each with ratio one. */
 public static ComboKey of(int... conids) {
  Map<Integer, Double> ratios = new LinkedHashMap<>();
  for (int conid : conids) {
   ratios.merge(conid, 1.0, Double::sum);
  }
  return new ComboKey(ratios);
 }

 /** The leg conids in order. */
 public List<Integer> getConids() { return new ArrayList<>(m_ratios.keySet()); }

 public Set<Integer> getConIds() { return m_ratios.keySet(); }

 /** The ratio of the leg; null when the combo has no such leg. */
 public Double getRatio(Integer conid) { return m_ratios.get(conid); }

 /** Some leg has a ratio other than one. */
 public boolean hasRatios() {
  for (Double r : m_ratios.values()) {
   if (r == null || Math.abs(r) != 1.0) {
    return true;
   }
  }
  return false;
 }

 public boolean isEmpty() { return m_ratios.isEmpty(); }

 /** The legs of the combo, by conid in order. */
 public List<Integer> getLegs() { return getConids(); }

 /** The legs as text: "conid*ratio" joined with '_'. */
 public String getLabel() {
  StringBuilder sb = new StringBuilder();
  for (Map.Entry<Integer, Double> e : m_ratios.entrySet()) {
   if (sb.length() > 0) {
    sb.append('_');
   }
   sb.append(e.getKey());
   if (e.getValue() != null && e.getValue() != 1.0) {
    sb.append('*').append(e.getValue());
   }
  }
  return sb.toString();
 }

 /** The id of the combo, as positions and orders name it: the legs label. */
 public String getComboId() { return getLabel(); }

 /** The key in its text form (the legs label). */
 public String getValue() { return getLabel(); }

 /** Whether the other key names the same legs, in any order and orientation. */
 public boolean matches(ComboKey other) {
  return other != null && getConIds().equals(other.getConIds());
 }

 /**
  * Whether the legs key of a contract (conids joined with '_') names the same legs; in the same
  * order when inOrder, in any order otherwise.
  */
 public boolean matches(String legsKey, boolean inOrder) {
  if (legsKey == null) {
   return false;
  }
  List<Integer> other = new ArrayList<>();
  for (String part : legsKey.split("_")) {
   try {
    other.add(Integer.valueOf(part.trim()));
   } catch (NumberFormatException e) {
    return false;
   }
  }
  List<Integer> own = getConids();
  if (inOrder) {
   return own.equals(other);
  }
  return own.size() == other.size() && own.containsAll(other);
 }

 /** Whether the contract's combo names the same legs. */
 public boolean matches(Contract contract) {
  return contract != null && contract.getContract() != null && matches(contract.getContract().getComboKey());
 }

 /** A contract named by the key's bucket label; its details are asked for by that name. */
 public Contract toContract(boolean flipped) {
  return new Contract(new jclient.Contract2(0, toBucket(flipped).getName(), null, null, null));
 }

 /** The bucket the combo's positions are booked into; flipped combos get their own. */
 public Bucket toBucket(boolean flipped) {
  return new Bucket(flipped ? "-" + getLabel() : getLabel());
 }

 @Override
 public boolean equals(Object o) { return o instanceof ComboKey && ((ComboKey) o).m_ratios.equals(m_ratios); }

 @Override
 public int hashCode() { return m_ratios.hashCode(); }

 @Override
 public String toString() { return getLabel(); }
}
