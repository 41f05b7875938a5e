/*
 * Table cell renderer that wraps a BidAskView in a panel, which the table model (cast to
 * BaseOrderSetting) fills for each cell. createRendererComponent lets that filling pull a snapshot
 * of another column's rendered cell. It finds the column's position in the CellContext layout,
 * asks that cell's renderer for its component, and returns a detached JLabel copy.
 */
package trader.permticket.interactivebidask;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Rectangle;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.plaf.LabelUI;
import javax.swing.table.TableCellRenderer;

import feature.search.recorder.Recordable;

import jcolumn.Column;
import jcolumn.PriceTextRenderer;

import jtable.basic.BaseOrderSetting;
import jtable.basic.CellContext;
import jtable.basic.ColumnLayout2;

import jutils.StringUtils;

public class InteractiveBidAskRenderer extends JPanel implements TableCellRenderer, Recordable {
    // Repainting is suppressed; this panel only serves as a cell renderer.
    @Override
    public void repaint() {
    }

    @Override
    public void repaint(Rectangle rectangle) {
    }

    @Override
    public void repaint(long tm, int x, int y, int width, int height) {
    }

    public InteractiveBidAskRenderer(BidAskView view) {
        this.setLayout(new BorderLayout());
        this.add(view, "West");
    }

    /**
     * Returns null when the context has no column layout, the column id is not in it, or the cell
     * renderer returns null. Otherwise it returns the rendered component, copied when it is a
     * JLabel.
     */
    Component createRendererComponent(JTable table, CellContext context, int row, Column column, boolean isSelected, boolean hasFocus) {
        Component component = null;
        // The position in the context's column layout serves as the column index.
        ColumnLayout2 layout = context.getColumnLayout();
        int index = layout == null ? -1 : layout.indexOfId(column.getColumnId());
        if (index >= 0) {
            Object value = context.getValueAt(row, index);
            Component rendered = context.getRendererAt(row, index)
                    .getTableCellRendererComponent(table, value, isSelected, hasFocus, row, index);
            if (rendered == null) {
                return null;
            }
            // Copying matters because table renderers commonly hand back one shared component
            // reconfigured for each cell. Keeping that instance would let the next cell's
            // rendering overwrite this one.
            component = copyLabel(rendered);
        }

        return component;
    }

    private static Component copyLabel(Component component) {
        Component result = component;
        if (component instanceof JLabel) {
            JLabel label = (JLabel) component;
            JLabel copy = null;

            try {
                // A new instance of the label's own class keeps subclass behaviour such as
                // PriceTextRenderer. If reflection fails, the copy falls back to a plain JLabel.
                copy = (JLabel) label.getClass().newInstance();
            } catch (Exception e) {
                StringUtils.logException(e);
            }

            if (copy == null) {
                copy = new JLabel();
            }
            copy.setText(label.getText());
            copy.setForeground(label.getForeground());
            copy.setBackground(label.getBackground());
            copy.setFont(label.getFont());
            copy.setHorizontalAlignment(label.getHorizontalAlignment());

            try {
                // The UI delegate is instantiated anew rather than shared with the source label.
                copy.setUI((LabelUI) label.getUI().getClass().newInstance());
            } catch (Exception e) {
                // the copy keeps its default UI
            }

            if (label instanceof PriceTextRenderer) {
                ((PriceTextRenderer) copy).syncWith((PriceTextRenderer) label);
            }

            // A single space keeps the copy at one text line's height when the source label has no
            // text.
            if (StringUtils.isEmpty(copy.getText())) {
                copy.setText(" ");
            }

            // The source cell's border is not carried over, while its icon is.
            copy.setBorder(null);
            copy.setIcon(label.getIcon());
            result = copy;
        }

        return result;
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        // The fill holds the AWT tree lock, serialising it with layout and other work that takes
        // that lock. The view column is converted to the model index so moved columns still fill
        // from the right data.
        synchronized (table.getTreeLock()) {
            ((BaseOrderSetting) table.getModel()).fillRenderer(table, this, row, table.convertColumnIndexToModel(column), isSelected, hasFocus);
        }

        return this;
    }
}
