package jalrorio.strategy.filter;

import jsecdef.OptionContract2;

/** Picks the option contracts a strategy leg may use. */
@FunctionalInterface
public interface ContractPredicate {

    boolean matches( OptionContract2 contract);
}
