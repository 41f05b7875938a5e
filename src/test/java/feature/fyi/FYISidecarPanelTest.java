package feature.fyi;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;

import javax.swing.JPanel;
import javax.swing.JTextPane;
import javax.swing.SwingUtilities;
import javax.swing.text.html.HTMLEditorKit;

import org.junit.jupiter.api.Test;

/** How the FYI sidecar shows a notification's text: line breaks kept, addresses made links, read-only panes. */
class FYISidecarPanelTest {

    @Test
    void textBecomesHtmlWithLinks() {
        String html = FYISidecarPanel.toHtml("Dividend paid\nSee https://example.org/a?b=1 and HTTP://x.y now");
        assertTrue(html.startsWith("Dividend paid<BR>See <a style=\"color:"), html);
        assertTrue(html.contains("href=\"https://example.org/a?b=1\">https://example.org/a?b=1</a> and"), html);
        assertTrue(html.contains("href=\"HTTP://x.y\">HTTP://x.y</a> now"), html);
        assertEquals("no links here", FYISidecarPanel.toHtml("no links here"));
    }

    @Test
    void textPaneIsReadOnlyHtmlWithoutVisibleSelection() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            JPanel owner = new JPanel();
            owner.setBackground(Color.MAGENTA);
            JTextPane pane = new JTextPane();
            FYISidecarPanel.styleTextPane(owner, pane);
            assertTrue(pane.getEditorKit() instanceof HTMLEditorKit);
            assertFalse(pane.isEditable());
            assertEquals(Color.MAGENTA, pane.getSelectionColor());
            assertEquals(Boolean.TRUE, pane.getClientProperty("JEditorPane.honorDisplayProperties"));
        });
    }
}
