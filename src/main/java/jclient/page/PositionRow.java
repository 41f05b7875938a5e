package jclient.page;

import jclient.ChangeableRow;
import jclient.Contract2;

/**
 * A page row that shows a position: the contract held in an account. Positions are looked up by
 * the key of the row, the account and the contract id joined by a colon.
 */
public class PositionRow extends ChangeableRow {

    public PositionRow( Object owner) {
        super( owner);
    }

    /** The key the position is kept under, e.g. "U1234:265598"; the account alone without a contract. */
    public String getKey() {
        return keyOf( getAccountCode(), getContract());
    }

    /** The key of the position of the contract in the account. */
    public static String keyOf( String account, Contract2 contract) {
        String prefix = account != null ? account : "";
        if ( Contract2.isEmpty( contract)) {
            return prefix;
        }
        return prefix + ":" + contract.getContractId();
    }
}
