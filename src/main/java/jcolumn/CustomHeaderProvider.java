package jcolumn;

/**
 * A table that names some of its columns itself. A null text leaves the column's own header.
 */
public interface CustomHeaderProvider {

    String getCustomHeaderText(Column column);
}
