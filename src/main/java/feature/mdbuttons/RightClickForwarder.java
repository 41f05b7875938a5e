/*
 * Mouse handler for an overline panel. It clears the parent's cursor on entry and passes right
 * clicks on to the enclosing TableView, so the table reacts as if it had been clicked at that
 * point.
 */
package feature.mdbuttons;

import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import jtable.basic.TableView;

final class RightClickForwarder extends MouseAdapter {

    final JPanel panel;

    RightClickForwarder(JPanel panel) {
        this.panel = panel;
    }

    @Override
    public void mouseEntered(MouseEvent e) {
        panel.getParent().setCursor(null);
        super.mouseEntered(e);
    }

    @Override
    public void mouseClicked(MouseEvent e) {
        if (SwingUtilities.isRightMouseButton(e)) {
            TableView table = (TableView)SwingUtilities.getAncestorOfClass(TableView.class, e.getComponent());
            if (table != null) {
                // The point is converted from the clicked component into table
                // coordinates.
                final Point p = SwingUtilities.convertPoint(e.getComponent(), e.getPoint(), table);
                // The copy is sourced from the table and marked as a popup trigger. It keeps the
                // original event id, time, modifiers, click count and button.
                table.dispatchMouseEvent(new MouseEvent(table, e.getID(), e.getWhen(), e.getModifiers(),
                        p.x, p.y, e.getClickCount(), true, e.getButton()));
            }
        }
        super.mouseClicked(e);
    }
}
