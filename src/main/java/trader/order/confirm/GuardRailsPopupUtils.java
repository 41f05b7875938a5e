package trader.order.confirm;

/** Price cap messages of the order guard rails. */
public final class GuardRailsPopupUtils {

	/** Which price cap an order runs into. */
	public enum PriceCapMessageType {
		NONE,
		/** A cap the order cannot pass. */
		MANDATORY_CAP,
		/** A market price cap that an officer may override. */
		CHAMELEON_OFFICER_OVERRIDABLE_MARKET_CAP,
		/** Both caps apply. */
		BOTH
	}

	private GuardRailsPopupUtils() {
	}
}
