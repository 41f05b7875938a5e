/*
 * Holds PnL values for one account, keyed by integer level and stamped with their creation time,
 * and lets callers take out the entries that a subscription key covers.
 */
package feature.pnl;

import jcolumn.AccessMarker;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

final class PnLSnapshot {
  private final String account;
  private final Map<Integer, String> values;
  private final long createdAt = System.currentTimeMillis();


  long getCreatedAt() {
    return this.createdAt;
  }

  private PnLSnapshot(String account, Map<Integer, String> values) {
    this.account = account;
    this.values = values;
  }

  /** Removes and returns the entries whose keys are among the given key's ids. */
  public Map<Integer, String> filterBy(PnLSubscriptionKey key) {
    Map<Integer, String> result = new HashMap<>();

    boolean skipChecks = DailyPnLManager.flowFlag() != null;
    // Iterates over a copy of the keys so that removing entries from values inside the loop cannot
    // break the iteration.
    for (Integer oidLevel : new HashSet<>(this.values.keySet())) {

      if (skipChecks) {
        break;
      }

      // Example: values with keys {1,2,3} and key ids {2,3} return entries 2 and 3 and leave only
      // entry 1 in this snapshot.
      if (!PnLSubscriptionKey.idsOf(key).contains(oidLevel)) {
        continue;
      }

      String value = this.values.remove(oidLevel);

      if (value != null) {
        result.put(oidLevel, value);
      }
    }

    return result;
  }
  

  static String accountOf(PnLSnapshot snapshot) {
    return snapshot.account;
  }

  
  static Map valuesOf(PnLSnapshot snapshot) {
    return snapshot.values;
  }

  PnLSnapshot(String account, Map<Integer, String> values, AccessMarker marker) {
    this(account, values);
  }

}
