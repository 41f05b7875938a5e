package jfix;

import java.util.Set;

/**
 * Tells whether two combos are the same combo: the same legs, each sold or bought alike, in the
 * same proportions. A combo whose ratios were not simplified (2:2) matches its simple form (1:1).
 */
public final class ComboMatcher {

 private static final double TOLERANCE = 1e-9;

 private ComboMatcher() {
 }

 /** Whether the combos, keyed by their legs, match; combos without keys never match. */
 public static boolean matches(Contract2 first, Contract2 second, ComboKey firstKey, ComboKey secondKey) {
  if (first == null || second == null || firstKey == null || secondKey == null || firstKey.isEmpty()
    || secondKey.isEmpty()) {
   return false;
  }
  if (firstKey.equals(secondKey)) {
   return true;
  }
  Set<Integer> conids = firstKey.getConIds();
  if (!conids.equals(secondKey.getConIds())) {
   return false;
  }
  // The proportion of the first leg must hold for every other leg, with the same signs.
  double scale = Double.NaN;
  for (Integer conid : conids) {
   Double a = firstKey.getRatio(conid);
   Double b = secondKey.getRatio(conid);
   if (a == null || b == null || a == 0 || b == 0) {
    return false;
   }
   double s = b / a;
   if (s <= 0) {
    return false;
   }
   if (Double.isNaN(scale)) {
    scale = s;
   } else if (Math.abs(scale - s) > TOLERANCE * Math.max(1, scale)) {
    return false;
   }
  }
  return true;
 }
}
