package jcolumn;

/**
 * A table header that follows its layout: it is refreshed after the layout's columns changed.
 */
public interface HeaderSync {

    /** Shows the layout's current columns, widths and texts. */
    void refresh();
}
