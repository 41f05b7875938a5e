package trader.order.proc;

import feature.clientqueryengine.CQEServices;

/**
 * One step of the checks an order runs through before it is sent: told to move to a position of
 * the order, to run the query of a type, and when the checks completed or were cancelled.
 */
interface PercentLookupImpl {
   /** Moves the checks to the position of the order at the index. */
   default void advance(int index) {
   }

   /** Runs the query of the type for the order; by default the step has none and completes. */
   default void onQueryType(CQEServices.QueryType type) {
      onCompleted(0);
   }

   /** The checks completed with the result code; 0 means the order may go on. */
   default void onCompleted(int result) {
   }

   /** The user cancelled the query of the type. */
   default void onCancelled(CQEServices.QueryType type) {
   }
}
