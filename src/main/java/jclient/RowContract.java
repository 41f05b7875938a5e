package jclient;

/**
 * The contract a table row stands for; rows without one answer EMPTY.
 */
public interface RowContract {

    /** The contract of rows that have none yet. */
    RowContract EMPTY = Contract.EMPTY;
}
