package jcolumn.sort;

/**
 * Holds the column data and gives a comparator factory per row index.
 */
public interface SortContext<T> {
    MissingContractDetailsColumn<T> getColumnData();

    void setColumnData(MissingContractDetailsColumn<T> data);

    ComparatorFactory comparatorAt(int rowIndex);

    /** The sort the rows are in: the column data, or an unsorted state while there is none. */
    default MissingContractDetailsColumn<T> getSortState() {
        MissingContractDetailsColumn<T> data = getColumnData();
        return data != null ? data : new MissingContractDetailsColumn<T>();
    }

    boolean isGroupStart(int rowIndex);

}
