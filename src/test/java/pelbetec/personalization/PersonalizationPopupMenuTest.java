/*
 * Checks how a GridPopupMenu lays out the rows of its MenuItemGrid model in a TableLayout, and how
 * a PersonalizationPopupMenuAction toggles that popup under its toolbar button. The layout test
 * builds a two-row model and reads each child's TableConstraints back from the layout. The toggle
 * test shows a stub TabWindow whose toolbar resolves only its own ToolbarItem to a button. It then
 * performs the action on the event dispatch thread, first from a component inside that window and
 * then from one outside it.
 */
package pelbetec.personalization;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.event.ActionEvent;
import java.util.Arrays;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import feature.tabs.TabBar;
import jclient.ApplicationMode;
import jclient.TabWindow;
import jtoolbar.ToolbarBase;
import jtoolbar.ToolbarButton;
import jtoolbar.ToolbarItem;
import jutils.GridCell;
import trader.common.tag.Tags;
import trader.tab.Tab;
import veldaren.layout.TableConstraints;
import veldaren.layout.TableLayout;

/** The personalization popups: a grid of menu items, toggled under the action's toolbar button by its hotkey. */
class PersonalizationPopupMenuTest {

    /**
     * Wraps each text in a JMenuItem inside a GridCell, keeping the given order, to form one row
     * of the menu model.
     */
    private static List<GridCell> row(String... texts) {
        GridCell[] cells = new GridCell[texts.length];
        for (int i = 0; i < texts.length; i++) cells[i] = new GridCell(new JMenuItem(texts[i]));
        return Arrays.asList(cells);
    }

    /** Three items and two, as the trading tools menu. */
    private static final class Menu extends GridPopupMenu {
        /**
         * The model rows have three cells and two cells, so the second row is one short of the
         * first.
         */
        @Override protected MenuItemGrid createModel() {
            return new MenuItemGrid(Arrays.asList(row("a", "b", "c"), row("d", "e")));
        }
    }

    /**
     * Casts the menu's layout to TableLayout, so this works only while the menu uses one; returns
     * the constraints of the child at that index.
     */
    private static TableConstraints at(Menu menu, int index) {
        return ((TableLayout) menu.getLayout()).getConstraints(menu.getComponent(index));
    }

    @Test
    void eachModelRowIsStackedAsOneColumnOfItemsWithADividerSpanningThemBetween() {
        Menu menu = new Menu();
        // Both calls run in this order before any child is inspected; the assertions below read
        // the children they produce.
        menu.layoutItems();
        menu.addItems();

        assertEquals(7, menu.getComponentCount()); // 3 items, the divider, 2 items and a filler
        for (int index = 0; index < 3; index++) {
            assertEquals("abc".substring(index, index + 1), ((JMenuItem) menu.getComponent(index)).getText());
            // The first model row becomes grid column 0 with one item per grid row, so each item's
            // index equals its row.
            assertEquals(index, at(menu, index).getRow());
            assertEquals(0, at(menu, index).getColumn());
        }
        // Child 3 is the divider: it sits in column 1 between the two model rows and spans three
        // grid rows, the length of the longer row.
        TableConstraints divider = at(menu, 3);
        assertEquals(1, divider.getColumn());
        assertEquals(3, divider.getRowSpan());
        // Child 5 is "e", the second item of the second model row, so that row lands in column 2,
        // after the divider, at grid row 1.
        assertEquals("e", ((JMenuItem) menu.getComponent(5)).getText());
        assertEquals(1, at(menu, 5).getRow());
        assertEquals(2, at(menu, 5).getColumn());
        assertFalse(menu.getComponent(6) instanceof JMenuItem); // the short row is filled up
    }

    /** A tab window whose toolbar has the button of one item. */
    @SuppressWarnings("serial")
    private static final class Window extends TabWindow {
        /**
         * The window's only toolbar item; the Action is given this same instance.
         */
        final ToolbarItem item = new ToolbarItem("personal", null, null);
        final ToolbarButton button = new ToolbarButton(new AbstractAction("personal") {
            @Override public void actionPerformed(ActionEvent e) { }
        });
        final ToolbarBase toolbar = new ToolbarBase() {
            @Override public void setTab(Tab tab) { }
            // Compares by reference, so only this exact item maps to the button and any other item
            // yields null.
            @Override public ToolbarButton findButton(ToolbarItem wanted) { return wanted == item ? button : null; }
        };
        final JPanel page = new JPanel();

        /**
         * Adds the button to the toolbar and puts the toolbar and the page in the content pane, so
         * the page lies inside this window when the action runs from it.
         */
        Window() {
            toolbar.add(button);
            getContentPane().add(toolbar, "North");
            getContentPane().add(page, "Center");
        }

        /**
         * The tab bar and the tab controller are stubbed as null; the toolbar is reached through
         * getTabContainer.
         */
        @Override public TabBar getTabBar() { return null; }
        @Override public feature.tabs.TabController getTabController() { return null; }
        @Override public ToolbarBase getTabContainer() { return toolbar; }
    }

    /**
     * Always hands out the same Menu instance, so the test can read that instance's visibility and
     * invoker after each perform.
     */
    private static final class Action extends PersonalizationPopupMenuAction {
        final Menu menu = new Menu();
        final ToolbarItem item;
        Action(ToolbarItem item) {
            super(Tags.NONE, Tags.NONE, ApplicationMode.FINANCIAL_DATA);
            this.item = item;
        }
        @Override protected GridPopupMenu createMenu() { return menu; }
        @Override protected ToolbarItem getToolbarItem() { return item; }
    }

    @Test
    void theHotkeyFromAPageOfTheWindowOpensThePopupBelowTheButtonAndAgainClosesIt() throws Exception {
        Window window = new Window();
        Action action = new Action(window.item);
        try {
            // Shows the window on the EDT before the action runs, so the toolbar button is on
            // screen when the popup is shown under it.
            SwingUtilities.invokeAndWait(() -> {
                window.setSize(400, 300);
                window.setVisible(true);
            });
            SwingUtilities.invokeAndWait(() -> {
                try {
                    // The first perform from the page opens the menu with the toolbar button as
                    // its invoker, and the second perform from the same page hides it.
                    action.perform((jclient.AppContext) null, window.page);
                    assertTrue(action.menu.isVisible());
                    assertSame(window.button, action.menu.getInvoker());
                    action.perform((jclient.AppContext) null, window.page);
                    assertFalse(action.menu.isVisible());
                    action.perform((jclient.AppContext) null, new JPanel()); // not in a tab window: nothing opens
                    assertFalse(action.menu.isVisible());
                } catch (Exception e) {
                    throw new AssertionError(e);
                }
            });
        } finally {
            // Disposes the window on the EDT even when an assertion fails, so no shown frame
            // outlives the test.
            SwingUtilities.invokeAndWait(window::dispose);
        }
    }
}
