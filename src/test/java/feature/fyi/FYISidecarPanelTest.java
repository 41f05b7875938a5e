package feature.fyi;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/** The message text of an FYI item as shown in its pane. */
class FYISidecarPanelTest {

    @Test
    void aLinkBeforeALineBreakEndsAtTheBreak() {
        String html = FYISidecarPanel.toHtml("see http://x.com/a\nnext line");
        assertTrue(html.contains("href=\"http://x.com/a\">http://x.com/a</a><BR>next line"), html);
    }
}
