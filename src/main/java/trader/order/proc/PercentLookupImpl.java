package trader.order.proc;

import feature.clientqueryengine.CQEServices;

/**
 * One step of the checks an order runs through before it is sent, told how the step before it
 * ended. The outcomes have two names each: advance and onCompleted mean the checks went on with a
 * result code (0 lets the order go on); onQueryType and onCancelled mean they ended with the query
 * type the query engine is told. A step implements one name of each pair and hears calls to both.
 */
interface PercentLookupImpl {
   /** The checks went on with the result code; the same outcome as onCompleted. */
   default void advance(int index) {
      if (implementsOwn(getClass(), "onCompleted", int.class)) {
         onCompleted(index);
      }
   }

   /** The checks ended with the query type; the same outcome as onCancelled. */
   default void onQueryType(CQEServices.QueryType type) {
      if (implementsOwn(getClass(), "onCancelled", CQEServices.QueryType.class)) {
         onCancelled(type);
      }
   }

   /** The checks completed with the result code; 0 means the order may go on. */
   default void onCompleted(int result) {
      if (implementsOwn(getClass(), "advance", int.class)) {
         advance(result);
      }
   }

   /** The user cancelled the query of the type. */
   default void onCancelled(CQEServices.QueryType type) {
      if (implementsOwn(getClass(), "onQueryType", CQEServices.QueryType.class)) {
         onQueryType(type);
      }
   }

   /** Whether the step's class has its own body for the method rather than the default here. */
   private static boolean implementsOwn(Class<?> type, String name, Class<?> parameter) {
      try {
         return type.getMethod(name, parameter).getDeclaringClass() != PercentLookupImpl.class;
      } catch (NoSuchMethodException e) {
         return false;
      }
   }
}
