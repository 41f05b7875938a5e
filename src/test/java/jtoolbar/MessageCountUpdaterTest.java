package jtoolbar;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import feature.fyi.MessageStore;
import trader.common.tag.Tags;
import veldaren.ButtonWithCircleStatus;

/** The toolbar's messages badge follows the unread message count. */
class MessageCountUpdaterTest {

    private final ButtonWithCircleStatus badge = new ButtonWithCircleStatus(ButtonWithCircleStatus.Schema.MODERN_MOSAIC_TOOLBAR);
    private final ComplexSelectionCallback label = new ComplexSelectionCallback("");
    private final MessageCountUpdater updater = new MessageCountUpdater(badge, new JtsToolbar("main", false));
    private final MessageStore store = MessageStore.getInstance();
    private final String prefix = "MessageCountUpdaterTest-" + System.nanoTime() + "-";

    @AfterEach
    void stopListening() {
        store.removeListener(updater);
        store.clear();
    }

    private void addUnread(int n) {
        for (int i = 0; i < n; i++) {
            store.add(prefix + i);
        }
    }

    @Test
    void badgeAndLabelShowTheUnreadCount() {
        store.clear();
        updater.setLabel(label);
        store.addListener(updater);
        addUnread(1);
        assertEquals("1", badge.getStatusText());
        assertTrue(badge.isStatusVisible());
        assertEquals(Tags.SINGLE_NEW_ITEM.getText(), label.getText());
        addUnread(3);
        assertEquals("3", badge.getStatusText());
        assertEquals(Tags.NEW_ITEMS_COUNT.format(new String[] {"3"}), label.getText());
    }

    @Test
    void moreThan999IsCappedInTheBadgeOnly() {
        store.clear();
        updater.setLabel(label);
        addUnread(1234);
        updater.onEvent(null);
        assertEquals("999+", badge.getStatusText());
        assertEquals(Tags.NEW_ITEMS_COUNT.format(new String[] {jutils.StringUtils.formatNumber(1234)}), label.getText());
    }

    @Test
    void readingTheLastMessageHidesTheBadgeWithoutALabel() {
        store.clear();
        store.addListener(updater);
        store.add(prefix + "a");
        assertTrue(badge.isStatusVisible());
        store.markRead(prefix + "a");
        assertFalse(badge.isStatusVisible());
        assertEquals("", badge.getStatusText());
    }
}
