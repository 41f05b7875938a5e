/*
 * A table over the selector's row model: configureColumns installs renderers for the first three
 * columns and a hover handler for mouse clicks and motion, and fitColumns sizes each column to its
 * widest rendered cell, then asks for a viewport as large as the whole table. removeListeners
 * detaches the hover handler again.
 */
package feature.futureselector;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

class FutureSelectTable extends JTable {
    private final ClosePriceExplanationColumn model;

    private final RowHoverHandler mouseHandler = new RowHoverHandler(this);

    FutureSelectTable(ClosePriceExplanationColumn tableModel) {
        super(tableModel);
        this.model = tableModel;
    }

    void configureColumns() {
        TableColumnModel tcm = getColumnModel();
        tcm.getColumn(0).setCellRenderer(new BotAction(this, null));
        tcm.getColumn(1).setCellRenderer(new IndicativeDataColumn(this, true));
        tcm.getColumn(2).setCellRenderer(new IndicativeDataColumn(this, false));
        // Row height is the font size plus 9, so a font of size 12 gives rows 21 high.
        setRowHeight(getFont().getSize() + 9);
        setAutoResizeMode(AUTO_RESIZE_OFF);
        addMouseListener(mouseHandler);
        addMouseMotionListener(mouseHandler);
    }

    void fitColumns() {
        for (int i = 0; i < getColumnCount(); i++)
            fitColumn(i);
        setPreferredScrollableViewportSize(getPreferredSize());
    }

    private void fitColumn(final int colIdx) {
        final TableColumn tableColumn = ((DefaultTableColumnModel) getColumnModel()).getColumn(colIdx);
        int cellWidth = 0;
        for (int rowIdx = 0; rowIdx < getRowCount(); rowIdx++) {
            TableCellRenderer cellRenderer = getCellRenderer(rowIdx, colIdx);
            Component comp = cellRenderer.getTableCellRendererComponent(this,
                    getValueAt(rowIdx, colIdx), false, false, rowIdx, colIdx);
            cellWidth = Math.max(cellWidth, comp.getPreferredSize().width);
        }
        // Three pixels of padding on each side: a widest cell of 80 gives a preferred width of 86,
        // and a table with no rows gives 6.
        tableColumn.setPreferredWidth(cellWidth + 2 * 3);
    }

    static ClosePriceExplanationColumn getModelFor(FutureSelectTable table) {
        return table.model;
    }

    void removeListeners() {
        removeMouseListener(mouseHandler);
        removeMouseMotionListener(mouseHandler);
    }
}
