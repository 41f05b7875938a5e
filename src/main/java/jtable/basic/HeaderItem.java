package jtable.basic;

/**
 * An entry of a column list: the column's header text, whether the layout requires it and
 * whether it is shown.
 */
public interface HeaderItem {

    /** The header text the list shows for the entry. */
    String getHeaderText();

    /** True when the column cannot be removed from the layout. */
    boolean isRequired();

    /** True when the column is shown in the layout. */
    boolean shown();
}
