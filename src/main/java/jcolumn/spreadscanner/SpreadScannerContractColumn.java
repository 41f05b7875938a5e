package jcolumn.spreadscanner;

import java.awt.Component;
import java.awt.Font;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;

import javax.swing.JCheckBox;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import feature.probabilitylab.positions.CheckablePosition;

import jclient.TableRow;

import jcolumn.ContractSingleDescColumn;

import jtable.basic.CellContext;

/**
 * Contract column of the spread scanner: each strategy row has a check box at the left of its
 * cell, which a left click toggles; combo strategies are drawn bold.
 */
public abstract class SpreadScannerContractColumn extends ContractSingleDescColumn {

    private final transient CheckBoxColumn checkBoxColumn = new CheckBoxColumn();

    protected SpreadScannerContractColumn(int columnId, String label, String tooltip) {
        super(columnId, 0);
        setLabel(label);
        setTooltip(tooltip);
        setColumnWidth(getColumnWidth());
    }

    /** The width the column is given; the preferred width unless a subclass fixes one. */
    public int getColumnWidth() {
        return getPreferredWidth();
    }

    /** The check box part of the cells. */
    public CheckBoxColumn getCheckBoxColumn() {
        return checkBoxColumn;
    }

    /**
     * A left click on the check box of a checkable row toggles its check and repaints the rows;
     * other clicks are left to the subclass.
     */
    public void handleCheckboxClick(CellContext context, Object row, MouseEvent event) {
        if (!(row instanceof CheckablePosition) || !SwingUtilities.isLeftMouseButton(event)) {
            return;
        }
        if (cellOffset(event) > checkBoxColumn.checkBox().getWidth()) {
            return;
        }
        CheckablePosition checkable = (CheckablePosition) row;
        checkable.setChecked(!checkable.isChecked());
        if (context != null) {
            context.fireTableDataChanged();
        }
    }

    @Override
    public void prepareRenderer(CellContext context, Object row, Component component, boolean selected, boolean hasFocus) {
        super.prepareRenderer(context, row, component, selected, hasFocus);
        if (row instanceof TableRow) {
            prepareRenderer(component, selected, (TableRow) row, context);
        }
    }

    /**
     * Styles the cell of the row: bold when emphasized, and the check box shows the row's check.
     */
    protected void prepareRenderer(Component renderer, boolean emphasized, TableRow row, Object context) {
        Font font = renderer.getFont();
        if (font != null) {
            renderer.setFont(font.deriveFont(emphasized ? Font.BOLD : Font.PLAIN));
        }
        checkBoxColumn.checkBox().setSelected(row instanceof CheckablePosition && ((CheckablePosition) row).isChecked());
    }

    /** The x of the event from the left edge of the cell it hit; the event's own x outside a table. */
    private static int cellOffset(MouseEvent event) {
        if (!(event.getSource() instanceof JTable)) {
            return event.getX();
        }
        JTable table = (JTable) event.getSource();
        Point p = event.getPoint();
        int viewRow = table.rowAtPoint(p);
        int viewColumn = table.columnAtPoint(p);
        if (viewRow < 0 || viewColumn < 0) {
            return event.getX();
        }
        Rectangle cell = table.getCellRect(viewRow, viewColumn, false);
        return event.getX() - cell.x;
    }

    /** The check box drawn at the left of each cell, sized to its preferred size. */
    public static final class CheckBoxColumn {
        private final JCheckBox box = new JCheckBox();

        CheckBoxColumn() {
            box.setOpaque(false);
            box.setSize(box.getPreferredSize());
        }

        public JCheckBox checkBox() {
            return box;
        }
    }
}
