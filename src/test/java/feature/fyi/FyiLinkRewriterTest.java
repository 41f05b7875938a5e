package feature.fyi;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Frame;
import java.net.URL;
import java.util.List;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import feature.fyi.lib.communication.FYIFields$ToolId;
import trader.common.tag.Tags;

/** Tool links (tws://) in notifications: kept for the tools on offer, turned into text otherwise, opened over the main window. */
class FyiLinkRewriterTest {

    @BeforeAll
    static void registerTheToolScheme() {
        FyiLinkRewriter.registerUrlHandler();
    }

    @Test
    void aLinkToAnOfferedToolKeepsItsAnchorWithoutTheReplacementText() {
        String html = "Try <a href=\"tws://OET\" replacement=\"order entry\">Open</a> or <a href=\"http://x.org\">web</a>.";
        assertEquals("Try <a href=\"tws://OET\" >Open</a> or <a href=\"http://x.org\">web</a>.",
                FyiLinkRewriter.rewriteAnchors(html, List.of(FYIFields$ToolId.OET)));
    }

    @Test
    void aLinkToAToolNotOfferedBecomesItsReplacementElseItsText() {
        List<FYIFields$ToolId> none = List.of(FYIFields$ToolId.REP);
        assertEquals("Use order entry.", FyiLinkRewriter.rewriteAnchors(
                "Use <a href='tws://oet' replacement='order entry'>Open</a>.", none));
        assertEquals("Use Open now.", FyiLinkRewriter.rewriteAnchors("Use <a href=tws://RSK >Open</a> now.", none));
        assertEquals("", FyiLinkRewriter.rewriteAnchors("<a href=\"tws://RSK\"></a>", none));
    }

    @Test
    void openingAToolLinkOpensTheToolWindow() throws Exception {
        String title = Tags.PHYSICAL_DELIVERY.getText();
        URL link = new URL("tws://physdel=42");
        link.openConnection().connect();
        SwingUtilities.invokeAndWait(() -> { });
        Frame opened = null;
        for (Frame f : Frame.getFrames()) {
            if (f.isDisplayable() && title.equals(f.getTitle())) {
                opened = f;
            }
        }
        assertTrue(opened != null, "the tool window opened");
        Frame frame = opened;
        SwingUtilities.invokeAndWait(frame::dispose);
    }
}
