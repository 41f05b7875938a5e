/*
 * Keeps per-client caches for combination trading: combo definitions by ComboId, leg id mappings,
 * a timed cache of underlying security definitions by ComboKey, a SecDefCache created on first
 * use, and lists of handles waiting on each ComboId. findSecDef reads the combo definitions first
 * and falls back to the timed cache. The two id maps are synchronized wrappers, and the pending
 * map is only touched inside blocks locked on itself.
 */
package jalrorio.data;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jalrorio.ComboCenterHandle;
import jalrorio.ComboId;
import jalrorio.ComboSecDef;

import jsecdef.DerivativeCacheEntry;

import jutils.StringUtils;
import jutils.thread.TimedCache;

import trader.common.factory.FactoryService;

public class ComboCacheManager
  implements FactoryService {
  public static final String NAME = "ComboCacheManager";
  public static final int UNSET_VALUE = 0;
  private final Map<Integer, Integer> legIds = Collections.synchronizedMap(new HashMap());
  private final Map<ComboId, ComboSecDef> comboDefs = Collections.synchronizedMap(new HashMap());
  private final TimedCache<ComboKey, ComboCacheEntry> secDefCache = new TimedCache();
  private SecDefCache cache;
  private final Map<ComboId, List<ComboCenterHandle>> pendingRequests = new HashMap();
  private volatile jclient.ClientContext context;

  @Override
  public jclient.ClientContext getClientContext() {
    return context;
  }

  @Override
  public void setClientContext(jclient.ClientContext context) {
    this.context = context;
  }

  public SecDefCache getSecDefCache() {
    // The cache is created on the first call and then reused; clear empties it but keeps the
    // instance.
    if (this.cache == null) {
      cache = new SecDefCache();
    }
    return this.cache;
  }

  /**
   * Handles queue per ComboId in arrival order, and the list is created on the first handle for an
   * id.
   */
  public void addPending(ComboId comboId, ComboCenterHandle handle) {
    synchronized (pendingRequests) {
      List<ComboCenterHandle> requestUuids = pendingRequests.get(comboId);
      if (requestUuids == null) {
        requestUuids = new ArrayList(2);
        pendingRequests.put(comboId, requestUuids);
      }
      requestUuids.add(handle);
    }
  }

  /**
   * Takes out the whole list at once, so a second call for the same id returns null until new
   * handles are added.
   */
  public List<ComboCenterHandle> removePending(ComboId comboId) {
    List res = null;
    synchronized (pendingRequests) {
      res = pendingRequests.remove(comboId);
    }
    return res;
  }

  public void putLegId(int id, int legId) {
    legIds.put(id, legId);
  }

  public int getLegId(int id) {
    Integer legId = legIds.get(id);
    // Unknown ids give -1.
    return legId == null ? -1 : legId.intValue();
  }

  public ComboSecDef getComboDef(ComboId comboId) {
    return comboDefs.get(comboId);
  }

  public ComboSecDef getComboDef(String HedgeType, String underlying, String exchange, int recordType) {
    return getComboDef(new ComboId(HedgeType, underlying, exchange, recordType));
  }

  public ComboSecDef getComboDef(String HedgeType, String underlying, String exchange) {
    // Record type 0 is used when none is given.
    return getComboDef(HedgeType, underlying, exchange, 0);
  }

  /**
   * The three arguments go, in order, into the three-string getComboDef, which builds a ComboId
   * with record type 0. If that finds no definition, or one without a security definition, the
   * timed cache is read under (underlying, exchange, currency), and a hit gets its last-access
   * time set to now.
   */
  public DerivativeCacheEntry findSecDef(String underlying, String exchange, String currency) {
      DerivativeCacheEntry contract = null;
    ComboSecDef comboDef = getComboDef(underlying, exchange, currency);
    if ((comboDef != null) && (comboDef.getSecDef() != null)) {
      contract = comboDef.getSecDef();
    } else {
        //check combo cache
      ComboKey key = new ComboKey(underlying, exchange, currency);
      ComboCacheEntry entry = secDefCache.get(key);
      if (entry != null) {
        ComboCacheEntry.setLastAccess(entry, System.currentTimeMillis());
      }
      if (entry == null) {
        return null;
      }
      contract = ComboCacheEntry.secDefOf(entry);
    }
    return contract;
  }

  public void putComboDef(ComboId comboId, ComboSecDef combo) {
    // A null definition is logged but still stored.
    if(combo == null) {
        StringUtils.logProblem("putting a null comboandlegsecdef.");
    }
    this.comboDefs.put(comboId, combo);
  }

  /**
   * The entry is keyed by its own underlying, exchange and currency, and it replaces any earlier
   * entry under the same key.
   */
  public void putSecDef(DerivativeCacheEntry bestSecDef) {
    ComboKey comboKey =
        new ComboKey(bestSecDef.getUnderlying(), bestSecDef.getExchange(), bestSecDef.getCurrency());
    ComboCacheEntry entry = new ComboCacheEntry(comboKey, bestSecDef);
    secDefCache.put(comboKey, entry);
  }

  public boolean hasComboDef(ComboId comboId) {
    boolean res = !StringUtils.isNull(comboDefs.get(comboId));
    return res;
  }

  /**
   * Only combo definitions and the SecDefCache contents are dropped; leg ids, pending handles and
   * the timed cache keep their entries.
   */
  public void clear() {
    comboDefs.clear();
    if (cache == null) {
        return;
    }
    cache.clear();
  }
}
