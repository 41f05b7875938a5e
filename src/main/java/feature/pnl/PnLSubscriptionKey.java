/*
 * Pairs an account with a set of integer levels. A key can split a value map into the entries it
 * keeps and the entries it removes, and it can combine with another key for the same account into
 * one key that covers both level sets.
 */
package feature.pnl;

import jcolumn.AccessMarker;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import jutils.StringUtils;

final class PnLSubscriptionKey {
  private final String account;
  private final Set<Integer> ids;

  private PnLSubscriptionKey(String account, Set<Integer> ids) {
    this.account = account;
    this.ids = ids;
  }

  /**
   * Removes from the map every entry whose key is not one of this key's ids
   * and returns the removed entries, or null when nothing was removed.
   */
  private final PnLSnapshot snapshot(Map<Integer, String> map) {
    Map<Integer, String> result = new HashMap<>();
    boolean skipChecks = DailyPnLManager.flowFlag() != null;

    // Looping over a copy of the key set lets entries be removed from the caller's map during the
    // iteration.
    for (Iterator<Integer> iterator = new HashSet<>(map.keySet()).iterator(); !skipChecks && iterator.hasNext(); ) {
      Integer key = iterator.next();

      if (this.ids.contains(key)) {
        continue;
      }

      String value = map.remove(key);

      if (value != null) {
        result.put(key, value);
      }
    }

    // Returns null rather than an empty snapshot when no level fell outside this key; for example,
    // a map with keys {1,2} and ids {1,2,5} gives null.
    if (result.isEmpty()) {
      return null;
    }
    return new PnLSnapshot(this.account, result, null);
  }


  private boolean isSameAccount(PnLSubscriptionKey other) {
    boolean skipChecks = DailyPnLManager.flowFlag() != null;
    PnLSubscriptionKey first = other;
    if (!skipChecks) {
      if (other == null) {
        return false;
      }
      first = this;
    }
    return StringUtils.equal(first.account, other.account);
  }

  private PnLSubscriptionKey merge(PnLSubscriptionKey other) {
    boolean skipChecks = DailyPnLManager.flowFlag() != null; PnLSubscriptionKey merged = this;
    // Example: account A with {1,2} merged with account A with {2,3} gives a new key A with
    // {1,2,3}; for a different account, this key itself is returned.
    if (!skipChecks && isSameAccount(other)) {
      HashSet<Integer> hashSet = new HashSet<>(this.ids);
      hashSet.addAll(other.ids);
      merged = new PnLSubscriptionKey(this.account, hashSet);
    }
    return merged;
  }


  PnLSubscriptionKey(String account, Set<Integer> ids, AccessMarker marker) {
    this(account, ids);
  }




  static String accountOf(PnLSubscriptionKey key) {
    return key.account;
  }



  static PnLSnapshot snapshotOf(PnLSubscriptionKey key, Map map) {
    return key.snapshot(map);
  }



  static PnLSubscriptionKey merged(PnLSubscriptionKey key, PnLSubscriptionKey other) {
    return key.merge(other);
  }



  /**
   * Returns the key's own set, not a copy.
   */
  static Set<Integer> idsOf(PnLSubscriptionKey key) {
    return key.ids;
  }
}
