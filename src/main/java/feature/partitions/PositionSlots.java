/*
 * Builds, for one PartitionEvent, an array with a slot per position followed by a slot per cash
 * balance. Each slot holds the resolved Contract2, or the position key when the contract cannot be
 * resolved yet. The constructor fills the slots through resolveModel, which reuses or stores the
 * contract on the position and can log a derivative warning once. Callers check needsLoad or
 * isInteger, load contracts for key slots and store them with setModel; toString prints the
 * current mix of keys and contract names.
 */
package feature.partitions;

import jalrotor.def.AccountSpec;

import java.util.Iterator;

import jclient.Contract2;
import jclient.ClientContext;

import jfix.ExchangeInfo;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class PositionSlots {
   private static final Logger logger = LogManager.getLogger(PositionSlots.class);
   /**
    * Class-wide: once it is set, resolveModel returns before the derivative check, so the warning
    * is logged at most once across all instances.
    */
   private static boolean derivativeWarned;
   // each slot holds the resolved contract or, if unresolved, the position's integer key
   private final Object[] slots;
   /**
    * Set during construction when any slot receives a key; setModel does not reset it.
    */
   private boolean defaulted;

   public boolean hasDefaults() {
      return this.defaulted;
   }

   /** Whether some slot still holds a position key, so its contract has to be loaded. */
   public boolean needsLoad() {
      for (Object slot : this.slots) {
         if (slot instanceof Integer) {
            return true;
         }
      }
      return false;
   }

   public int size() {
      return this.slots.length;
   }

   /**
    * Throws ClassCastException for a slot that still holds a key, so check isModel first;
    * getInteger fails the same way on a contract slot.
    */
   public Contract2 getModel(int index) {
      return (Contract2) this.slots[index];
   }

   public int getInteger(int index) {
      return (Integer) this.slots[index];
   }

   public boolean isModel(int index) {
      return this.slots[index] instanceof Contract2;
   }

   public boolean isInteger(int index) {
      return this.slots[index] instanceof Integer;
   }

   public void setModel(int index, Contract2 contract) {
      this.slots[index] = contract;
   }

   public PositionSlots(ClientContext client, PartitionEvent event) {
      int[] guard = Model2.getGuard();
      // Positions take indices 0 to p-1 and cash balances follow. For example, 2 positions and 1
      // balance put the positions in slots 0 and 1 and the balance in slot 2.
      this.slots = new Object[event.getPositions().size() + event.getCashBalances().size()];
      int index = 0;
      Iterator iterator = event.getPositions().iterator();
      Position position = null;
      Contract2 contract = null;
      Contract2 resolved = null;
      int pending;
      while (true) {
         if (iterator.hasNext()) {
            position = (Position) iterator.next();
            contract = this.resolveModel(client, position, event.getModel().getAccount());
            store: {
               if (guard == null) {
                  resolved = contract;
                  if (guard != null) {
                     pending = 1;
                     break;
                  }
                  if (resolved != null) {
                     this.slots[index++] = contract;
                     break store;
                  }
                  this.defaulted = true;
                  // An unresolved position stores its key and marks the whole set as defaulted.
                  this.slots[index++] = position.getKey();
               }
               if (guard != null) {
                  this.slots[index++] = contract;
               }
            }
            if (guard == null) {
               continue;
            }
         }
         // Elements of getCashBalances are cast to Position and resolved the same way as
         // positions.
         iterator = event.getCashBalances().iterator();
         pending = 0;
         break;
      }

      while (true) {
         store: {
            if (pending != 0) {
               if (resolved != null) {
                  this.slots[index++] = contract;
                  break store;
               }
               this.defaulted = true;
               this.slots[index++] = position.getKey();
            } else {
               // With a null guard, each pass either fetches and resolves the next balance and
               // sets pending to 1, or stores the pending result and resets pending. Every balance
               // therefore takes two passes, and the loop returns once the iterator is exhausted.
               if (!iterator.hasNext()) {
                  return;
               }
               position = (Position) iterator.next();
               contract = this.resolveModel(client, position, event.getModel().getAccount());
               if (guard == null) {
                  resolved = contract;
                  pending = 1;
                  continue;
               }
            }
            if (guard != null) {
               this.slots[index++] = contract;
            }
         }
         if (guard != null) {
            return;
         }
         pending = 0;
      }
   }

   /**
    * Returns the contract for a position, or null when the contract cache reports it missing. A
    * contract already on the position is reused unless it needs resolution; otherwise the contract
    * is fetched by key and stored on the position.
    */
   private Contract2 resolveModel(ClientContext client, Position position, AccountSpec spec) {
      int[] guard = Model2.getGuard();
      Contract2 cached = position.getDerivative();
      int[] flow = guard;
      Contract2 current = cached;
      reuse: {
         if (flow == null) {
            if (current == null) {
               break reuse;
            }
            current = cached;
         }
         if (flow != null) {
            return current;
         }
         if (!current.needsResolution()) {
            current = cached;
            return current;
         }
      }

      int key = position.getKey();
      Contract2 contract = client.getContracts().getContract(key);
      boolean check = Contract2.isMissing(contract);
      if (flow == null) {
         if (check) {
            return null;
         }
         // Cash contracts, an earlier warning or a live client each return the contract before the
         // derivative check.
         check = Contract2.isCash((ExchangeInfo) contract);
      }
      if (flow == null) {
         if (check) {
            position.setDerivative(contract);
            return contract;
         }
         check = derivativeWarned;
      }
      if (flow == null) {
         if (check) {
            position.setDerivative(contract);
            return contract;
         }
         check = client.isLive();
      }
      if (flow == null) {
         if (check) {
            position.setDerivative(contract);
            return contract;
         }
         if (flow != null) {
            return contract;
         }
         // Only when the client is not live does a model account that disallows derivatives
         // trigger the warning. The contract is still stored and returned after it.
         check = contract.getSecurity().isDerivative();
      }
      if (check) {
         boolean allowed = spec.isModel();
         if (flow == null) {
            if (!allowed) {
               position.setDerivative(contract);
               return contract;
            }
            allowed = spec.allowsDerivatives();
         }
         if (flow == null) {
            if (allowed) {
               position.setDerivative(contract);
               return contract;
            }
            allowed = true;
         }
         derivativeWarned = allowed;
         logger.error("WARNING: Model " + spec + " has position for derivative " + contract);
      }
      position.setDerivative(contract);
      return contract;
   }

   /**
    * Joins slots with ", ", writing keys as numbers and contracts by display name; a key 42
    * followed by a contract named X gives "[42, X]".
    */
   @Override
   public String toString() {
      int[] guard = Model2.getGuard();
      StringBuilder builder = new StringBuilder("[");
      int index = 0;
      int[] flow = guard;
      while (true) {
         if (index < this.size()) {
            if (flow != null) {
               break;
            }
            int isKey = index;
            if (flow == null) {
               if (isKey > 0) {
                  builder.append(",").append(" ");
               }
               isKey = this.isInteger(index) ? 1 : 0;
            }
            if (isKey != 0) {
               builder.append(String.valueOf(this.getInteger(index)));
               if (flow != null) {
                  builder.append(this.getModel(index).getDisplayName());
               }
            } else {
               builder.append(this.getModel(index).getDisplayName());
            }
            index++;
            if (flow == null) {
               continue;
            }
         }
         builder.append(']');
         break;
      }
      return builder.toString();
   }
}
