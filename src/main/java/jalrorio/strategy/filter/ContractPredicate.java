package jalrorio.strategy.filter;

import jsecdef.ChainContract;

/** Picks the option contracts a strategy leg may use. */
@FunctionalInterface
public interface ContractPredicate {

    boolean matches( ChainContract contract);
}
