package talrenex;

import jclient.ClientContext;
import jclient.Contract2;
import jclient.ContractUtils;

import app.portfolio.ExerciseRules;

/** Multiplier of a bond contract, looked up from the contract or the contract table. */
public class BondMultiplier {
  private final int contractId;
  private final Contract2 order;
  
  /** Multiplier instance with bond contract id specified. */
  public static BondMultiplier fromId(int contractId) { 
    return new BondMultiplier(contractId); 
  }

  /** Multiplier instance for the contract of the given exercise rules. */
  public static BondMultiplier fromBond(final ExerciseRules er) {
    return BondMultiplier.create(er.getContractId(), er.getContract());
  }
  
  /** Multiplier instance with contract specified. */
  public static BondMultiplier fromOrder(final Contract2 r) {
    return BondMultiplier.create(r.getContractId(), r); 
  }
  
  /** Multiplier instance with contract id and contract specified; non-bond contracts get {@link #NULL}. */
  public static BondMultiplier create(int contractId, final Contract2 r) {
    // For an incomplete contract only the id is kept, and the contract table is consulted when the
    // multiplier is computed.
    boolean continueCreate = Contract2.isIncomplete(r);  
    if (! continueCreate) {
      // All non-bond contracts share NULL, which yields 1.0 with an error log rather than a real
      // multiplier.
      if (r.getContractType().isBond()) {
        return new BondMultiplier(contractId, r);
      } else {
        return NULL;
      }
    } else {
      return fromId(contractId);  
    }
  }
  
  /** Placeholder that must not be asked for a multiplier. */
  private static final BondMultiplier NULL = new BondMultiplier(0);
  
  private BondMultiplier(final int contractId) { this(contractId, null); }
  private BondMultiplier(final int contractId, final Contract2 r) {
    this.contractId = contractId;
    this.order = r;
  }

  /** Bond multiplier, or {@link Double#MAX_VALUE} if no contract can be found. */
  private double computeMultiplier() {
    // This is an identity check, so NULL's id 0 is never looked up.
    if (this == NULL) {
      ExecProcessor.getLog().error("BondMultiplier.NULL must not be used");
      return 1.0;
    }
    Contract2 r = order;
    // If the table entry is unavailable, r stays undefined and the result is Double.MAX_VALUE.
    if (Contract2.isUndefined(r)) {
      // fall back to the contract table
      final ContractUtils cd = ClientContext.instance().contracts().byId(contractId);
      if (! ContractUtils.isUnavailable(cd)) {
        r = cd.getContract();
      }
    }
    if (Contract2.isUndefined(r)) {
      return Double.MAX_VALUE;
    }
    return ClientContext.instance().services().multipliers().getMultiplier(r);
  }
  
  /** Unwrap value. */
  static double multiplierOf(final BondMultiplier bm) {
    return bm.computeMultiplier();
  }
}
