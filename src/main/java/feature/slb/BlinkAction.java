package feature.slb;

import feature.messages.Messages;

import java.awt.event.ActionEvent;

import jclient.ClientContext;

import trader.action.ActionBase;

class BlinkAction extends ActionBase {

	final SlbConfig config;
	final SlbBlinkType blinkType;

	BlinkAction( final SlbBlinkType type, final String title, SlbConfig config) {
		super( title);
		blinkType = type;
		this.config = config;
	}

	@Override
	public void perform(ActionEvent ev) {
		// A blinking type applies at once. Any other type applies only if the user confirms the
		// change. The views of the config then refresh their checks.
		if (blinkType.shouldBlink() || Messages.BLINK_CHANGE.confirm()) {
			config.setBlinkOnRerate( blinkType);
			config.fireChanged();
		}
	}
}
