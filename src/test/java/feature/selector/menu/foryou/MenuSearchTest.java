/*
 * Tests the search panel that MenuHost puts at index 0 of a popup. Typing into its field adds
 * result items after the menu's own entries, and these tests read the results back as texts.
 * Matching ignores case, and items sitting directly in the popup come before submenu groups, each
 * group led by its submenu's header. Items whose text starts with the query win over those that
 * only contain it, hidden and disabled items are skipped, and one header lists at most twenty
 * results. A query with no match shows a single no-match item, and a blank query shows nothing.
 */
package feature.selector.menu.foryou;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Component;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import org.junit.jupiter.api.Test;

/** The search box of a popup menu: which items a query finds, in what order, and under which submenu header. */
class MenuSearchTest {

    /**
     * Static counter that gives each built popup its own MenuKey name during the run.
     */
    private static int menus;

    /** The popup with its search panel; the items found are added after the menu's own entries. */
    private static final class Searchable {
        final JPopupMenu popup = new JPopupMenu();
        SearchMenuPanel panel;
        int own;

        Searchable build() {
            // own counts the entries added before build, taken before MenuHost inserts its panel.
            // Results therefore start at index 1 + own.
            own = popup.getComponentCount();
            new MenuHost(popup, ForYouMenuConstants.MenuKey.of("search" + menus++));
            // MenuHost puts the panel at index 0, in front of the entries that already existed.
            panel = (SearchMenuPanel) popup.getComponent(0);
            return this;
        }

        List<String> find(String query) {
            SearchMenuPanel.getSearchField(panel).setText(query);
            List<String> found = new ArrayList<>();
            Component[] all = popup.getComponents();
            // In the first test three entries are added before build, so own is 3 and results
            // start at index 4, after the panel and those three entries.
            for (int i = 1 + own; i < all.length; i++) {
                found.add(((JMenuItem) all[i]).getText());
            }
            return found;
        }
    }

    private static JMenu submenu(String text, String... items) {
        JMenu menu = new JMenu(text);
        for (String item : items) {
            menu.add(new JMenuItem(item));
        }
        return menu;
    }

    @Test
    void itemsFoundAreShownUnderTheirSubmenuHeader() {
        Searchable menu = new Searchable();
        menu.popup.add(submenu("Trade", "Buy", "Sell", "Close position"));
        menu.popup.add(submenu("Tools", "Buy alert", "Settings"));
        menu.popup.add(new JMenuItem("Buy more"));
        menu.build();

        // items outside a submenu come first, then each submenu's header and its items
        assertEquals(List.of("Buy more", "Tools", "Buy alert", "Trade", "Buy"), menu.find("bu"));
        assertEquals(List.of("Trade", "Close position"), menu.find("CLOSE"));
        assertEquals(List.of(), menu.find(" "), "a blank query shows no results");
    }

    @Test
    void startsOfItemTextsAreMatchedBeforeTextInside() {
        Searchable menu = new Searchable();
        menu.popup.add(submenu("Trade", "Sell", "Close position", "Position details"));
        menu.build();

        // When some item's text starts with the query, items that only contain it are left out,
        // not listed after it.
        assertEquals(List.of("Trade", "Position details"), menu.find("pos")); // "Close position" only contains it
        assertEquals(List.of("Trade", "Close position"), menu.find("e pos"));
        assertEquals(List.of("Trade", "Sell"), menu.find("ell")); // no item starts with it: text inside counts
        List<String> none = menu.find("xyz");
        assertEquals(1, none.size());
        assertEquals(MenuItemFactory.createNoMatchItem(null).getText(), none.get(0));
        assertEquals(List.of(), menu.find(""));
        // 1 + 1 is the panel plus the single entry of the menu itself, the Trade submenu.
        assertEquals(1 + 1, menu.popup.getComponentCount(), "clearing the query takes the results out again");
    }

    @Test
    void hiddenAndDisabledItemsAreNotSearchedAndResultsStopAtTwenty() {
        Searchable menu = new Searchable();
        JMenu orders = submenu("Orders");
        // 25 matching items under one header go past the limit. The result is the Orders header
        // and Order 00 to Order 19, 21 entries in all.
        for (int i = 0; i < 25; i++) {
            orders.add(new JMenuItem(String.format("Order %02d", i)));
        }
        JMenuItem hidden = new JMenuItem("Order hidden");
        hidden.setVisible(false);
        orders.add(hidden);
        JMenuItem disabled = new JMenuItem("Order disabled");
        disabled.setEnabled(false);
        orders.add(disabled);
        menu.popup.add(orders);
        JMenu hiddenMenu = submenu("Archive", "Order archived");
        hiddenMenu.setVisible(false);
        menu.popup.add(hiddenMenu);
        menu.build();

        List<String> found = menu.find("order");
        assertEquals(21, found.size()); // the header and twenty items
        assertEquals("Orders", found.get(0));
        assertEquals("Order 00", found.get(1));
        assertEquals("Order 19", found.get(20));
        // order h and order d would match only the hidden item and the disabled item, and archived
        // only an item in a hidden submenu, so each query gives just the no-match item.
        assertEquals(List.of(MenuItemFactory.createNoMatchItem(null).getText()), menu.find("order h"));
        assertEquals(List.of(MenuItemFactory.createNoMatchItem(null).getText()), menu.find("order d"));
        assertEquals(List.of(MenuItemFactory.createNoMatchItem(null).getText()), menu.find("archived"));
    }
}
