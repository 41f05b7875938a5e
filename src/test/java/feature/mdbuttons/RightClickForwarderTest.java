/*
 * Checks that RightClickForwarder, built for a panel inside a table, turns a click on a button in
 * that panel into a click on the table at the matching table position.
 */
package feature.mdbuttons;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Point;
import java.awt.event.InputEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.DefaultTableModel;

import org.junit.jupiter.api.Test;

import jtable.basic.TableView;

/** A right click on a market data button goes on to the table under it, at the clicked spot. */
class RightClickForwarderTest {

    @Test
    void theTableGetsTheClickWhereTheButtonWasClicked() {
        TableView<Object> table = new TableView<>(new DefaultTableModel(), new DefaultTableColumnModel());
        JPanel panel = new JPanel(null);
        panel.setBounds(100, 20, 80, 20);
        JButton button = new JButton();
        button.setBounds(10, 5, 40, 12);
        panel.add(button);
        table.add(panel);
        // One-slot array, so the anonymous listener can hand back the point it receives.
        Point[] got = new Point[1];
        table.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                got[0] = e.getPoint();
            }
        });
        // The click is at (3, 4) on the button, with button 3 and one click. Adding the button's
        // offset (10, 5) and the panel's offset (100, 20) gives (113, 29) on the table.
        new RightClickForwarder(panel).mouseClicked(new MouseEvent(button, MouseEvent.MOUSE_CLICKED, 0,
                InputEvent.BUTTON3_DOWN_MASK, 3, 4, 1, false, MouseEvent.BUTTON3));
        assertEquals(new Point(113, 29), got[0]);
    }
}
