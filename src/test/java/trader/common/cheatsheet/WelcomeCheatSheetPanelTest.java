package trader.common.cheatsheet;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.JTextPane;
import javax.swing.SwingUtilities;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import trader.common.tag.Tags;

/**
 * The welcome cheat sheet lists the four default links for a user who is not an advisor, and a
 * click on one opens its configured page, or nothing when no page is configured.
 */
class WelcomeCheatSheetPanelTest {

    private final List<Window> opened = new ArrayList<>();

    @AfterEach
    void closeOpenedWindows() throws Exception {
        SwingUtilities.invokeAndWait(() -> opened.forEach(Window::dispose));
        System.clearProperty(CheatSheetLinks.TOUR);
    }

    @Test
    void defaultLinksOpenTheirConfiguredPages() throws Exception {
        AtomicReference<WelcomeCheatSheetPanel> panel = new AtomicReference<>();
        SwingUtilities.invokeAndWait(() -> panel.set(new WelcomeCheatSheetPanel()));

        JTextPane links = findLinksPane(panel.get());
        assertNotNull(links, "the panel shows a pane of html links");
        String html = links.getText();
        for (String anchor : new String[] { "#video", "#quick_tour", "#customize_layout", "#fund_account" }) {
            assertTrue(html.contains(anchor), "link " + anchor + " is listed");
        }
        HyperlinkListener listener = Arrays.stream(links.getHyperlinkListeners())
                .filter(DefaultLinkListener.class::isInstance).findFirst().orElse(null);
        assertNotNull(listener, "the links of a user who is not an advisor are followed");

        // no tour page configured: the click opens nothing
        List<Window> before = Arrays.asList(Window.getWindows());
        click(links, listener, "#quick_tour");
        assertEquals(0, newWindows(before).size());

        // with a tour page configured, the click opens it in a web app window titled for the tour
        System.setProperty(CheatSheetLinks.TOUR, "https://localhost/tour");
        click(links, listener, "#quick_tour");
        List<Window> after = newWindows(before);
        opened.addAll(after);
        assertEquals(1, after.size());
        assertTrue(String.valueOf(((java.awt.Frame) after.get(0)).getTitle()).contains(Tags.TOUR_WINDOW_TITLE.text()));
    }

    private static void click(JTextPane pane, HyperlinkListener listener, String anchor) throws Exception {
        SwingUtilities.invokeAndWait(() -> listener.hyperlinkUpdate(
                new HyperlinkEvent(pane, HyperlinkEvent.EventType.ACTIVATED, null, anchor)));
    }

    private static List<Window> newWindows(List<Window> before) {
        List<Window> result = new ArrayList<>();
        for (Window w : Window.getWindows()) {
            if (!before.contains(w) && w.isDisplayable()) {
                result.add(w);
            }
        }
        return result;
    }

    private static JTextPane findLinksPane(Container root) {
        for (Component c : root.getComponents()) {
            if (c instanceof JTextPane && ((JTextPane) c).getHyperlinkListeners().length > 0) {
                return (JTextPane) c;
            }
            if (c instanceof Container) {
                JTextPane found = findLinksPane((Container) c);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
