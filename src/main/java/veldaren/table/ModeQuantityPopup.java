package veldaren.table;

/**
 * Quantity popup whose entry switches between units of quantity: shares, an amount of cash, or a
 * percentage of the position.
 */
public class ModeQuantityPopup {

	/** The unit a quantity popup currently enters. */
	public enum ToggleMode {
		/** A number of shares or contracts. */
		SHARES,
		/** An amount of cash in the order's currency. */
		DOLLAR,
		/** A percentage of the current position. */
		PCT;

		/** The next unit when the user toggles: shares, cash, percent, then shares again. */
		public ToggleMode next() {
			return values()[(ordinal() + 1) % values().length];
		}
	}

	private ToggleMode mode = ToggleMode.SHARES;

	public ToggleMode getMode() {
		return mode;
	}

	public void setMode(ToggleMode mode) {
		this.mode = mode != null ? mode : ToggleMode.SHARES;
	}

	/** Switches to the next unit and returns it. */
	public ToggleMode toggle() {
		mode = mode.next();
		return mode;
	}
}
