package jtoolbar;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.MouseWheelEvent;

import javax.swing.JPopupMenu;

/**
 * The drop-down of a toolbar entry's sub items. It can cap the rows it shows: past the cap the
 * mouse wheel scrolls through the items, a window of visibleRowCount rows at a time.
 */
public class ToolbarMenu extends JPopupMenu {

    /** Rows shown before the menu scrolls; 0 shows every row. */
    private int visibleRowCount;
    /** The first row shown while the menu scrolls. */
    private int firstRow;

    public ToolbarMenu() {
        addMouseWheelListener(this::onWheel);
    }

    public int getVisibleRowCount() {
        return visibleRowCount;
    }

    /** Caps the rows shown, e.g. 12; 0 or less shows every row. */
    public void setVisibleRowCount(int rows) {
        visibleRowCount = Math.max(0, rows);
        firstRow = 0;
        updateRows();
    }

    @Override
    public void show(Component invoker, int x, int y) {
        firstRow = 0;
        updateRows();
        super.show(invoker, x, y);
    }

    private void onWheel(MouseWheelEvent e) {
        if (visibleRowCount <= 0 || getComponentCount() <= visibleRowCount) {
            return;
        }
        int last = getComponentCount() - visibleRowCount;
        int next = Math.max(0, Math.min(last, firstRow + e.getWheelRotation()));
        if (next != firstRow) {
            firstRow = next;
            updateRows();
            e.consume();
        }
    }

    /** Shows the rows of the window that starts at firstRow and hides the others. */
    private void updateRows() {
        int count = getComponentCount();
        boolean capped = visibleRowCount > 0 && count > visibleRowCount;
        for (int i = 0; i < count; i++) {
            Component row = getComponent(i);
            row.setVisible(!capped || (i >= firstRow && i < firstRow + visibleRowCount));
        }
        revalidate();
        if (isVisible()) {
            Dimension size = getPreferredSize();
            setPopupSize(size);
            pack();
        }
        repaint();
    }
}
