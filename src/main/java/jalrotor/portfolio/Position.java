package jalrotor.portfolio;

import jclient.Contract2;

/** A position as the portfolio table's columns ask it: whether it is held in an account's contract. */
public interface Position {

    /** Whether the position is the one held in the contract the row resolved for its account. */
    boolean isForAccount(Contract2 account);
}
