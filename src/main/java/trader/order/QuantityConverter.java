package trader.order;

import jclient.Contract2;

import jutils.Quantity;

/**
 * Turns a cash amount into an order size at the contract's last price: a share count, or a
 * nominal (face value) amount for instruments priced in percent of par.
 */
public final class QuantityConverter {

    private QuantityConverter() {
    }

    /** The last price, or NaN while none has arrived or it is not positive. */
    private static double price(Contract2 contract) {
        if (contract == null) {
            return Double.NaN;
        }
        double price = contract.getLastPrice();
        return price > 0 && price != Double.MAX_VALUE ? price : Double.NaN;
    }

    /** Whole shares the cash buys, in whole lots; UNSET without a price or a valid amount. */
    public static Quantity toShares(Contract2 contract, Quantity cash) {
        double price = price(contract);
        if (Double.isNaN(price) || !Quantity.isValid(cash)) {
            return Quantity.UNSET;
        }
        double multiplier = contract.getMultiplier() > 0 ? contract.getMultiplier() : 1.0;
        int lot = Math.max(1, contract.getLotSize());
        Quantity lots = Quantity.floor(cash.divide(price * multiplier * lot));
        return lots.multiply((long) lot);
    }

    /** The whole face value the cash buys at a price in percent of par; UNSET without a price or a valid amount. */
    public static Quantity toNominal(Contract2 contract, Quantity cash) {
        double price = price(contract);
        if (Double.isNaN(price) || !Quantity.isValid(cash)) {
            return Quantity.UNSET;
        }
        return Quantity.floor(cash.multiply(100L).divide(price));
    }
}
