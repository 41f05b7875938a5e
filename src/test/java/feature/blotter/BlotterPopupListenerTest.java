/*
 * Creates a blotter panel on the event thread and checks its trades table's font type, first
 * before and then after the panel sets one. It then checks that a mouse release that is not
 * flagged as a popup trigger leaves the panel without a popup menu. All the checks run inside one
 * invokeAndWait because they touch Swing state.
 */
package feature.blotter;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import feature.font.FontType;

/** The blotter's trades table: the font type the blotter sets, and no row menu without the popup trigger. */
class BlotterPopupListenerTest {

    @Test
    void theTableTakesTheBlottersFontTypeAndOpensNoMenuWithoutTheTrigger() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            BlotterPanel panel = new BlotterPanel(new FloatingFilterView(null), new FilterState(new FilterSettings()));
            BlotterPopupListener table = (BlotterPopupListener) panel.getTable();
            assertEquals(FontType.TRADE_LOG, table.getFontType(), "the table's own without a blotter font type");
            // Setting the font type on the panel is seen through the table's getter, so the table
            // reads the blotter's value.
            panel.setFontType(FontType.DAILY_LINEUP);
            assertEquals(FontType.DAILY_LINEUP, table.getFontType());

            // The last MouseEvent argument is popupTrigger set to false. With it, showPopupMenu
            // leaves the panel's popup null.
            table.showPopupMenu(new MouseEvent(table, MouseEvent.MOUSE_RELEASED, 0L, 0, 10, 10, 1, false));
            assertNull(BlotterPanel.popupOf(panel));
        });
    }
}
