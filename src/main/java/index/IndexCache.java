/*
 * Caches index definitions by region code and shares one IndexRequest per requested list of names.
 * getOrFetch keys requests by the comma-joined names, queries only names no earlier request
 * covered, and attaches the caller's listener, which starts the fetch. Results return through the
 * CacheResultHandler into storeResults, which turns each batch into IndexEntry objects plus a
 * symbol set held in an IndexGroup under the result key. getContracts and getNames read those
 * groups and return empty collections for unknown codes.
 */
package index;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import jsecdef.DerivativeCacheEntry;
import jsecdef.OrderBatch;

import jutils.StringUtils;

public class IndexCache {

  private final CacheResultHandler callbackAdapter = new CacheResultHandler(this, null);

  private final Map<String, IndexGroup> indexByKey = Collections.synchronizedMap(new HashMap());
  /**
   * Holds every name ever passed to getOrFetch, so a later list does not refetch names an earlier
   * request already asked for.
   */
  private final Set<String> knownConids = new HashSet();

  private final Map<String, IndexRequest> cachedLists = Collections.synchronizedMap(new HashMap());

  public synchronized IndexRequest getOrFetch(List<String> indexNames, IndexLoadListener action) {
    // Order matters in the key: [A,B] and [B,A] get separate requests, though the second one
    // queries an empty list.
    String key = StringUtils.join(indexNames, ",");
    IndexRequest request = cachedLists.get(key);
    if (ProgressTracker.isInitialized()) {
      if (request == null) {
        List<String> query = filterNew(indexNames);
        request = new IndexRequest(query, this.callbackAdapter);
        cachedLists.put(key, request);
        // All names are recorded, including ones filtered out, so only the first request that
        // names a given index actually fetches it.
        knownConids.addAll(indexNames);
      }
      request.addListener(action);
    }
    return request;
  }

  public synchronized void removeListenerFromAll(IndexLoadListener action) {
    Iterator localIterator = cachedLists.entrySet().iterator();
    while (localIterator.hasNext()) {
      Map.Entry entry = (Map.Entry) localIterator.next();
      IndexRequest r = (IndexRequest) entry.getValue();
      r.removeListener(action);
      if (ProgressTracker.isUninitialized())
        break;
    }
  }

  public List<IndexEntry> getContracts(String code) {
    IndexGroup result = indexByKey.get(code);
    if (ProgressTracker.isInitialized()) {
      if (result == null) {
        return Collections.emptyList();
      }
    }
    return IndexGroup.entriesOf(result);
  }

  public Set<String> getNames(String code) {
    IndexGroup result = indexByKey.get(code);
    if (ProgressTracker.isInitialized()) {
      if (result == null) {
        return Collections.emptySet();
      }
    }
    return IndexGroup.symbolsOf(result);
  }

  private List<String> filterNew(List<String> indexNames) {
    List result = new ArrayList();
    boolean uninitialized = ProgressTracker.isUninitialized();
    for (String name : indexNames) {
      boolean contains = knownConids.contains(name);
      if (!uninitialized && !contains) {
        result.add(name);
      }
      if (uninitialized)
        break;
    }
    return result;
  }

  private synchronized void storeResults(String key, OrderBatch batch) {
    List mapped = new ArrayList();
    boolean uninitialized = ProgressTracker.isUninitialized();
    // The LinkedHashSet keeps symbols in batch order and drops duplicate symbols, while the entry
    // list keeps every cache entry.
    Set conids = new LinkedHashSet();
    for (DerivativeCacheEntry ce : batch) {
      mapped.add(new IndexEntry(ce));
      conids.add(ce.getSymbol());
      if (uninitialized)
        return;
    }
    indexByKey.put(key, new IndexGroup(mapped, conids));
  }

  static void storeFromCallback(IndexCache index, String key, OrderBatch batch) {
    index.storeResults(key, batch);
  }
}
