package trader.option.logic;

import javax.swing.TransferHandler;

import jclient.Contract2;
import jfix.ColumnFilter;

/**
 * What the option windows share: which contracts an option chain can be shown for, and the
 * handler that drags chain contracts.
 */
public class OptionLogicUtil {
    private final OptionTransferHandler transferHandler = new OptionTransferHandler();

    /** The handler of drags out of the option chains. */
    public TransferHandler b() {
        return transferHandler;
    }

    /**
     * Whether an option chain can be shown for the contract: a stock, index or future, on the
     * exchange when one is given, and not expired when checkExpiry is set.
     */
    public static boolean a(Contract2 contract, String exchange, boolean checkExpiry) {
        if (Contract2.isEmpty(contract)) {
            return false;
        }
        ColumnFilter type = contract.getSecType();
        if (type == null || !(type.isStock() || type.isFuture() || type == ColumnFilter.IND)) {
            return false;
        }
        if (exchange != null && !exchange.equals(contract.getExchange())) {
            return false;
        }
        return !checkExpiry || !contract.isExpired();
    }

    /**
     * The security type of the options listed on a contract of the type: futures options for a
     * future, options for a stock or index; null for types without an option chain.
     */
    public static ColumnFilter filterFor(ColumnFilter type) {
        if (type == null) {
            return null;
        }
        if (type.isFuture()) {
            return ColumnFilter.FOP;
        }
        return type.isStock() || type == ColumnFilter.IND ? ColumnFilter.OPT : null;
    }

    /**
     * The security type of the option chain a contract of the type belongs to: an option or
     * futures option keeps its own type, an underlying gives the type of its options (as
     * filterFor); null for types without an option chain.
     */
    public static ColumnFilter getOptionSecType(ColumnFilter type) {
        if (type != null && (type.isOption() || type.isFutureOption())) {
            return type;
        }
        return filterFor(type);
    }

    public static boolean isSupported(Contract2 contract, String exchange, boolean checkExpiry) {
        return a(contract, exchange, checkExpiry);
    }

    /** Whether the contract's definition is loaded, so its chain can be requested now. */
    public static boolean b(Contract2 contract) {
        return Contract2.isLoaded(contract);
    }

    public static boolean isReady(Contract2 contract) {
        return b(contract);
    }
}
