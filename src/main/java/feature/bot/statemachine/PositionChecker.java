package feature.bot.statemachine;

import jclient.Contract2;

/**
 * Tells the bot whether the user holds positions, in general or in one contract.
 */
public interface PositionChecker {

    /** Whether the user holds any position. */
    boolean hasPositions();

    /** Whether the user holds a position in the contract. */
    boolean hasPosition2(Contract2 contract);
}
