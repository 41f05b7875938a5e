package feature.configure.panels.custom.monitored_panels;

import jcolumn.Column;

/**
 * A column of a monitored layout as the column chooser lists it: a jcolumn Column with the id,
 * name and group of the layout's own column, which it refers to.
 */
public class ColumnLayoutPanel$ColumnWrapper extends Column {
    private static final long serialVersionUID = 1L;

    private final transient MonitoredColumn refColumn;

    public ColumnLayoutPanel$ColumnWrapper(MonitoredColumn refColumn) {
        super(refColumn.getColumnId(), refColumn.getGroup());
        this.refColumn = refColumn;
        setHeaderText(refColumn.getDisplayName());
    }

    /** An entry listed at the place given by order among the chooser's columns. */
    public ColumnLayoutPanel$ColumnWrapper(MonitoredColumn refColumn, int order) {
        this(refColumn);
        setSortIndex(order);
    }

    /** The layout's own column this entry stands for. */
    public MonitoredColumn getRefColumn() {
        return refColumn;
    }
}
