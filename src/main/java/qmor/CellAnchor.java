package qmor;

import java.awt.Container;
import java.awt.Rectangle;

import javax.swing.JComponent;
import javax.swing.JTable;

/**
 * The anchor a cell popup points at: an invisible component laid over one cell of a table, so the
 * popup's connector meets that cell. It stays in the table until it is released.
 */
public class CellAnchor extends JComponent {

    private static final long serialVersionUID = 1L;

    private final JTable table;

    public CellAnchor(JTable table, Rectangle cellBounds) {
        this.table = table;
        setOpaque(false);
        setFocusable(false);
        setBounds(cellBounds);
    }

    /** The table the anchor lies over. */
    public JTable getTable() {
        return table;
    }

    /** Takes the anchor out of its table; a released anchor stays out. */
    public void release() {
        Container parent = getParent();
        if (parent != null) {
            Rectangle area = getBounds();
            parent.remove(this);
            parent.repaint(area.x, area.y, area.width, area.height);
        }
    }
}
