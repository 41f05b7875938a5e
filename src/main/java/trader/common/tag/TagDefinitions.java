package trader.common.tag;

/**
 * Tags of order preset requests.
 */
public final class TagDefinitions {

	public static final Tag ORDER_PRESET_DEFAULTS_SUBSCRIPTION = new Tag("Order_Preset_Defaults_Subscription");

	private TagDefinitions() {
	}
}
