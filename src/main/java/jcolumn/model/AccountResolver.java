package jcolumn.model;

import jclient.Contract2;
import jclient.Instrument;
import jclient.OrderRow;
import jclient.TableRow;

/**
 * Picks the contract whose position a row shows: the row's own contract by default, or for
 * example its underlying. Implementations override one of the resolve methods.
 */
public interface AccountResolver {

    default Contract2 getPositionValue(TableRow row) {
        return row == null ? null : row.getContract();
    }

    default Contract2 resolve(TableRow row) {
        return getPositionValue(row);
    }

    default Contract2 resolve(OrderRow row) {
        return resolve((TableRow) row);
    }

    /** The instrument of the row's position. */
    default Instrument resolveInstrument(TableRow row) {
        return Instrument.of(resolveContract(row));
    }

    /** The contract of the row's position; null for no row. */
    default Contract2 resolveContract(TableRow row) {
        return row instanceof OrderRow ? resolve((OrderRow) row) : resolve(row);
    }
}
