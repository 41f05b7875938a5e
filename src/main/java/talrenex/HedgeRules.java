package talrenex;

import jclient.Contract2;

/**
 * Which trades and positions count toward the hedge of an instrument: the stock position held
 * (calls it can cover), puts bought on it, calls written on it and the closes of those calls.
 */
class HedgeRules {
    private static final char CALL = 'C';
    private static final char PUT = 'P';

    private final boolean includeFutures;

    HedgeRules(boolean includeFutures) {
        this.includeFutures = includeFutures;
    }

    /** True for a position in the instrument itself. */
    static boolean accepts(HedgeRules rules, Contract2 contract, String instrument) {
        if (!isOn(contract, instrument) || contract.getSecType() == null) {
            return false;
        }
        return contract.getSecType().isStock() || rules != null && rules.includeFutures && contract.getSecType().isFuture();
    }

    /** Only long positions of the instrument can cover written calls. */
    static boolean acceptsQty(HedgeRules rules, int qty) {
        return qty > 0;
    }

    /** True for a put on the instrument. */
    static boolean acceptsPrice(HedgeRules rules, Contract2 contract, String instrument) {
        return isOption(contract, instrument, PUT);
    }

    /** Only puts bought protect the position. */
    static boolean acceptsPriceQty(HedgeRules rules, int qty) {
        return qty > 0;
    }

    /** True for a call written on the instrument. */
    static boolean acceptsWrite(HedgeRules rules, Contract2 contract, String instrument) {
        return isOption(contract, instrument, CALL);
    }

    /** An allocation counts toward the written calls when it is at least one whole contract. */
    static boolean acceptsWriteQuantity(HedgeRules rules, int qty) {
        return qty > 0;
    }

    /** True for a trade that closes a call written on the instrument. */
    static boolean acceptsClose(HedgeRules rules, Contract2 contract, String instrument) {
        return isOption(contract, instrument, CALL);
    }

    /** An allocation counts toward the closes when it is at least one whole contract. */
    static boolean acceptsCloseQuantity(HedgeRules rules, int qty) {
        return qty > 0;
    }

    private static boolean isOn(Contract2 contract, String instrument) {
        return contract != null && instrument != null && instrument.equalsIgnoreCase(contract.getSymbol());
    }

    private static boolean isOption(Contract2 contract, String instrument, char right) {
        return isOn(contract, instrument) && contract.getSecType() != null
                && (contract.getSecType().isOption() || contract.getSecType().isFutureOption())
                && Character.toUpperCase(contract.getRight()) == right;
    }
}
