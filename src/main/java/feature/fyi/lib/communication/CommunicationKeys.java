/*
 * Holds the constant JSON keys that notification messages and delivery-preference items are read
 * and written with: text fields, boolean flags and one list field. The class holds only these
 * shared constants and is never instantiated.
 */
package feature.fyi.lib.communication;

import feature.fyi.lib.json.JsonBooleanKey;
import feature.fyi.lib.json.JsonListKey;
import feature.fyi.lib.json.JsonScalarKey;

/**
 * The keys of the notification messages and of their delivery-preference items.
 */
public final class CommunicationKeys {

	/** Path tag carried by every outgoing message when one is configured. */
	public static final JsonScalarKey<String> TAG = JsonScalarKey.ofString("tag");

	/**
	 * Each key names the JSON field text passed to its factory. The Java name does not always
	 * match that text, so match on the string.
	 */
	public static final JsonScalarKey<String> subtypeKey = JsonScalarKey.ofString("subtype");
	public static final JsonScalarKey<String> typeKey = JsonScalarKey.ofString("type");
	public static final JsonScalarKey<String> idKey = JsonScalarKey.ofString("id");
	public static final JsonScalarKey<String> uniqueIdKey = JsonScalarKey.ofString("uniqueId");
	public static final JsonScalarKey<String> nameKey = JsonScalarKey.ofString("name");
	public static final JsonScalarKey<String> channelKey = JsonScalarKey.ofString("channel");
	public static final JsonScalarKey<String> featureKey = JsonScalarKey.ofString("feature");
	public static final JsonScalarKey<String> categoryKey = JsonScalarKey.ofString("category");
	public static final JsonScalarKey<String> settingsNameKey = JsonScalarKey.ofString("settings");
	/**
	 * This key reads and writes the "options" field.
	 */
	public static final JsonScalarKey<String> dividendsSplitsKey = JsonScalarKey.ofString("options");
	/** Holds the user id of a delivery item. */
	public static final JsonScalarKey<String> corpEventsKey = JsonScalarKey.ofString("userId");

	/**
	 * These boolean flags are read from and written to delivery-preference items.
	 */
	public static final JsonBooleanKey enabledKey = new JsonBooleanKey("enabled");
	public static final JsonBooleanKey subscribedKey = new JsonBooleanKey("subscribed");
	public static final JsonBooleanKey pendingKey = new JsonBooleanKey("pending");

	/**
	 * This key holds the list of entries in a delivery-preferences message.
	 */
	public static final JsonListKey itemsKey = new JsonListKey("items");

	/**
	 * The private constructor keeps the class from being instantiated.
	 */
	private CommunicationKeys() {
	}
}
