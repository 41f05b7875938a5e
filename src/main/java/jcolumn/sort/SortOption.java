package jcolumn.sort;

/**
 * Ways of sorting a page that only some pages offer.
 */
public enum SortOption {
    /** Sorting whole groups of rows, each group kept together. */
    GROUP,
    /** Sorting by the contract description. */
    CONTRACT_DESC
}
