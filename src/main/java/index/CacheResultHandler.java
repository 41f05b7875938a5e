/*
 * Forwards each batch of secdef results, with its request key, into the owning IndexCache, which
 * groups them into index entries.
 */
package index;

import jsecdef.OrderBatch;

class CacheResultHandler implements ResultHandler {

    final IndexCache cache;

    private CacheResultHandler(IndexCache cache) {
      this.cache = cache;
    }

    @Override
    public void onResults(String key, OrderBatch batch) {
      IndexCache.storeFromCallback(cache, key, batch);
    }

    CacheResultHandler(IndexCache cache, CacheHandlerAccess access) {
      this(cache);
    }
  }
