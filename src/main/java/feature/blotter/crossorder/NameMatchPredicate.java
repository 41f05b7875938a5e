package feature.blotter.crossorder;

import java.util.List;

import feature.crossorder.OrderPair;

/**
 * Told how sending a cross batch ended: the order pairs gathered, or the error that stopped it.
 */
interface NameMatchPredicate {

   void onResults(List<OrderPair> results);

   void onError(String error);
}
