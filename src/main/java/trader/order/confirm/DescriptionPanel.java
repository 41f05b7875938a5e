package trader.order.confirm;

/**
 * Names shared by the order description sections of a confirmation.
 */
public final class DescriptionPanel {

	/** How much room a description takes: every row, or the compact form of bond dialogs. */
	public enum Mode {
		DEFAULT,
		COMPACT;

		/** Whether the rows are drawn with small gaps and without separators. */
		public boolean isCompact() {
			return this == COMPACT;
		}
	}

	private DescriptionPanel() {
	}
}
