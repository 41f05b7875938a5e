package feature.performance.detailswindow;

import feature.performance.PortfolioPosition;

import jclient.Contract2;

/**
 * The asset classes of the breakdown by asset class, each with the test for the positions it
 * holds. OTHERS takes what no other class does.
 */
public enum PortfolioBreakdownAssetClass {
    FOREX {
        @Override
        boolean holds(Contract2 contract) {
            return contract.isForex();
        }
    },
    /** Positions without a contract of their own: cash balances. */
    CASH {
        @Override
        boolean holds(Contract2 contract) {
            return false;
        }
    },
    OPTION {
        @Override
        boolean holds(Contract2 contract) {
            return contract.isOption() && !isFutureOption(contract);
        }
    },
    FUTURES {
        @Override
        boolean holds(Contract2 contract) {
            return contract.isFuture();
        }
    },
    BONDS {
        @Override
        boolean holds(Contract2 contract) {
            return contract.isBond();
        }
    },
    EQUITY {
        @Override
        boolean holds(Contract2 contract) {
            return contract.isStock();
        }
    },
    WARRANTS {
        @Override
        boolean holds(Contract2 contract) {
            return contract.isWarrant();
        }
    },
    COMBO {
        @Override
        boolean holds(Contract2 contract) {
            return contract.isCombo();
        }
    },
    FUTURES_OPTION {
        @Override
        boolean holds(Contract2 contract) {
            return isFutureOption(contract);
        }
    },
    OTHERS {
        @Override
        boolean holds(Contract2 contract) {
            for (PortfolioBreakdownAssetClass other : values()) {
                if (other != OTHERS && other != CASH && other.holds(contract)) {
                    return false;
                }
            }
            return true;
        }
    };

    abstract boolean holds(Contract2 contract);

    private static boolean isFutureOption(Contract2 contract) {
        return contract.getSecType() != null && contract.getSecType().isFutureOption();
    }

    /** True when the position belongs to this class; a position without contract is cash. */
    public boolean contains(PortfolioPosition position) {
        Contract2 contract = position.getContract();
        if (Contract2.isEmpty(contract)) {
            return this == CASH;
        }
        return holds(contract);
    }
}
