/*
 * Checks how MenuHost counts uses of menu commands and saves the "for you" suggestions in the
 * session settings under the menu's key. Four commands used one to four times leave only the three
 * most used, listed least used first.
 */
package feature.selector.menu.foryou;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.List;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import jclient.ClientContext;
import org.junit.jupiter.api.Test;

/** "For you" menu suggestions: the three most used commands are saved, least used first. */
class ForYouMenuTest {

    private static void use(MenuHost host, String command, int times) {
        JMenuItem item = new JMenuItem(command);
        item.setActionCommand(command);
        for (int i = 0; i < times; i++) host.recordUsage(item);
    }

    private static List<String> saved(String menu) {
        return new ArrayList<>(ClientContext.instance().getSettings().getForYouMenuSettings().getValues(menu));
    }

    @Test
    void usageKeepsTheThreeMostUsedCommandsAndSavedOnesStartAhead() {
        MenuHost host = new MenuHost(new JPopupMenu(), ForYouMenuConstants.MenuKey.of("rank"));
        use(host, "A", 1); use(host, "B", 2); use(host, "C", 3); use(host, "D", 4);
        assertEquals(List.of("B", "C", "D"), saved("rank"));
        // A value saved under seed before its MenuHost exists counts as six uses, as the assertion
        // message states. NEW, also used six times, is listed before it.
        ClientContext.instance().getSettings().getForYouMenuSettings().getValues("seed").add("OLD");
        MenuHost seeded = new MenuHost(new JPopupMenu(), ForYouMenuConstants.MenuKey.of("seed"));
        use(seeded, "NEW", 6);
        assertEquals(List.of("NEW", "OLD"), saved("seed"), "a saved suggestion starts at six uses");
    }
}
