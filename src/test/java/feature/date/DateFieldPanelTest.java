/*
 * The DateFieldPanel picker of a DateField2 tied to a SelectorCategory reads its state from the
 * client-wide NodeSelector. The row is locked when the category is excluded in the selector's
 * features, and only a locked row takes the RejectReasons highlight colour. Its button is enabled
 * only once the category is enabled in the selector. restore resets both flags before and after
 * each test so the shared selector carries nothing between tests.
 */
package feature.date;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Color;
import java.util.Calendar;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import feature.selector.NodeSelector;
import feature.selector.SelectorCategory;
import jclient.ClientContext;
import trader.common.tag.Tags;
import trader.order.entry.RejectReasons;

/** The picker row of a date field: highlighted only while its selector kind is locked, its button only with a selection. */
class DateFieldPanelTest {

    /**
     * The selector is shared through ClientContext, so any change made here is visible elsewhere
     * until restore undoes it.
     */
    private final NodeSelector selector = ClientContext.instance().getSelector();

    @BeforeEach
    @AfterEach
    void restore() {
        selector.getFeatures().setExcluded(SelectorCategory.YIELD.getId(), false);
        selector.setEnabled(SelectorCategory.YIELD, false);
    }

    private static DateFieldPanel picker(SelectorCategory kind) {
        return new DateField2(Tags.GOOD_TILL_DATE, Calendar.getInstance(), "yyyyMMdd", kind).getPicker();
    }

    @Test
    void aLockedFieldIsHighlightedAndAnUnlockedOneIsNot() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            DateFieldPanel panel = picker(SelectorCategory.YIELD);
            Color normal = panel.getTextField().getBackground();
            // A highlight asked for while the row is not locked leaves the background as it was.
            panel.setHighlighted(true);
            assertEquals(normal, panel.getTextField().getBackground(), "a changeable field is not highlighted");

            selector.getFeatures().setExcluded(SelectorCategory.YIELD.getId(), true);
            assertTrue(panel.isLocked());
            panel.setHighlighted(true);
            assertEquals(RejectReasons.getHighlightColor(), panel.getTextField().getBackground());
            // The highlight paints the panel as well as the text field, and the panel is opaque so
            // the colour shows.
            assertEquals(RejectReasons.getHighlightColor(), panel.getBackground());
            assertTrue(panel.isOpaque());
            panel.setHighlighted(false);
            assertEquals(normal, panel.getTextField().getBackground());

            // A picker made with a null kind is never locked.
            assertFalse(picker(null).isLocked(), "a field without a selector kind is never locked");
        });
    }

    @Test
    void theButtonIsEnabledOnlyWithASelectionAndDisablingDisablesTheRow() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            DateFieldPanel panel = picker(SelectorCategory.YIELD);
            // Enabling the row enables the text field, but not the button while the category has
            // no selection.
            panel.setEnabled(true);
            assertFalse(panel.getButton().isEnabled(), "nothing selected for the kind");
            assertTrue(panel.getTextField().isEnabled());
            selector.setEnabled(SelectorCategory.YIELD, true);
            // Calling setEnabled after the selector change picks up the selection and enables the
            // button.
            panel.setEnabled(true);
            assertTrue(panel.getButton().isEnabled());
            panel.setEnabled(false);
            assertFalse(panel.getButton().isEnabled());
            assertFalse(panel.getTextField().isEnabled());
        });
    }
}
