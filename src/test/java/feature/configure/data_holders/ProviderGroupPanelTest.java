/*
 * Tests the news section of the RSS sources panel for paid providers. The news wire is loaded with
 * feeds and the panel built on the event thread. The section's check boxes are collected in
 * component order and edited. onOK() saves the choice, and validateSelection() enforces that at
 * least one provider stays ticked. Teardown destroys the panel, empties the wire and re-enables
 * the paid provider.
 */
package feature.configure.data_holders;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import belvalio.NewsSettings;
import feature.configure.ConfigurationException;
import feature.rss.Copyright;
import feature.rss.newswire.NewsFeed;
import feature.rss.newswire.NewsWire;
import feature.rss.newswire.SourceCapability;
import jclient.ClientContext;

/** The news sources settings: each paid provider shows whether it is on, saves the user's choice, and at least one must stay on. */
class ProviderGroupPanelTest {

    private final NewsWire wire = ClientContext.getInstance().getNewsManager().getNewsWire();
    private final NewsSettings news = ClientContext.getInstance().getSettings().getNewsSettings();
    /**
     * The paid and locked feeds differ only in the fifth constructor argument; the locked one's
     * box is shown disabled.
     */
    private final NewsFeed paid = new NewsFeed("BRFG", new Copyright("Briefing"), "", true, true, EnumSet.of(SourceCapability.NEWS));
    private final NewsFeed locked = new NewsFeed("AAA", new Copyright("Alpha"), "", true, false, EnumSet.of(SourceCapability.NEWS));
    private RssSourcesPanel panel;

    private List<JCheckBox> newsBoxes() {
        List<JCheckBox> boxes = new ArrayList<>();
        collect(RssSourcesPanel.getNewsSection(panel), boxes);
        return boxes;
    }

    /**
     * Adds check boxes in component order; it does not look inside a check box for more.
     */
    private static void collect(Container c, List<JCheckBox> into) {
        for (Component child : c.getComponents()) {
            if (child instanceof JCheckBox) {
                into.add((JCheckBox) child);
            } else if (child instanceof Container) {
                collect((Container) child, into);
            }
        }
    }

    @AfterEach
    void close() throws Exception {
        SwingUtilities.invokeAndWait(() -> panel.destroy());
        wire.setFeeds(List.of());
        // Re-enables the paid provider, since a test leaves it off in the shared settings.
        news.setSourceEnabled(paid, SourceCapability.NEWS, true);
    }

    @Test
    void aPaidProviderShowsItsStateAndTheChoiceIsSavedAndShownAgain() throws Exception {
        // Locked is listed first, yet is shown after paid, with the default "All" row last.
        wire.setFeeds(List.of(locked, paid));
        SwingUtilities.invokeAndWait(() -> {
            panel = new RssSourcesPanel();
            List<JCheckBox> boxes = newsBoxes();
            assertEquals(List.of("Briefing", "Alpha", "All"), boxes.stream().map(JCheckBox::getText).toList(),
                    "unsubscribed paid providers go after the others, the default row last");
            assertTrue(boxes.get(0).isSelected());
            assertFalse(boxes.get(1).isEnabled(), "a paid provider without subscription cannot be ticked");
            boxes.get(0).setSelected(false);
            // OK saves the unticked paid provider as disabled for NEWS.
            panel.onOK();
        });
        assertFalse(news.isSourceEnabled(paid, SourceCapability.NEWS));
        // A rebuilt panel reloads the saved state, so the first box now shows unticked.
        SwingUtilities.invokeAndWait(() -> {
            panel.destroy();
            panel = new RssSourcesPanel();
            assertFalse(newsBoxes().get(0).isSelected());
        });
    }

    @Test
    void untickingEveryPaidProviderIsRejected() throws Exception {
        wire.setFeeds(List.of(paid));
        SwingUtilities.invokeAndWait(() -> panel = new RssSourcesPanel());
        SwingUtilities.invokeAndWait(() -> {
            JCheckBox box = newsBoxes().get(0);
            assertTrue(box.isSelected());
            // The check is wrapped so the checked exception can leave the Runnable lambda as an
            // AssertionError.
            try {
                panel.validateSelection();
            } catch (ConfigurationException e) {
                throw new AssertionError("a ticked provider passes", e);
            }
            box.setSelected(false);
            // With the only paid provider unticked, validation throws.
            assertThrows(ConfigurationException.class, panel::validateSelection);
        });
    }
}
