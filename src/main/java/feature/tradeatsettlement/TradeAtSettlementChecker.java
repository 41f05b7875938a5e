package feature.tradeatsettlement;

import java.util.List;
import java.util.Locale;

import jclient.ClientContext;
import jclient.Contract2;
import jclient.Instrument;
import jclient.TableRow;

/**
 * Tells whether a contract, or the contract of a row, trades at settlement: a future whose
 * trades fill at the day's settlement price plus an offset. Such positions have no average price
 * or P&L of their own until the settlement is known, so columns show them apart.
 */
public final class TradeAtSettlementChecker {
    /** Name of the session feature that turns trade-at-settlement handling on. */
    public static final String FEATURE = "tradeAtSettlement";
    /** Suffix of the trading class or local symbol of a trade-at-settlement future. */
    private static final String TAS_SUFFIX = "TAS";

    private TradeAtSettlementChecker() {
    }

    /** Whether the contract is a trade-at-settlement future, or a combo made only of them. */
    public static boolean isTradeAtSettlement(Contract2 contract) {
        if (contract == null || contract.isEmpty()) {
            return false;
        }
        if (contract.isCombo()) {
            List<Contract2> legs = contract.legs();
            if (legs == null || legs.isEmpty()) {
                return false;
            }
            for (Contract2 leg : legs) {
                if (!isTradeAtSettlement(leg)) {
                    return false;
                }
            }
            return true;
        }
        return contract.isFuture() && (hasSuffix(contract.getTradingClass()) || hasSuffix(contract.getLocalSymbol()));
    }

    private static boolean hasSuffix(String name) {
        if (name == null) {
            return false;
        }
        String n = name.trim().toUpperCase(Locale.US);
        return n.endsWith(TAS_SUFFIX) || n.endsWith(" " + TAS_SUFFIX);
    }

    /** Whether the session handles trade-at-settlement contracts apart. */
    public static boolean isEnabled() {
        ClientContext context = ClientContext.getInstance();
        return context != null && context.getFeatures() != null && context.getFeatures().isEnabled(FEATURE);
    }

    /** Whether the row holds a trade-at-settlement contract and the handling is on. */
    public static boolean isTradeAtSettlement(TableRow row) {
        return row != null && isActive(row.getContract());
    }

    /** Whether the contract trades at settlement and the handling is on. */
    public static boolean isActive(Contract2 contract) {
        return isEnabled() && isTradeAtSettlement(contract);
    }

    public static boolean applies(TableRow row) {
        return isTradeAtSettlement(row);
    }

    public static boolean appliesToRow(TableRow row) {
        return isTradeAtSettlement(row);
    }

    public static boolean appliesTo(Instrument instrument) {
        return instrument != null && isActive(instrument.getContract());
    }

    /** Whether the row's price is the settlement price, not known before the settlement. */
    public static boolean isAtSettlement(TableRow row) {
        return isTradeAtSettlement(row);
    }
}
