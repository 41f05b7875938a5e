/*
 * Handles the secdef response for one index name of an IndexRequest. A non-empty batch goes to the
 * request's result handler under that name and counts as a success. An empty batch or a failure is
 * logged and counts as a failed fetch, so each call advances the request's done count once.
 */
package index;

import jsecdef.OrderBatch;
import jsecdef.SecDefCallback;
import jsecdef.SecdefResponse;

import jutils.StringUtils;

class DefaultIndexCallback implements SecDefCallback {

    final IndexRequest owner;

    public DefaultIndexCallback(IndexRequest owner, String indexName) {
      this.owner = owner;
      m_indexName = indexName;
    }

    @Override
    public String getRequestKey() { return m_indexName; }

    @Override
    public void process(SecdefResponse response) {
      OrderBatch result = response.getResults();
      if (ProgressTracker.isInitialized()) {
        if (result.isEmpty()) {
          onFailure("empty response");
          return;
        }
        // Results are stored before the fetch is marked done, so listeners finished by that count
        // already see the cached data.
        IndexRequest.getCallback(owner).onResults(getRequestKey(), result);
        IndexRequest.markFetched(owner, true);
        return;
      }
      onFailure("empty response");
    }

    @Override
    public void onFailure(String reason) {
      StringUtils.err("Unable to get default indexes for " + getRequestKey() + "; reason: " + reason);
      IndexRequest.markFetched(owner, false);
    }

    private final String m_indexName;
  }
