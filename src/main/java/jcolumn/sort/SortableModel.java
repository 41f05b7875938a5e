package jcolumn.sort;

/**
 * A table model whose rows can be sorted, and which may refuse some sort strategies.
 */
public interface SortableModel {

    /** Turns sorting of the rows on or off. */
    void setSortable(boolean sortable);

    /** Whether the model can sort its rows with the strategy. */
    boolean supports(RowSortStrategy strategy);
}
