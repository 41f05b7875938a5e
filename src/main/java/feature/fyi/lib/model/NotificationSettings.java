/*
 * Package-private read view of one notification type's settings: its type, subscription,
 * preferences, enabled, saving and pending states, and user id. It is also JSON-encodable.
 */
package feature.fyi.lib.model;

import feature.fyi.lib.configuration.ConfigAttributes;
import feature.fyi.lib.configuration.DeliverySettings;

interface NotificationSettings extends JsonEncodable {

	DeliveryInfo getNotificationType();

	boolean isSubscribed();

	DeliverySettings getPreferences();

	ConfigAttributes getDeliveryPreferences();

	boolean isEnabled();

	boolean isSaving();

	boolean isPending();

	String getUserId();
	
}
