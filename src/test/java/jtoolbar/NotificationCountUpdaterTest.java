package jtoolbar;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import jclient.ClientContext;
import jclient.NotificationTracker;
import trader.common.tag.Tags;
import veldaren.ButtonWithCircleStatus;

/** The toolbar's notifications badge follows the count of unseen notifications. */
class NotificationCountUpdaterTest {

    @Test
    void theBadgeAndLabelShowTheUnseenCount() {
        ButtonWithCircleStatus badge = new ButtonWithCircleStatus(ButtonWithCircleStatus.Schema.MODERN_MOSAIC_TOOLBAR);
        ComplexSelectionCallback label = new ComplexSelectionCallback("");
        NotificationCountUpdater updater = new NotificationCountUpdater(badge, new JtsToolbar("main", false));
        updater.setLabel(label);
        NotificationTracker tracker = ClientContext.getInstance().getNotificationTracker();
        Integer before = tracker.getCount();
        tracker.addListener(updater);
        try {
            tracker.setCount(null);
            assertFalse(badge.isStatusVisible(), "nothing counted yet");
            tracker.increment();
            assertTrue(badge.isStatusVisible());
            assertEquals("1", badge.getStatusText());
            assertEquals(Tags.SINGLE_NEW_ITEM.getText(), label.getText());
            tracker.setCount(12);
            assertEquals("12", badge.getStatusText());
            assertEquals(Tags.NEW_ITEMS_COUNT.format(new String[] {"12"}), label.getText());
            tracker.reset();
            assertFalse(badge.isStatusVisible());
            assertEquals("", badge.getStatusText());
        } finally {
            tracker.removeListener(updater);
            tracker.setCount(before);
        }
    }
}
