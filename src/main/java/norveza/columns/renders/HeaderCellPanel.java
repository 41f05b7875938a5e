package norveza.columns.renders;

import java.awt.Component;
import java.awt.LayoutManager;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;

import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;

/**
 * The header cell of a ladder column that holds controls (buttons, fields): the panel paints
 * itself as the cell, in the header's colors and font, and hands the releases and drags the
 * header passes it to the control under the pointer.
 */
public class HeaderCellPanel extends JPanel implements TableCellRenderer, ClickTraderCellRenderer {

    public HeaderCellPanel(LayoutManager layout) {
        super(layout);
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row,
            int column) {
        JTableHeader header = table == null ? null : table.getTableHeader();
        if (header != null) {
            setBackground(header.getBackground());
            setForeground(header.getForeground());
            setFont(header.getFont());
        }
        return this;
    }

    @Override
    public void onMouseReleased(MouseEvent e) {
        forward(e);
    }

    @Override
    public void onMouseDragged(MouseEvent e) {
        forward(e);
    }

    /** Sends the header's event to the control of this cell under the pointer and repaints the header. */
    private void forward(MouseEvent e) {
        if (!(e.getSource() instanceof JTableHeader)) {
            return;
        }
        JTableHeader header = (JTableHeader) e.getSource();
        int view = header.columnAtPoint(e.getPoint());
        if (view < 0) {
            return;
        }
        Rectangle cell = header.getHeaderRect(view);
        setBounds(0, 0, cell.width, cell.height);
        doLayout();
        Component target = SwingUtilities.getDeepestComponentAt(this, e.getX() - cell.x, e.getY() - cell.y);
        if (target != null && target != this && target.isEnabled()) {
            java.awt.Point p = SwingUtilities.convertPoint(this, e.getX() - cell.x, e.getY() - cell.y, target);
            target.dispatchEvent(new MouseEvent(target, e.getID(), e.getWhen(), e.getModifiersEx(), p.x, p.y,
                    e.getClickCount(), e.isPopupTrigger(), e.getButton()));
        }
        header.repaint(cell);
    }
}
