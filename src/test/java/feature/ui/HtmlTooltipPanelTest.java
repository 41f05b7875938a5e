/*
 * Builds HtmlTooltipPanel instances on the event thread. One test sets HTML, then empty and null
 * text, and checks the pane still holds the first text and that mouse listeners added to the panel
 * reach its text pane. The other puts a link colour into the UIManager before building a panel,
 * reads the colour of the a rule from its style sheet and restores the old UIManager value after.
 */
package feature.ui;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Color;
import java.awt.event.MouseAdapter;
import java.util.Arrays;

import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.text.html.HTMLDocument;

import org.junit.jupiter.api.Test;

/** The HTML tooltip shows the text it is given, keeps it over empty text, and colours links from the look and feel. */
class HtmlTooltipPanelTest {

    @Test
    void showsNewTextAndKeepsItOverEmptyText() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            HtmlTooltipPanel panel = new HtmlTooltipPanel();
            panel.setText5("<html><body>Rated <a href='x'>AA</a></body></html>");
            // Empty and null text leave the earlier text in place.
            panel.setText5("");
            panel.setText5(null);
            String shown = panel.getTextPane().getText();
            assertTrue(shown.contains("Rated") && shown.contains("AA"), shown);
            MouseAdapter listener = new MouseAdapter() { };
            panel.addMouseListener(listener);
            // addMouseListener on the panel also registers on the text pane, and removal takes it
            // off the pane again.
            assertTrue(Arrays.asList(panel.getTextPane().getMouseListeners()).contains(listener), "the pane hears the mouse too");
            panel.removeMouseListener(listener);
            assertFalse(Arrays.asList(panel.getTextPane().getMouseListeners()).contains(listener));
        });
    }

    @Test
    void linksTakeTheLookAndFeelLinkColour() throws Exception {
        // Saved so the global UIManager setting can be restored for later tests.
        Object old = UIManager.get("ToolTipHtmlLink.foreground");
        try {
            SwingUtilities.invokeAndWait(() -> {
                // Set before the panel is built, where its style sheet picks up the link colour.
                UIManager.put("ToolTipHtmlLink.foreground", new Color(0x12, 0x34, 0x56));
                HtmlTooltipPanel panel = new HtmlTooltipPanel();
                HTMLDocument document = (HTMLDocument) panel.getTextPane().getDocument();
                Color link = document.getStyleSheet().getForeground(document.getStyleSheet().getRule("a"));
                assertEquals(new Color(0x12, 0x34, 0x56), link);
            });
        } finally {
            UIManager.put("ToolTipHtmlLink.foreground", old);
        }
    }
}
