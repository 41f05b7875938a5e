package jclient;

/**
 * A column that gives the rows of a position table a value of its own, such as a greek, a P&L or a
 * dividend figure. Rows ask whether they support a provider before taking its value.
 */
public interface ValueProvider {
}
