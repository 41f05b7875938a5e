package trader.option.gui;

/**
 * A row of a chain table that can be expanded to show the rows under it, or collapsed.
 */
public interface ExpandableRow {

    boolean isExpanded();

    void setExpanded(boolean expanded);
}
