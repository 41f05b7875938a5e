package scanner.sidecar;

import scanner.Column;
import scanner.Columns;

/**
 * The columns a sidecar scanner row's table starts with: those of the template the row shows, with
 * column set references resolved from the session's scanner parameters.
 */
public class ColumnConfig {
    private final ScanCatalog catalog;

    public ColumnConfig(ScanCatalog catalog) {
        this.catalog = catalog;
    }

    /** The column ids of the row's template, in its order; empty while the row shows none. */
    public int[] getColumns(SidecarScannerTabRow row) {
        SidecarScannerContent content = row == null ? null : row.getContent();
        if (content == null || content.getColumns() == null) {
            return new int[0];
        }
        Columns columns = catalog.resolveColumns(content.toTemplate());
        int[] ids = new int[columns.size()];
        for (int i = 0; i < ids.length; i++) {
            Column column = columns.get(i);
            ids[i] = column.getColId();
        }
        return ids;
    }
}
