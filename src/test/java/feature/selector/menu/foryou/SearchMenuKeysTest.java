/*
 * Tests the keys of the search field in the panel MenuHost adds to a popup that holds a Trade
 * submenu with Buy, Buy more and Sell. Key releases go straight to the field's key listeners, and
 * Enter is sent as an action event, all on the event thread. Down and Up move the chosen match,
 * Enter fires the chosen item's action and clears the field, and Escape clears both the field and
 * the choice and hides the popup.
 */
package feature.selector.menu.foryou;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/** The keys of a menu's search box: arrows pick a match, Enter runs it, Escape closes the search. */
class SearchMenuKeysTest {

    /**
     * Static counter that gives each built popup its own MenuKey name across the tests.
     */
    private static int menus;
    private final List<String> ran = new ArrayList<>();
    private final JPopupMenu popup = new JPopupMenu();
    private SearchMenuPanel panel;

    private void build() {
        JMenu trade = new JMenu("Trade");
        for (String text : new String[] {"Buy", "Buy more", "Sell"}) {
            JMenuItem item = new JMenuItem(text);
            // Each item's listener records its own text, so ran shows which item Enter fired.
            item.addActionListener(e -> ran.add(text));
            trade.add(item);
        }
        popup.add(trade);
        new MenuHost(popup, ForYouMenuConstants.MenuKey.of("keys" + menus++));
        panel = (SearchMenuPanel) popup.getComponent(0);
    }

    private void key(int code) {
        JTextField field = SearchMenuPanel.getSearchField(panel);
        // Only keyReleased is called, with no modifiers, so the field's handlers are reached
        // directly rather than through keyboard focus.
        KeyEvent e = new KeyEvent(field, KeyEvent.KEY_RELEASED, 0L, 0, code, KeyEvent.CHAR_UNDEFINED);
        for (KeyListener l : field.getKeyListeners()) {
            l.keyReleased(e);
        }
    }

    private void enter() {
        SearchMenuPanel.getSearchField(panel).postActionEvent();
    }

    @Test
    void arrowThenEnterRunsTheChosenMatchAndClearsTheSearch() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            build();
            SearchMenuPanel.getSearchField(panel).setText("buy");
            // For buy the matches are Buy and then Buy more. The first Down chooses Buy, and the
            // second chooses Buy more.
            key(KeyEvent.VK_DOWN);
            key(KeyEvent.VK_DOWN);
            enter();
            assertEquals(List.of("Buy more"), ran);
            assertEquals("", SearchMenuPanel.getSearchField(panel).getText());
        });
    }

    @Test
    void upStopsAtTheFirstMatchAndEnterWithoutChoiceDoesNothing() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            build();
            SearchMenuPanel.getSearchField(panel).setText("buy");
            // Enter before any arrow key fires nothing. Two Up presses from no choice stop at Buy,
            // the first match.
            enter();
            assertEquals(List.of(), ran);
            key(KeyEvent.VK_UP);
            key(KeyEvent.VK_UP);
            enter();
            assertEquals(List.of("Buy"), ran);
        });
    }

    @Test
    void escapeClearsTheSearchAndHidesThePopup() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            build();
            SearchMenuPanel.getSearchField(panel).setText("sell");
            key(KeyEvent.VK_DOWN);
            key(KeyEvent.VK_ESCAPE);
            assertEquals("", SearchMenuPanel.getSearchField(panel).getText());
            // getSelectedRef holds the chosen match. Down had chosen Sell, and Escape resets the
            // choice to null.
            assertNull(SearchMenuPanel.getSelectedRef(panel).get());
            assertFalse(popup.isVisible());
            assertEquals(List.of(), ran);
        });
    }
}
