package talrenex;

import java.util.Collection;

import jclient.Contract2;

/**
 * Told about the trades and positions of an execution window: each listener overrides the events
 * it follows and ignores the rest.
 */
public interface TradeListener {

    /** A trade in the contract changed the given position. */
    default void onTrade(Contract2 contract, TradingSnapshot snapshot) {}

    /** The values of a position in the contract were updated. */
    default void onUpdate(Contract2 contract, TradingSnapshot snapshot) {}

    /** The user picked these trades in the window and their data has been loaded. */
    default void onTradesSelected(ExecutionWindow window, Collection<DataRow> trades) {}

    /** The window was closed. */
    default void onClosed(ExecutionWindow window) {}
}
