package sollerex;

import com.ib.jolt.ref.contract.ContractID;

/**
 * Thrown when a position cannot take part in a price scan aggregation because its contract has no
 * theoretical prices although the position is not flat.
 */
public class AggregationException extends Exception {

   private static final long serialVersionUID = 1L;

   public AggregationException(ContractID conid) {
      super("No theoretical prices for the open position in " + conid);
   }
}
