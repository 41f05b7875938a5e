/*
 * Builds ConfigItem2 configurations, turns them into a ConfigurationRequestMessage and checks the
 * items, both on that message and on one parsed back from its toJson output. portfolioConfig gives
 * the PF type two delivery settings through two update calls, so PF becomes two items, while a
 * type with no delivery setting becomes a single item. The second test reads each item's flags,
 * delivery attributes and user id after the JSON round trip. It also builds a message from a plain
 * JSON map to see how an item without the enabled flag is read.
 */
package feature.fyi.lib.model;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import feature.fyi.lib.configuration.ConfigAttributes;
import feature.fyi.lib.configuration.ConfigItem2;
import feature.fyi.lib.configuration.DeliverySettings;

/** The notification configuration exchanged with the server: one settings item per delivery setting of each type, read back from its JSON. */
class ConfigurationRequestMessageTest {

    private final DeliveryInfo portfolio = DeliveryInfo.of("PF", "email", null);
    private final DeliverySettings daily = DeliverySettings.fromParts("daily", "freq");
    private final DeliverySettings weekly = DeliverySettings.fromParts("weekly", "freq");

    /** The portfolio type, subscribed and on, for user u2, with a daily and a weekly delivery. */
    private ConfigItem2 portfolioConfig() {
        ConfigItem2 config = new ConfigItem2(portfolio, true, true, "u2");
        // Each SetConfigurationMessage adds one delivery setting with its own attributes; the
        // weekly one carries (1, 7, 0), which the second test expects back on item 1.
        config.update(new SetConfigurationMessage(portfolio, true, daily, new ConfigAttributes(2, 9, 1), true));
        config.update(new SetConfigurationMessage(portfolio, true, weekly, new ConfigAttributes(1, 7, 0), true));
        return config;
    }

    /**
     * Renders each item as type, slash and preference name; a null preferences object would show
     * as the text null.
     */
    private static List<String> types(List<NotificationSettings> items) {
        List<String> types = new ArrayList<>();
        for (NotificationSettings item : items) {
            types.add(item.getNotificationType().getType() + "/" + (item.getPreferences() == null ? null : item.getPreferences().getName()));
        }
        return types;
    }

    @Test
    void eachDeliverySettingGivesAnItemAndATypeWithoutOneGivesOne() {
        ConfigItem2 news = new ConfigItem2(DeliveryInfo.of("NW", "email", null), false, false, null);
        // Items follow the config order, one per delivery setting: PF's daily and weekly items
        // first, then NW's single item.
        ConfigurationRequestMessage sent = new ConfigurationRequestMessage(5, List.of(portfolioConfig(), news));
        assertEquals(List.of("PF/daily", "PF/weekly", "NW/"), types(sent.getItems()));

        // Parsing toJson back with the same id must give the same item list.
        ConfigurationRequestMessage read = new ConfigurationRequestMessage(5, sent.toJson());
        assertEquals(List.of("PF/daily", "PF/weekly", "NW/"), types(read.getItems()));
    }

    @Test
    void anItemCarriesItsFlagsOptionsAndUserOnlyWhenGiven() {
        ConfigItem2 news = new ConfigItem2(DeliveryInfo.of("NW", "email", null), false, false, null);
        // This config is given an empty user id; after the round trip its item, index 3, has no
        // user id.
        ConfigItem2 ownUser = new ConfigItem2(DeliveryInfo.of("TR", "email", null), true, true, "");
        ConfigurationRequestMessage read = new ConfigurationRequestMessage(5,
                new ConfigurationRequestMessage(5, List.of(portfolioConfig(), news, ownUser)).toJson());
        List<NotificationSettings> items = read.getItems();

        // Index 1 is PF's weekly item, because PF's daily item takes index 0.
        NotificationSettings weeklyItem = items.get(1);
        assertTrue(weeklyItem.isSubscribed());
        assertTrue(weeklyItem.isEnabled());
        assertTrue(weeklyItem.isSaving(), "the enabled flag was sent");
        assertEquals(new ConfigAttributes(1, 7, 0), weeklyItem.getDeliveryPreferences());
        assertEquals("u2", weeklyItem.getUserId());
        assertFalse(weeklyItem.isPending());

        // Index 2 is NW, followed by TR at index 3.
        NotificationSettings newsItem = items.get(2);
        assertFalse(newsItem.isSubscribed());
        assertFalse(newsItem.isEnabled());
        assertNull(newsItem.getDeliveryPreferences());
        assertNull(newsItem.getUserId(), "no user: the logged in one");
        assertNull(items.get(3).getUserId(), "an empty user is not sent");

        // an item the server sends without the enabled flag counts as on, and not as saving it
        NotificationSettings bare = new ConfigurationRequestMessage(5, new org.json.h(java.util.Map.of("subtype", "C",
                "items", List.of(java.util.Map.of("type", "PF", "subscribed", true))))).getItems().get(0);
        assertTrue(bare.isEnabled());
        assertFalse(bare.isSaving());
    }
}
