package jcolumn.sort;

/**
 * A column that asks its sort to keep the values as they were when the sort was made.
 */
public interface KeepValuesColumn {

    boolean isKeepValues();
}
