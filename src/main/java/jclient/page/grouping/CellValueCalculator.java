package jclient.page.grouping;

/**
 * Computes the value of a cell of a group row from the position and the rows of the group.
 */
public interface CellValueCalculator extends ValueProvider {
}
