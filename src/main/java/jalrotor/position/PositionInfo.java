package jalrotor.position;

import jutils.Quantity;

/**
 * The position of one account in one contract, as profit and loss and the position pages see it:
 * its size, its market value and the book of all accounts' positions in the contract.
 */
public interface PositionInfo {

    /** The size held; unset when it is not known. */
    Quantity position();

    /** The market value of the position; Double.MAX_VALUE when it is not known. */
    double marketValue();

    /** Whether the average cost may be worked out again from the trades. */
    boolean isRecalculable();

    /** Takes the average cost worked out from the trades; primary tells whether the contract is the primary one. */
    void applyAvgCost(double avgCost, boolean primary);

    int getAccountId();

    String getAccountCode();

    /** The positions of all accounts in the contract. */
    PositionBook getBook();
}
