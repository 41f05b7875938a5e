package feature.mifid;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Window;

import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;
import javax.swing.event.HyperlinkEvent;

import org.junit.jupiter.api.Test;

import feature.configure.plugins.generic.ConfigTreeNode;
import feature.messages.TransparentPanelFactory;
import ji18n.Language;

/** The MiFID prompts' windows: HTML text that stays up, whose links, taken when shown, close the window and open the order settings. */
class MifidMessageWindowTest {

    private static JEditorPane text(TransparentPanelFactory w) {
        return (JEditorPane) ((java.awt.Container) w.getContentPane()).getComponent(0);
    }

    private static void click(TransparentPanelFactory w, String href) throws Exception {
        JEditorPane pane = text(w);
        SwingUtilities.invokeAndWait(() -> pane.fireHyperlinkUpdate(new HyperlinkEvent(pane, HyperlinkEvent.EventType.ACTIVATED, null, href)));
    }

    private static void assertPinnedHtml(TransparentPanelFactory w) {
        assertTrue(w.isPinned());
        assertEquals(WindowConstants.DO_NOTHING_ON_CLOSE, w.getDefaultCloseOperation());
        assertEquals("text/html", text(w).getContentType());
    }

    private static JDialog settings() { // found by title: other tests may leave dialogs up
        for (Window o : Window.getWindows()) {
            if (o instanceof JDialog && o.isVisible() && Language.get(ConfigTreeNode.CONFIGURATION).equals(((JDialog) o).getTitle())) {
                return (JDialog) o;
            }
        }
        return null;
    }

    @Test
    void theDecisionLinkClosesThePromptAndOpensTheOrderSettings() throws Exception {
        MIFIDDecisionMessage m = new MIFIDDecisionMessage(1);
        TransparentPanelFactory w = m.createWindow(null, m, "mifid");
        assertPinnedHtml(w);
        SwingUtilities.invokeAndWait(() -> w.setVisible(true));
        click(w, "#other");
        assertTrue(w.isDisplayable(), "only #action is wired");
        click(w, "#action");
        assertFalse(w.isDisplayable());
        JDialog settings = settings();
        assertNotNull(settings, "the settings dialog opened");
        SwingUtilities.invokeAndWait(settings::dispose);
    }

    @Test
    void theSignOnPromptIsAPinnedHtmlWindowWhoseLinksComeWhenShown() throws Exception {
        MIFIDSsoMessage m = new MIFIDSsoMessage(1);
        TransparentPanelFactory w = m.createWindow(null, m, "sso");
        assertPinnedHtml(w);
        assertEquals(java.util.Set.of("#action", "#sso"), m.getActions().keySet());
        click(w, "#action");
        assertNull(settings(), "links work once shown");
        SwingUtilities.invokeAndWait(w::dispose);
    }
}
