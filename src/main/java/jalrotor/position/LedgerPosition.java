package jalrotor.position;

import jutils.Quantity;

/**
 * A position as an account's ledger holds it, read when an account is checked against its
 * model: the quantity of the contract held.
 */
public interface LedgerPosition {
    Quantity getQuantity();
}
