/*
 * Tests the news data options panel that an RSS sources panel holds. The news settings are seeded
 * on the shared global context, then the panel is built on the event thread. The tests inspect the
 * check boxes and the count field, found by type in component order. Then onOK() is called and the
 * settings are read back. Teardown destroys the panel and turns off the extended news options.
 */
package feature.configure.data_holders;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import belvalio.NewsSettings;
import jclient.ClientContext;
import trader.common.document.JtsTextField;
import trader.common.tag.OptionCheckBox;

/** The news settings' data options: the stored limit and options are shown and the edits saved back. */
class DataOptionsPanelTest {

    /**
     * The shared global settings object; the tests change it directly, and teardown resets only
     * the extended options flag.
     */
    private final NewsSettings news = ClientContext.getInstance().getSettings().getNewsSettings();
    private RssSourcesPanel panel;

    /**
     * Collects every component of the type, depth-first in component order; the tests depend on
     * that order to tell the boxes apart.
     */
    private static <T> List<T> find(Container c, Class<T> type, List<T> into) {
        for (Component child : c.getComponents()) {
            if (type.isInstance(child)) {
                into.add(type.cast(child));
            }
            if (child instanceof Container) {
                find((Container) child, type, into);
            }
        }
        return into;
    }

    @AfterEach
    void close() throws Exception {
        SwingUtilities.invokeAndWait(() -> panel.destroy());
        ClientContext.getInstance().getAccountInfo().setExtendedNewsOptions(false);
    }

    @Test
    void theStoredLimitIsShownAndUntickingItDisablesTheCountAndIsSaved() throws Exception {
        // Seeded before the panel is built, so the panel loads these values when it is created.
        news.setLimitEnabled(true);
        news.setLimit(25);
        news.setFirstOption(true);
        SwingUtilities.invokeAndWait(() -> {
            panel = new RssSourcesPanel();
            DataOptionsPanel options = RssSourcesPanel.getDataOptions(panel);
            // Index 0 is the limit box and index 1 the first option box, following their order on
            // the panel.
            List<OptionCheckBox> boxes = find(options, OptionCheckBox.class, new ArrayList<>());
            JtsTextField count = find(options, JtsTextField.class, new ArrayList<>()).get(0);
            assertTrue(boxes.get(0).isSelected());
            assertEquals(25, count.getInt());
            assertTrue(count.isEnabled());
            assertTrue(boxes.get(1).isSelected());

            // doClick fires the box's action, which disables the count; setSelected on the other
            // box fires no action, but its state is still read on OK.
            boxes.get(0).doClick();
            assertFalse(count.isEnabled(), "the count is editable only while the limit is ticked");
            boxes.get(1).setSelected(false);
            // The count is edited while disabled and is still saved as 40 alongside the unticked
            // limit.
            count.setText("40");
            options.onOK();
        });
        assertFalse(news.isLimitEnabled());
        assertEquals(40, news.getLimit());
        assertFalse(news.isFirstOption());
    }

    @Test
    void theExtendedOptionsRoundTripUntouched() throws Exception {
        ClientContext.getInstance().getAccountInfo().setExtendedNewsOptions(true);
        news.setFifthOption(true);
        news.setSixthOption(false);
        SwingUtilities.invokeAndWait(() -> {
            panel = new RssSourcesPanel();
            DataOptionsPanel options = RssSourcesPanel.getDataOptions(panel);
            // With extended options on, the panel shows seven option boxes.
            assertEquals(7, find(options, OptionCheckBox.class, new ArrayList<>()).size());
            // OK with no edits must write back the fifth option as true and the sixth as false.
            options.onOK();
        });
        assertTrue(news.isFifthOption());
        assertFalse(news.isSixthOption());
    }
}
