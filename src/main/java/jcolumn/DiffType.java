package jcolumn;

/**
 * How far two column lists differ, in rising severity: not at all, only in column attributes
 * such as width or colours, or in the columns themselves.
 */
public enum DiffType {
    NO_DIFF,
    ATTRIBS,
    LAYOUT
}
