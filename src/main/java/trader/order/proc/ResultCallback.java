package trader.order.proc;

import feature.clientqueryengine.CQEServices;

/**
 * Told how a check of an order before it is sent ended: complete with a result code (0 lets the
 * order go on), or cancel with the query type the query engine is asked about (NONE for none).
 */
public interface ResultCallback extends PercentLookupImpl {

   /** The check passed with the result code. */
   default void complete(int result) {
      onCompleted(result);
   }

   /** The check stopped the order; the query type says what the query engine is told. */
   default void cancel(CQEServices.QueryType queryType) {
      onCancelled(queryType);
   }

   /** Same as cancel: the check ended without letting the order go on. */
   default void complete(CQEServices.QueryType queryType) {
      cancel(queryType);
   }
}
