package scanner.sidecar;

import jcolumn.Column;
import jcolumn.Columns;

import scanner.sidecar.vehicle.SidecarScannerTemplate;

/**
 * Picks the fields a sidecar scanner template shows: a column is picked when the template's
 * columns hold its id, and picking one adds it to the end of the template's columns.
 */
public class ColumnSelector extends SelectorModel {

    private final SidecarScannerTemplate template;

    public ColumnSelector(SidecarScannerTemplate template, Columns targetColumns) {
        super(targetColumns);
        this.template = template;
    }

    /** The template whose columns are picked. */
    public SidecarScannerTemplate getTemplate() {
        return template;
    }

    @Override
    public boolean isSelected(Column column) {
        return template != null && template.getColumns() != null
                && template.getColumns().containsColId(column.getColumnId());
    }

    @Override
    public void setSelected(Column column, boolean selected) {
        if (template == null || selected == isSelected(column)) {
            return;
        }
        scanner.Columns columns = template.getColumns() == null ? new scanner.Columns() : template.getColumns().copy();
        if (selected) {
            columns.add(new scanner.Column(column.getColumnId()));
        } else {
            columns.removeByColId(column.getColumnId());
        }
        template.setColumns(columns);
    }
}
