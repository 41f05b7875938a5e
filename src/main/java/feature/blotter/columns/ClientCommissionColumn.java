package feature.blotter.columns;

import jclient.ClientContext;

/**
 * Whether orders show the commission charged to their client (column 3468). Only brokers charge
 * their clients a commission of their own, so only they get it.
 */
public final class ClientCommissionColumn {

	private static volatile boolean s_shown;

	private ClientCommissionColumn() {
	}

	/** Whether the session may charge client commissions: it trades as a broker. */
	public static boolean isEnabled() {
		ClientContext context = ClientContext.getInstance();
		return context != null && context.accountInfo() != null && context.accountInfo().isBroker();
	}

	/** Whether a layout shows the column. */
	public static boolean isVisible() {
		return isEnabled() && s_shown;
	}

	/** Records whether a layout shows the column. */
	public static void setVisible(boolean shown) {
		s_shown = shown;
	}
}
