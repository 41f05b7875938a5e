/*
 * Builds FIX transfer requests whose currency order depends on the side. For a buy-side char, the
 * first currency is primary and the second is secondary; for any other side they swap. createOrder
 * wraps the quantity in a Fraction and passes the default FIX type.
 */
package trader.rebalance.portfolio;

import jclient.Contract2;

import jfix.FixCharUtil;
import jfix.FixDimensionTransferRequest;

import talnozo.Fraction;

final class SideAwareOrderFactory {

    private final String primaryCurrency;
    private final String secondaryCurrency;

    private SideAwareOrderFactory(char side, String first, String second) {
        // Example: a buy side with (A, B) gives primary A and secondary B; any other side gives
        // primary B and secondary A.
        if (FixCharUtil.isBuySide(side)) {
            this.primaryCurrency = first;
            this.secondaryCurrency = second;
        } else {
            this.primaryCurrency = second;
            this.secondaryCurrency = first;
        }
    }

    FixDimensionTransferRequest createOrder(String account, Contract2 contract, double quantity, double price, boolean flag) {
        // Every order from this factory uses the same pair order, which is fixed at construction.
        return new FixDimensionTransferRequest(account, this.primaryCurrency, this.secondaryCurrency, contract, new Fraction(quantity), price, FixCharUtil.DEFAULT_TYPE, 0, flag);
    }

    static String getPrimaryCurrency(SideAwareOrderFactory side) {
        return side.primaryCurrency;
    }

    static String getSecondaryCurrency(SideAwareOrderFactory side) {
        return side.secondaryCurrency;
    }
}
