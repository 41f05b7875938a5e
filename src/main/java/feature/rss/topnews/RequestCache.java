/*
 * Keeps one TopNewsRequest per region code and fans work out over them: updating each through the
 * owner, resubmitting those with listeners on connect, or dropping their stored responses. Every
 * bulk operation copies the values under this object's lock and then works on the copy, so the
 * owner and request calls run without the lock held.
 */
package feature.rss.topnews;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import jconnection.service.ServiceName;

class RequestCache {

  private final Map<String, TopNewsRequest> cache;
  final MarketplaceReimportCallback owner;

  private RequestCache(MarketplaceReimportCallback owner0) {
    owner = owner0;
    cache = new HashMap<String, TopNewsRequest>();
  }

  private synchronized void clearCache() {
    cache.clear();
  }

  public void updateAll(ServiceName sliceType) {
    Set<TopNewsRequest> requests;
    synchronized (this) {
      requests = new HashSet<TopNewsRequest>(cache.values());
    }
    for (TopNewsRequest r : requests) {
      owner.update(r, false, sliceType);
    }
  }

  private void onConnect() {
    Set<TopNewsRequest> requests;
    synchronized (this) {
      requests = new HashSet<TopNewsRequest>(cache.values());
    }
    for (TopNewsRequest r : requests) {
      if (r.hasListeners()) {
        MarketplaceReimportCallback.submit(owner, r.getSource(), r);
      }
    }
  }

  /**
   * Only the region code forms the key, so sources with the same code but different providers
   * share one entry; code 5 becomes "5".
   */
  private String keyOf(TopNewsSource src) {
    return String.valueOf(src.getRegion().getCode());
  }

  private synchronized TopNewsRequest get(TopNewsSource src) {
    return cache.get(keyOf(src));
  }

  /**
   * Returns the request previously stored under the same key, or null.
   */
  private synchronized TopNewsRequest put(TopNewsSource src, TopNewsRequest r) {
    return cache.put(keyOf(src), r);
  }

  public void refreshAll() {
    Set<TopNewsRequest> requests;
    synchronized (this) {
      requests = new HashSet<TopNewsRequest>(cache.values());
    }
    for (TopNewsRequest request : requests) {
      request.clearResponse();
    }
  }
}
