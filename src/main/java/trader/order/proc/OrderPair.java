/*
 * Value key for two ContractInfo objects, with the ref contract first and the order's contract
 * second. equals and hashCode both use only the two code() values, so two pairs whose codes match
 * are equal and hash alike, whatever else the contracts hold.
 */
package trader.order.proc;

import optionmodel.order.ContractInfo;

import jutils.StringUtils;

class OrderPair {
   private final ContractInfo first;
   private final ContractInfo second;

   public ContractInfo getFirst() {
      return this.first;
   }

   public ContractInfo getSecond() {
      return this.second;
   }

   /** The ref contract of the pair (the first). */
   public ContractInfo refContract() {
      return this.first;
   }

   /** The order's contract of the pair (the second). */
   public ContractInfo orderContract() {
      return this.second;
   }

   public OrderPair(ContractInfo one, ContractInfo two) {
      StringUtils[] guard = PromoAction.guard();
      // When guard() returns null, a null argument is stored as ContractInfo.NONE, so hashCode and
      // equals can call code() on both fields without a null check.
      this.first = guard != null || one != null ? one : ContractInfo.NONE;
      this.second = guard != null || two != null ? two : ContractInfo.NONE;
   }

   @Override
   public int hashCode() {
      int prime = 31;
      // The result is 31*(31+first)+second; for example, codes 2 and 5 give 31*33+5 = 1028.
      // Swapping the codes gives a different hash, which matches equals, since equals is
      // order-sensitive.
      return prime * (prime * 1 + this.first.code()) + this.second.code();
   }

   @Override
   public boolean equals(Object o) {
      StringUtils[] guard = PromoAction.guard();
      if (guard == null && this == o) {
         return true;
      }

      if (o == null) {
         return false;
      }

      if (guard == null && this.getClass() != o.getClass()) {
         return false;
      }

      OrderPair other = (OrderPair) o;
      // Only the codes are compared, first against first and second against second, so a pair and
      // its reverse are not equal.
      if (this.first.code() != other.first.code()) {
         return false;
      }

      return this.second.code() == other.second.code();
   }
}
