package trader.order.confirm;

/**
 * How a confirmation treats its "don't display this message again" checkbox: in
 * {@link #MODE_CANCEL} ticking it disables the cancel button (the message is accepted for good);
 * in {@link #MODE_TRANSMIT} it decides whether the transmit button is enabled.
 */
public class ConfirmConfig {
	public static final int MODE_CANCEL = 0;
	public static final int MODE_TRANSMIT = 1;

	private volatile int mode;

	public ConfirmConfig() {
		this(MODE_CANCEL);
	}

	public ConfirmConfig(int mode) {
		this.mode = mode;
	}

	public int getMode() {
		return mode;
	}

	public void setMode(int mode) {
		this.mode = mode;
	}

	private final LayoutOptions layoutOptions = new LayoutOptions();

	/** How the confirmation's sections are laid out. */
	public LayoutOptions getLayoutOptions() {
		return layoutOptions;
	}
}
