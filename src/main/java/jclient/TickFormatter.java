/*
 * Builds one log line for a contract's tick data: format appends the symbol and view, then the
 * prices and sizes of a defined snapshot through price and size, which print "-" for missing
 * values, and last the record's flags.
 */
package jclient;

import jclient.record.TickSnapshot;

/**
 * Describes a contract's tick data in one line for logs: the contract, the view, bid/ask/last with
 * sizes, the close and volume, and the state of the record (frozen, delayed, snapshot, when).
 */
public final class TickFormatter {

    private TickFormatter() {
    }

    public static String format( Contract2 contract, TickSnapshot snapshot, InstrumentState record, TopView mode) {
        StringBuilder sb = new StringBuilder();
        // A contract that Contract2.isEmpty reports as empty prints "no contract" instead of its
        // symbol.
        sb.append( Contract2.isEmpty( contract) ? "no contract" : contract.getSymbol());
        sb.append( " [").append( mode == null ? TopView.NONE : mode).append( ']');
        // With no defined snapshot the price fields are skipped, but the record flags below are
        // still added.
        if ( snapshot == null || !snapshot.isDefined()) {
            sb.append( " no data");
        } else {
            sb.append( " bid=").append( price( snapshot.getBid())).append( 'x').append( size( snapshot.getBidValue()));
            sb.append( " ask=").append( price( snapshot.getAsk())).append( 'x').append( size( snapshot.getAskValue()));
            sb.append( " last=").append( price( snapshot.getLast())).append( 'x').append( size( snapshot.getLastValue()));
            sb.append( " close=").append( price( snapshot.getClose()));
            // A negative volume is left out, while zero still prints "vol=0".
            if ( snapshot.getVolume() >= 0) {
                sb.append( " vol=").append( snapshot.getVolume());
            }
            if ( snapshot.isHalted()) {
                sb.append( " halted");
            }
            if ( snapshot.timestamp() > 0) {
                sb.append( " at ").append( snapshot.getTimestamp());
            }
        }
        if ( record != null) {
            // Each flag adds its word only when set, so the flags always come in the order frozen,
            // delayed, snapshot.
            sb.append( record.isFrozen() ? " frozen" : "");
            sb.append( record.isDelayed() ? " delayed" : "");
            sb.append( record.isSnapshot() ? " snapshot" : "");
        }
        return sb.toString();
    }

    private static String price( double value) {
        // NaN and Double.MAX_VALUE both print "-"; 101.5 prints "101.5".
        return Double.isNaN( value) || value == Double.MAX_VALUE ? "-" : String.valueOf( value);
    }

    private static String size( jutils.Quantity value) {
        return value == null ? "-" : value.toString();
    }
}
