package trader.order.proc;

/** The ids under which order warnings are stored and can be turned off. */
public final class WarningIds {
	public static final String DISABLED = "disabled";
	public static final String GENERIC = "generic";

	private WarningIds() {
	}
}
