package jalrotor.position;

import java.util.Collection;

import jclient.Contract2;

/**
 * The positions all accounts hold in one contract.
 */
public interface PositionBook {

    Collection<PositionInfo> getPositions();

    /** The size the account holds; 0 when it holds none. */
    double getQuantity(int accountId);

    /** Whether the book is short in the contract. */
    boolean isShort(Contract2 contract);
}
