/*
 * Renders the calendar table's column header cells: it does the standard label rendering, then
 * sets each column's alignment from the table model and a background that depends on the view
 * mode.
 */
package feature.calendars.unified.ui.meta;

import feature.lineup.FPColors;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

import jtable.basic.CellContext;

import veldaren.plaf.ColorTransforms;
import veldaren.wintab.grid.WintabViewMode;

public class CalendarMetaHeaderRenderer extends DefaultTableCellRenderer {
    private WintabViewMode viewMode;
    public CalendarMetaHeaderRenderer(WintabViewMode viewMode) {
        putClientProperty("noDistinctFg", true);
        this.viewMode = viewMode;
    }

    @Override
    public Component getTableCellRendererComponent( JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int col )
    {
        // The superclass sets text, font and colors first, so the calls below override only the
        // alignment and the background.
        super.getTableCellRendererComponent( table, value, isSelected, hasFocus, row, col );

        // The table model must be a row table model whose columns are CalendarMetaColumn, otherwise
        // the casts fail. Each header cell takes its column's alignment.
        jtable.jtsrow.BaseRowTableModel<?> model = (jtable.jtsrow.BaseRowTableModel<?>) table.getModel();
        setHorizontalAlignment(((CalendarMetaColumn) model.getColumnAt(col)).getAlignment());

        // Compact view uses the lineup header color and returns early; any other mode looks up the
        // calendar header background in the color theme.
        if (viewMode == WintabViewMode.COMPACT) {
            setBackground(FPColors.COMPACT_HEADER_BACKGROUND);
            return this;
        }
        setBackground(ColorTransforms.lookup("MosaicUIColors.calendarTableHeader.background"));

        return this;
    }
}
