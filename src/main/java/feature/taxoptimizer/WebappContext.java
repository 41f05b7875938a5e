package feature.taxoptimizer;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import jclient.Contract2;

/**
 * What a web page of an account is about: the contract it shows, and the contract the user asked
 * for since, which the page takes over when it reloads. Listeners hear when a contract is
 * requested.
 */
public class WebappContext {

   /** The contract a page shows, and whether it changed since the page last loaded. */
   public static class ContractState {
      private Contract2 contract;
      private boolean changed;

      public synchronized Contract2 getContract() {
         return contract;
      }

      /** Shows the contract; a different contract marks the state changed. */
      public synchronized void setContract(Contract2 contract) {
         if (this.contract != contract) {
            this.contract = contract;
            changed = true;
         }
      }

      public synchronized boolean isChanged() {
         return changed;
      }

      public synchronized void setChanged(boolean changed) {
         this.changed = changed;
      }
   }

   private final ContractState contractState = new ContractState();
   private final List<Runnable> requestListeners = new CopyOnWriteArrayList<>();
   private volatile Contract2 requestedContract;

   public ContractState getContractState() {
      return contractState;
   }

   /** The contract asked for last; null when none was asked for since the last load. */
   public Contract2 getRequestedContract() {
      return requestedContract;
   }

   /** Asks the page to show the contract, and tells the listeners. */
   public void requestContract(Contract2 contract) {
      synchronized (this) {
         requestedContract = contract;
      }
      for (Runnable listener : requestListeners) {
         listener.run();
      }
   }

   /** Makes the requested contract the shown one once the page loaded it. */
   public synchronized void applyRequestedContract() {
      Contract2 requested = requestedContract;
      if (requested != null) {
         contractState.setContract(requested);
         requestedContract = null;
      }
   }

   public void addRequestListener(Runnable listener) {
      requestListeners.add(listener);
   }

   public void removeRequestListener(Runnable listener) {
      requestListeners.remove(listener);
   }
}
