package trader.common.data.table;

/**
 * A table row that can carry a panel of its own; its popup menu then comes from the panel.
 */
public interface PanelRow {

    /** True when the row has a panel. */
    boolean hasPanel();
}
