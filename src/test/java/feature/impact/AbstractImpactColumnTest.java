/*
 * Exercises the rendering and hover code shared by impact columns, using ImpactFlagColumn. Rows
 * are anonymous ChildOrder subclasses whose settings come from parsing tags. Each column is
 * initialized with the client context, a new Layout and index 0 before use. updateTextField sets a
 * label's icon and centres it when the row's value is an icon. It changes neither a label when
 * there is no icon value nor a non-label component. mouseMoved must not throw for a plain OrderRow
 * or for a row that has ESG flags.
 */
package feature.impact;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.event.MouseEvent;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.SwingConstants;

import org.junit.jupiter.api.Test;

import jclient.ChildOrder;
import jclient.ClientContext;
import jclient.OrderRow;
import jcolumn.Layout;
import trader.common.Icons;

/** Impact columns paint their icon value centred on the cell label, and only rows with impact settings react to hovering. */
class AbstractImpactColumnTest {

    /**
     * The ChildOrder is built with null and overrides only getImpactSettings, so that is all the
     * column learns about the order.
     */
    private static ChildOrder row(String tags) {
        ImpactSettings settings = ImpactSettings.parse(tags);
        return new ChildOrder(null) {
            @Override public ImpactSettings getImpactSettings() { return settings; }
        };
    }

    private static ImpactFlagColumn column() {
        ImpactFlagColumn column = new ImpactFlagColumn();
        column.initialize(ClientContext.getInstance(), new Layout(), 0);
        return column;
    }

    @Test
    void iconValueIsShownCentredOnTheCellLabel() {
        JLabel label = new JLabel("x");
        label.setHorizontalAlignment(SwingConstants.LEFT);
        // NOPREF=1 makes the column's value the no-setting icon, which the label must take.
        column().updateTextField(null, row("NOPREF=1"), label, false);
        assertSame(Icons.NO_SETTING.getIcon(), label.getIcon());
        assertEquals(SwingConstants.CENTER, label.getHorizontalAlignment());
    }

    @Test
    void noIconOrNoLabelLeavesTheComponentAlone() {
        JLabel label = new JLabel("x");
        label.setHorizontalAlignment(SwingConstants.LEFT);
        // LONG=2 without ESGFLAGS gives no icon value, so the label keeps its left alignment and
        // gets no icon.
        column().updateTextField(null, row("LONG=2"), label, false);
        assertNull(label.getIcon());
        assertEquals(SwingConstants.LEFT, label.getHorizontalAlignment());

        JButton button = new JButton("b");
        // A button is not a label, so even an icon value is not put on it.
        column().updateTextField(null, row("NOPREF=1"), button, false);
        assertNull(button.getIcon());
    }

    @Test
    void hoverIgnoresRowsWithoutImpactSettingsOrWithASetting() {
        JLabel source = new JLabel();
        // A mouse move at (1, 1) with no modifiers and a click count of 0; the label only gives
        // the event a source component.
        MouseEvent move = new MouseEvent(source, MouseEvent.MOUSE_MOVED, 0L, 0, 1, 1, 0, false);
        ImpactFlagColumn column = column();
        assertDoesNotThrow(() -> column.mouseMoved(null, new OrderRow(), move));
        assertDoesNotThrow(() -> column.mouseMoved(null, row("ESGFLAGS=ethics"), move));
    }
}
