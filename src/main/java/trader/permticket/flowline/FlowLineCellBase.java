package trader.permticket.flowline;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.util.HashMap;
import java.util.Map;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.border.Border;
import javax.swing.text.JTextComponent;

import feature.font.FontType;

import jclient.OrderRow;

import jcolumn.Column;
import jcolumn.Columns;

import trader.permticket.OrderEntryMode;

/**
 * Makes the cells of the flow line: each order column's editor is laid into a decorated cell
 * beside the column's label. One cell is kept per column and reused for every row; subclasses
 * build the cell and place the editor in it.
 */
public abstract class FlowLineCellBase {

    private final OrderEntryMode orderEntryMode;
    private final FontType fontType;
    private final Map<Integer, FlowLineDecoratedCell> cells = new HashMap<>();
    private volatile Columns columns = new Columns();

    protected FlowLineCellBase(OrderEntryMode orderEntryMode, FontType fontType) {
        this.orderEntryMode = orderEntryMode;
        this.fontType = fontType == null ? FontType.GLOBAL : fontType;
    }

    public OrderEntryMode getOrderEntryMode() {
        return orderEntryMode;
    }

    public FontType getFontType() {
        return fontType;
    }

    /** The columns the flow line shows; their decorations decide which cells get a choice arrow. */
    public void setColumns(Columns columns) {
        this.columns = columns == null ? new Columns() : columns;
    }

    /** The cell of the column for the row: the editor placed beside the label text. */
    public synchronized Component getCell(int columnId, OrderRow row, Component editor, String text) {
        FlowLineDecoratedCell cell = cells.get(columnId);
        if (cell == null) {
            cell = createCell(fontType);
            cells.put(columnId, cell);
        }
        return configureCell(columnId, row, editor, cell, text == null ? "" : text);
    }

    /** Drops the kept cells, e.g. after the font or the columns changed. */
    public synchronized void clear() {
        cells.clear();
    }

    /** A new, empty cell in the font type. */
    protected abstract FlowLineDecoratedCell createCell(FontType fontType);

    /** Fills the cell for the column and row with the editor and the label text. */
    protected abstract Component configureCell(int columnId, OrderRow orderRow, Component component, FlowLineDecoratedCell cell, String text);

    /** Lays the editor into the cell at the position (a BorderLayout side) beside the label. */
    protected abstract Component attachEditor(Component component, FlowLineDecoratedCell cell, String text, String position);

    /** Whether the column's cell opens a list of choices and so shows an arrow. */
    protected boolean needsArrow(int columnId) {
        Column column = columns.findById(columnId);
        return column instanceof IFlowLineOrderColumn
                && ((IFlowLineOrderColumn) column).getFlowLineDecoration() == IFlowLineOrderColumn.FlowLineDecoration.CHOICE_ARROW;
    }

    /** Whether the component holds something the user can edit, rather than only a shown value. */
    protected boolean isEditorPresent(Component component) {
        if (component == null || !component.isVisible()) {
            return false;
        }
        if (component instanceof JTextComponent || component instanceof JComboBox
                || component instanceof AbstractButton || component instanceof JSpinner) {
            return true;
        }
        if (component instanceof JLabel || !(component instanceof Container)) {
            return false;
        }
        for (Component child : ((Container) component).getComponents()) {
            if (isEditorPresent(child)) {
                return true;
            }
        }
        return false;
    }

    /** Gives the editor the flow line's font and lets the cell's background show through it. */
    protected void prepareComponent(Component component) {
        if (component == null) {
            return;
        }
        component.setFont(fontType.font());
        if (component instanceof JComponent) {
            ((JComponent) component).setOpaque(false);
        }
    }

    /** The colour of a label on the dark flow line. */
    protected Color defaultForeground() {
        return Color.LIGHT_GRAY;
    }

    /** A transparent panel holding the editor in its centre. */
    protected JPanel createPanel(Component component) {
        JPanel panel = new JPanel(new BorderLayout());
        panel.setOpaque(false);
        panel.setBorder(FlowLineDecoratedCell.emptyBorder);
        if (component != null) {
            panel.add(component, BorderLayout.CENTER);
        }
        return panel;
    }

    /** An empty border keeping the gap (pixels) free on the right, where the choice arrow is drawn. */
    protected Border createBorder(int gap) {
        return BorderFactory.createEmptyBorder(0, 0, 1, Math.max(0, gap));
    }
}
