package jcolumn.sort;

/**
 * A comparator told which kind of sort it serves.
 */
public interface SortInfoHolder {

    SortInfo getSortInfo();

    void setSortInfo(SortInfo sortInfo);
}
