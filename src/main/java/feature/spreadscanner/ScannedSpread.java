package feature.spreadscanner;

import jclient.Contract2;

/**
 * A spread found by the spread scanner: its strategy (e.g. "BULL_CALL") and its combo contract.
 */
public class ScannedSpread {
   /** Name of the strategy the spread follows. */
   public final String strategy;
   /** The combo contract of the spread. */
   public final Contract2 contract;

   public ScannedSpread(String strategy, Contract2 contract) {
      this.strategy = strategy;
      this.contract = contract;
   }

   public String getStrategy() {
      return strategy;
   }

   public Contract2 getContract() {
      return contract;
   }

   @Override
   public String toString() {
      return strategy + " " + contract;
   }
}
