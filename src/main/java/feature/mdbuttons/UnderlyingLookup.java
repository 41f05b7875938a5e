package feature.mdbuttons;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BiConsumer;

import solleza.xml.QueryError;

import jclient.ClientContext;
import jclient.Contract2;

/**
 * Finds the underlying of a contract whose own data could not be shown, so the buttons can offer
 * the underlying's data instead. The query error that made the lookup necessary travels with the
 * answer to the listeners.
 */
class UnderlyingLookup
{
   private final Contract2 contract;
   private final List<BiConsumer<Contract2, QueryError>> listeners = new CopyOnWriteArrayList<>();
   private volatile Contract2 underlying;
   private volatile QueryError error;

   UnderlyingLookup(Contract2 contract)
   {
      this.contract = contract;
   }

   Contract2 getContract()
   {
      return contract;
   }

   /** The underlying last loaded; null before it arrives. */
   Contract2 getUnderlying()
   {
      return underlying;
   }

   /** The error the last lookup was made for. */
   QueryError getError()
   {
      return error;
   }

   void addListener(BiConsumer<Contract2, QueryError> listener)
   {
      listeners.add(listener);
   }

   void removeListener(BiConsumer<Contract2, QueryError> listener)
   {
      listeners.remove(listener);
   }

   /** Looks the contract's underlying up; false when the contract names none. */
   boolean requestUnderlying(QueryError cause)
   {
      Contract2 ref = contract.getUnderlyingRef();
      if (Contract2.isEmpty(ref)) {
         return false;
      }
      ClientContext.instance().getRegistry().resolve(ref.getSymbol() + "@" + ref.getExchange(),
         new UnderlyingContractListener(this, cause, contract));
      return true;
   }

   /** Keeps the loaded underlying and tells the listeners, with the error of the lookup. */
   static void onUnderlyingLoaded(UnderlyingLookup action, QueryError error, Contract2 underlying)
   {
      action.underlying = underlying;
      action.error = error;
      for (BiConsumer<Contract2, QueryError> listener : action.listeners) {
         listener.accept(underlying, error);
      }
   }
}
