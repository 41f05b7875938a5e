package veldaren.plaf.buttons;

import feature.font.FontType;

import trader.action.WindowAction;

/**
 * LED button of a {@link LedButtonPanel}: labelled with the action's name, it performs the action when
 * pushed and takes its font from the font type.
 */
class LedButtonImpl extends LedButton {

	final LedButtonPanel owner;

	LedButtonImpl(LedButtonPanel owner, WindowAction action, FontType fontType) {
		super(action == null ? null : action.getName());
		this.owner = owner;
		setFontType(fontType);
		if (action != null) {
			addActionListener(action);
			setEnabled(action.isEnabled());
		}
	}
}
