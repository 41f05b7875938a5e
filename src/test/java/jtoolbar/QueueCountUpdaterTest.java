package jtoolbar;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import feature.clientqueryengine.ClearingHandler;
import veldaren.ButtonWithCircleStatus;

/** The toolbar's queue badge follows the pending task count the client query engine reports. */
class QueueCountUpdaterTest {

    private final ButtonWithCircleStatus badge = new ButtonWithCircleStatus(ButtonWithCircleStatus.Schema.MODERN_MOSAIC_TOOLBAR);
    private final ComplexSelectionCallback label = new ComplexSelectionCallback("");
    private final QueueCountUpdater updater = new QueueCountUpdater(badge, new JtsToolbar("main", false));

    private void report(int count) throws Exception {
        ClearingHandler.getInstance().getNotifier().addListener(updater);
        ClearingHandler.getInstance().setPendingTaskCount(count);
        ClearingHandler.getInstance().getNotifier().update();
        SwingUtilities.invokeAndWait(() -> { });
    }

    @AfterEach
    void stopListening() {
        ClearingHandler.getInstance().getNotifier().removeListener(updater);
        ClearingHandler.getInstance().setPendingTaskCount(0);
    }

    @Test
    void badgeShowsThePendingCount() throws Exception {
        updater.setLabel(label);
        report(3);
        assertEquals("3", badge.getStatusText());
        assertTrue(badge.isStatusVisible() && badge.isVisible());
        assertEquals("Queued Items", label.getText());
        report(1);
        assertEquals("1", badge.getStatusText());
        assertEquals("Single Queued Item", label.getText());
    }

    @Test
    void moreThan999IsShownCapped() throws Exception {
        updater.setLabel(label);
        report(5000);
        assertEquals("999+", badge.getStatusText());
        assertEquals("Queued Items", label.getText());
    }

    @Test
    void emptyQueueHidesTheBadgeAndANewTaskShowsItAgain() throws Exception {
        report(4);
        report(0);
        assertFalse(badge.isStatusVisible() || badge.isVisible());
        assertEquals("", badge.getStatusText());
        // without a text line the badge still follows the count
        report(2);
        assertTrue(badge.isVisible());
        assertEquals("2", badge.getStatusText());
    }
}
