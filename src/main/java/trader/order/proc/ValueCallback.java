package trader.order.proc;

import feature.clientqueryengine.CQEServices;

/**
 * Told the value a step of sending orders came to, or that it was called off with the query type
 * the query engine is asked about (NONE for none).
 */
public interface ValueCallback<T> {

   void complete(T value);

   void cancel(CQEServices.QueryType queryType);

   /** Same as cancel: the step ended without a value. */
   default void complete(CQEServices.QueryType queryType) {
      cancel(queryType);
   }
}
