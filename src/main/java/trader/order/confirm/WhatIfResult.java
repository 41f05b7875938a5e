package trader.order.confirm;

import java.awt.Color;

import javax.swing.Icon;
import javax.swing.UIManager;

/** How the server answered an order preview, with the color and icon its message is shown with. */
public enum WhatIfResult {
	OK(new Color(0x2E, 0x7D, 0x32), "OptionPane.informationIcon"),
	/** Rejected with details the user can act on; the answer is polled for updates. */
	ADVANCED_REJECT(new Color(0xC6, 0x28, 0x28), "OptionPane.errorIcon"),
	/** Accepted, but funds are held until it settles. */
	FUNDS_ON_HOLD(new Color(0xEF, 0x6C, 0x00), "OptionPane.warningIcon");

	private final Color color;
	private final String iconKey;

	WhatIfResult(Color color, String iconKey) {
		this.color = color;
		this.iconKey = iconKey;
	}

	/** The color of the message text. */
	public Color color() {
		return color;
	}

	/** The icon shown beside the message, from the look and feel. */
	public Icon icon() {
		return UIManager.getIcon(iconKey);
	}
}
