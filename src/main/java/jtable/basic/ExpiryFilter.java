package jtable.basic;

/** Marks a table that draws its own grid, so TableGridManager leaves its styling alone. */
public interface ExpiryFilter {
}
