/*
 * Creates panes through the HtmlPaneFactory singleton and fires ACTIVATED hyperlink events
 * straight at their listeners. With the action-listener form, the href arrives as the action
 * command, the pane is not editable, and nothing is reported while the pane is disabled. With the
 * handler-array form, only the handler whose target matches the href runs.
 */
package veldaren.html;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JTextPane;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

import org.junit.jupiter.api.Test;

import twslaunch.jutils.LinkHandler;

/** Links in a message pane report the link clicked, and only while the pane is enabled. */
class HtmlPaneFactoryTest {

    private static void click(JTextPane pane, String href) {
        // The URL is null and the href is the description, so the listeners can only go by that
        // text.
        HyperlinkEvent e = new HyperlinkEvent(pane, HyperlinkEvent.EventType.ACTIVATED, null, href);
        for (HyperlinkListener l : pane.getHyperlinkListeners()) {
            l.hyperlinkUpdate(e);
        }
    }

    @Test
    void aClickedLinkReportsItsTargetUnlessThePaneIsDisabled() {
        List<String> clicked = new ArrayList<>();
        JTextPane pane = HtmlPaneFactory.getInstance().createPane("See <a href=\"#terms\">terms</a>", e -> clicked.add(e.getActionCommand()));
        assertEquals(false, pane.isEditable());
        click(pane, "#terms");
        pane.setEnabled(false);
        click(pane, "#terms");
        // Only the click made while the pane was enabled is recorded.
        assertEquals(List.of("#terms"), clicked);
    }

    @Test
    void onlyTheHandlerNamedByTheLinkRuns() {
        List<String> ran = new ArrayList<>();
        LinkHandler[] handlers = {handler("#yes", ran), handler("#no", ran)};
        JTextPane pane = HtmlPaneFactory.getInstance().createPane("<a href=\"#yes\">Yes</a> <a href=\"#no\">No</a>", true, handlers);
        click(pane, "#no");
        // Only the "#no" handler ran, even though both handlers were given to the pane.
        assertEquals(List.of("#no"), ran);
    }

    private static LinkHandler handler(String target, List<String> ran) {
        return new LinkHandler(target) {
            @Override
            public void onLinkClicked() {
                // getText gives back the target the handler was built with, as the recorded "#no"
                // shows.
                ran.add(getText());
            }
        };
    }
}
