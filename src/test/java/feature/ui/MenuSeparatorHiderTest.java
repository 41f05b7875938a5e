package feature.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

import org.junit.jupiter.api.Test;

/** Popup menu separators: none shows without an item above it, none two in a row, none at the end. */
class MenuSeparatorHiderTest {

    private final JPopupMenu menu = new JPopupMenu();
    private final JMenuItem copy = new JMenuItem("Copy");
    private final JMenuItem paste = new JMenuItem("Paste");

    MenuSeparatorHiderTest() {
        menu.addSeparator();
        menu.add(copy);
        menu.addSeparator();
        menu.addSeparator();
        menu.add(paste);
        menu.addSeparator();
    }

    /** What the open menu shows: item texts, "-" for a separator. */
    private String open() {
        PopupMenuEvent e = new PopupMenuEvent(menu);
        for (PopupMenuListener l : menu.getPopupMenuListeners()) {
            l.popupMenuWillBecomeVisible(e);
        }
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < menu.getComponentCount(); i++) {
            if (menu.getComponent(i).isVisible()) {
                shown.add(menu.getComponent(i) instanceof JMenuItem ? ((JMenuItem) menu.getComponent(i)).getText() : "-");
            }
        }
        return String.join(" ", shown);
    }

    @Test
    void separatorsShowOnlyBetweenItemsOnEveryOpening() {
        int before = menu.getPopupMenuListeners().length;
        MenuSeparatorHider.install(menu);
        MenuSeparatorHider.install(menu);
        assertEquals(before + 1, menu.getPopupMenuListeners().length, "installing twice adds one listener");

        assertEquals("Copy - Paste", open());
        assertEquals("Copy - Paste", open(), "the trailing separator stays hidden when the menu opens again");

        copy.setVisible(false);
        assertEquals("Paste", open());
        copy.setVisible(true);
        assertEquals("Copy - Paste", open(), "a hidden separator returns once an item is above it");
        paste.setVisible(false);
        assertEquals("Copy", open());
    }
}
