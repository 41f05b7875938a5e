package portfolio.model;

import mivalia.DontObfuscate;

/**
 * InvestmentTypeMapping maps these to case numbers 1 to 3 by ordinal.
 */
public enum Investment$Type implements DontObfuscate {
    VAL,

    PCT,

    ABSOLUTE_VAL,

    /** An investment of cash, written with its quantity as the order quantity. */
    CASH,

    MUTUAL_FUND,

    COMMODITY
}
