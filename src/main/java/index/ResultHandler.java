/*
 * Receives a batch of secdef results together with the request key it answers.
 */
package index;

import jsecdef.OrderBatch;

public interface ResultHandler {
  void onResults(String key, OrderBatch batch);
}
