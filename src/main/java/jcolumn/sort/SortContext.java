package jcolumn.sort;

/**
 * Holds the column data and gives a comparator factory per row index.
 */
public interface SortContext<T> {
    MissingContractDetailsColumn<T> getColumnData();

    void setColumnData(MissingContractDetailsColumn<T> data);

    ComparatorFactory comparatorAt(int rowIndex);

    boolean isGroupStart(int rowIndex);

}
