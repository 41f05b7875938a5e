package jcolumn;

/**
 * A column that shows one of several related values, picked by index (for instance a derived
 * type, its subtype or the indexed type).
 */
public interface IndexedColumn {

    /** The index of the value shown. */
    Integer getIndex();
}
