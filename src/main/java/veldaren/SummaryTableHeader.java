package veldaren;

import javax.swing.table.TableColumnModel;

/**
 * The grouped header of a summary table.
 */
public class SummaryTableHeader extends ColumnHeader<ColorProvider> {

    public SummaryTableHeader(TableColumnModel model) {
        super(model);
    }

    /** Adds a column group above its columns. */
    public void addColumnGroup(ColorProvider group) {
        addGroup(group);
    }
}
