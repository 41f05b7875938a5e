package jalrotor.position;

import jutils.Quantity;

/**
 * The position of a contract as recorded in an account's ledger.
 */
public interface PositionRecord {
    int getContractId();

    Quantity getQuantity();
}
