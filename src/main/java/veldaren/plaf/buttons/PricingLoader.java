package veldaren.plaf.buttons;

import feature.font.FontType;

import trader.action.WindowAction;

/**
 * LED button of a {@link LedPanel}: labelled with the action's name, it performs the action when
 * pushed and takes its font from the font type.
 */
class PricingLoader extends LedButton {

	final LedPanel owner;

	PricingLoader(LedPanel owner, WindowAction action, FontType fontType) {
		super(action == null ? null : action.getName());
		this.owner = owner;
		setFontType(fontType);
		if (action != null) {
			addActionListener(action);
			setEnabled(action.isEnabled());
		}
	}
}
