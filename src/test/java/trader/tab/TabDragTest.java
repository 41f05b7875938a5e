/*
 * Drives an ActivatableContainer's tab strip with synthetic mouse drags and a direct insertPage
 * drop, then checks the order of getTabs and the selection. Each test packs, sizes and validates
 * the window first so that getBoundsAt returns real tab rectangles to aim at. The window is
 * disposed after each test.
 */
package trader.tab;

import static org.junit.jupiter.api.Assertions.assertSame;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;

import javax.swing.JPanel;
import javax.swing.JTabbedPane;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** Dragging the selected tab along a window's tab strip moves it there. */
class TabDragTest {

    private final ActivatableContainer window = new ActivatableContainer(false);

    @AfterEach
    void dispose() {
        window.dispose();
    }

    private Tab tab(String title) {
        Tab tab = new Tab(null) { };
        tab.setTitle(title);
        window.addTab(tab, PlacementStrategy.LAST);
        return tab;
    }

    @Test
    void theSelectedTabFollowsADragOntoAnotherTab() {
        Tab orders = tab("Orders");
        Tab trades = tab("Trades");
        JTabbedPane strip = window.getTabPane();
        // Without a layout pass the tabs have no bounds, and the drag target below would be empty.
        window.pack();
        window.setSize(600, 400);
        window.validate();
        strip.setSelectedIndex(0);
        Rectangle target = strip.getBoundsAt(1);
        // Two MOUSE_DRAGGED events with button 1 held land on the centre of tab 1 while tab 0 is
        // selected. Afterwards Orders and Trades have swapped places.
        for (int i = 0; i < 2; i++) {
            strip.dispatchEvent(new MouseEvent(strip, MouseEvent.MOUSE_DRAGGED, System.currentTimeMillis(),
                    InputEvent.BUTTON1_DOWN_MASK, (int) target.getCenterX(), (int) target.getCenterY(), 0, false));
        }
        assertSame(trades, window.getTabs().get(0));
        assertSame(orders, window.getTabs().get(1));
    }

    @Test
    void aTabDroppedOnAPlainPageGoesAfterTheTabs() {
        Tab orders = tab("Orders");
        // These are plain JPanel pages, not Tab objects. They occupy strip indexes 1 and 2 but
        // never appear in getTabs.
        window.addTab("Notes", new JPanel());
        window.addTab("Log", new JPanel());
        JTabbedPane strip = window.getTabPane();
        window.pack();
        window.setSize(600, 400);
        window.validate();
        Rectangle log = strip.getBoundsAt(2);
        Tab trades = new Tab(null) { };
        // The drop point is the centre of strip tab 2 (Log). Because that is a plain page, trades
        // goes after the only Tab, at getTabs index 1, and becomes the selected tab.
        window.insertPage(trades, strip, new Point((int) log.getCenterX(), (int) log.getCenterY()));
        assertSame(orders, window.getTabs().get(0));
        assertSame(trades, window.getTabs().get(1));
        assertSame(trades, window.getSelectedTab());
    }
}
