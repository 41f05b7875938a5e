package jclient;

import java.util.ArrayList;
import java.util.List;

/**
 * The contracts of table rows.
 */
public final class RowContracts {

    private RowContracts() {
    }

    /** The contracts of the rows, in row order; rows without a contract are left out. */
    public static Contract2[] fromRows( OrderRow[] rows) {
        if ( rows == null) {
            return new Contract2[0];
        }
        List<Contract2> contracts = new ArrayList<>( rows.length);
        for ( OrderRow row : rows) {
            Contract2 c = row == null ? null : row.getContract();
            if ( c != null && !Contract2.isEmpty( c)) {
                contracts.add( c);
            }
        }
        return contracts.toArray( new Contract2[0]);
    }
}
