/*
 * Checks model pieces directly, with no hub or transport. It tests how FYINotification.updateFrom
 * merges another copy and how the date comparators order and break ties. It also tests that a
 * SetConfigurationMessage survives a round trip through toJson, and how a mobile delivery
 * preference is parsed from JSON and merged by device id.
 */
package feature.fyi.lib.model;

import static org.junit.jupiter.api.Assertions.*;

import feature.fyi.lib.configuration.ConfigAttributes;
import feature.fyi.lib.configuration.DeliverySettings;
import java.util.*;
import org.json.h;
import org.junit.jupiter.api.Test;

/** Notifications: merging updates, date order, configuration messages and mobile delivery preferences. */
class NotificationModelTest {

    /**
     * Type "PF" and description "desc" are fixed, so notes differ only in id, date, summary and
     * read flag.
     */
    private static FYINotification note(String id, long time, String summary, boolean read) {
        return new FYINotification(1, new NotificationTypeHolder("PF"), id, new Date(time), summary, "desc", read, null, false);
    }

    @Test
    void updateMergesNewTextAndReadFlagOfTheSameNotificationOnly() {
        FYINotification stored = note("n1", 1000, "old", false);
        // Same id "n1": the summary, date and read flag of the newer copy replace the stored ones,
        // and updateFrom returns true.
        assertTrue(stored.updateFrom(note("n1", 2000, "new", true)));
        assertEquals("new 2000", stored.getSummary() + " " + stored.getDate().getTime());
        assertTrue(stored.isRead());
        // A copy with the same id, empty or null texts and an unchanged read flag changes nothing
        // and returns false; a copy with another id also returns false.
        assertFalse(stored.updateFrom(new FYINotification(1, null, "n1", null, "", null, true, null, false)), "empty texts never overwrite");
        assertFalse(stored.updateFrom(note("n2", 1000, "other", false)));
    }

    @Test
    void newestFirstWithSameIdEqualAndTiesBrokenBySummary() {
        // b and c share date 2000, and summary "x" sorts before "y", so descending gives b, c, a;
        // ascending reverses the tie as well and gives a, c, b.
        FYINotification a = note("a", 1000, "x", false), b = note("b", 2000, "x", false), c = note("c", 2000, "y", false);
        List<FYINotification> list = new ArrayList<>(List.of(a, b, c));
        list.sort(FYINotification.DESC_DATE_COMPARATOR);
        assertEquals(List.of(b, c, a), list);
        list.sort(FYINotification.ASC_DATE_COMPARATOR);
        assertEquals(List.of(a, c, b), list, "ties reverse with the order");
        assertEquals(0, FYINotification.ASC_DATE_COMPARATOR.compare(a, note("a", 5000, "z", true)), "same id");
    }

    @Test
    void setConfigurationMessageReadsBackTheChoice() {
        DeliverySettings daily = DeliverySettings.fromParts("daily", "freq");
        // Subscribed is true and the fifth argument is false; the assertions read them back as
        // isSubscribed true and isEnabled false.
        SetConfigurationMessage sent = new SetConfigurationMessage(DeliveryInfo.of("PF", "email", null), true, daily, new ConfigAttributes(2, 9, 1), false);
        SetConfigurationMessage read = new SetConfigurationMessage(1, sent.toJson());
        assertTrue(read.isSubscribed());
        assertFalse(read.isEnabled(), "flagged is written under enabled");
        assertEquals(daily, read.getPreferences());
        assertEquals(new ConfigAttributes(2, 9, 1), read.getDeliveryPreferences());
        // A message holding only a type reads as enabled.
        assertTrue(new SetConfigurationMessage(1, new h(Map.of("type", "PF"))).isEnabled(), "missing enabled counts as enabled");
    }

    @Test
    void mobilePreferenceReadsEnabledAsOneAndMergesByDeviceId() {
        // enabled is given as the number 1 and reads back as true; the cast below shows the parsed
        // result is a DeliveryMobilePreference.
        DeliveryPreference parsed = DeliveryPreference.parseFromJson(new h(Map.of("id", "d1", "name", "Phone", "enabled", 1)));
        DeliveryMobilePreference stored = new DeliveryMobilePreference("d1", "u1", "Old", false);
        assertTrue(stored.mergeFrom((DeliveryMobilePreference) parsed));
        assertEquals("Phone true", stored.getName() + " " + stored.isEnabled());
        // Device id "d2" differs from the stored "d1", so mergeFrom returns false.
        assertFalse(stored.mergeFrom(new DeliveryMobilePreference("d2", "u1", "Tab", false)));
    }
}
