package jutils;

/**
 * One update of a position row, handed to the row to apply.
 */
public interface UpdateData {
}
