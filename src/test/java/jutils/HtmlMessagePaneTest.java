/*
 * Tests HtmlMessagePane. Text that starts with the html tag is shown as HTML: with several actions
 * an activated link runs the action keyed by its href, with one action every link runs it, and
 * with none the pane keeps its own link listener. Any other text is plain and has no hyperlink
 * listeners. The click helper calls every registered listener directly with a made-up event, so no
 * rendering or mouse is needed.
 */
package jutils;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

import org.junit.jupiter.api.Test;

/** Message dialog text: HTML messages get clickable links that run the dialog's actions. */
class HtmlMessagePaneTest {

    /**
     * Each action records its name and the command of the event it received; JUnit makes a new
     * instance per test, so the list starts empty each time.
     */
    private final List<String> ran = new ArrayList<>();

    private ActionListener action(String name) {
        return e -> ran.add(name + ":" + e.getActionCommand());
    }

    private static void click(HtmlMessagePane pane, HyperlinkEvent.EventType type, String href) {
        for (HyperlinkListener l : pane.getHyperlinkListeners()) {
            // The URL argument is null, so the listeners can only go by the href given as the
            // description.
            l.hyperlinkUpdate(new HyperlinkEvent(pane, type, null, href));
        }
    }

    @Test
    void linkRunsTheActionNamedByItsHref() {
        Map<String, ActionListener> actions = new LinkedHashMap<>();
        actions.put("#retry", action("retry"));
        actions.put("#close", action("close"));
        HtmlMessagePane pane = new HtmlMessagePane("<html>Lost. <a href=\"#retry\">Retry</a></html>", actions, null);

        click(pane, HyperlinkEvent.EventType.ACTIVATED, "#close");
        click(pane, HyperlinkEvent.EventType.ENTERED, "#retry");   // hovering runs nothing
        click(pane, HyperlinkEvent.EventType.ACTIVATED, "#other"); // unknown href: only logged
        // Only the activated known href ran, and the action's event carries the command #action,
        // not the href.
        assertEquals(List.of("close:#action"), ran);
        assertEquals(1, pane.getHyperlinkListeners().length);
    }

    @Test
    void singleActionRunsForAnyLink() {
        // The one action is keyed #go, yet below it runs for href anything, so a single action is
        // not matched against the href.
        HtmlMessagePane pane = new HtmlMessagePane("<html><a href=\"x\">go</a></html>", Map.of("#go", action("go")), null);
        click(pane, HyperlinkEvent.EventType.ACTIVATED, "anything");
        assertEquals(List.of("go:#action"), ran);
    }

    @Test
    void htmlWithoutActionsUsesTheBrowserLinkHandler() {
        HtmlMessagePane pane = new HtmlMessagePane("<html>see <a href=\"not a url\">here</a></html>", Map.of(), null);
        assertArrayEquals(new HyperlinkListener[] { pane.getLinkListener() }, pane.getHyperlinkListeners());
        assertTrue(pane.getContentType().contains("html"));
        click(pane, HyperlinkEvent.EventType.ACTIVATED, "not a url");
        // An href that is not a URL leaves the pane with nothing loaded.
        assertEquals(false, HtmlMessagePane.isLoaded(pane), "a link that is no URL opens nothing");
    }

    @Test
    void textNotStartingWithHtmlTagIsPlain() {
        // The leading space means the text does not begin with the tag, so it stays plain and the
        // tag shows as text.
        HtmlMessagePane pane = new HtmlMessagePane(" <html>shown as is");
        assertEquals("text/plain", pane.getContentType());
        assertEquals(0, pane.getHyperlinkListeners().length);
        assertTrue(pane.getText().contains("shown as is"));
    }
}
