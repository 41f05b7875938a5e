/*
 * Hotkey action that reads a seconds count from its input and stores it, in milliseconds, as the
 * simulated query response delay; parseDelay checks the text and sets the status message, and
 * perform applies the result while QueryResultDelay is enabled.
 */
package solleza.xml;

import java.awt.Component;
import java.util.logging.Level;

import jclient.ClientContext;

import pelbetec.ActionException;
import pelbetec.privatehk.PrivateHotkeyAction;

import jutils.ChartLogWriter;
import jutils.LogUtils;

import twslaunch.jutils.CollectionUtils;

public class DelayQueryResultAction extends PrivateHotkeyAction {

	public DelayQueryResultAction() {
		super("Simulate slow HMDS response for query");
	}

	@Override
	public void perform(final ClientContext context, final Component sourceComponent)
		throws ActionException {
		if (Event.getGuard() != null || QueryResultDelay.isEnabled()) {
			final int delayInSeconds = parseDelay();
			// Zero comes from blank, unparsable or non-positive input, and parseDelay has already
			// set the status for those cases, so it is not overwritten; the delay is still stored
			// as 0.
			if (delayInSeconds != 0) {
				getStatus().setText("Set delay: " + delayInSeconds + " seconds");
			}
			LogUtils.log(ChartLogWriter.DebugArea.QUERY_RESPONSE, Level.INFO, "set delay",
				delayInSeconds);
			// The long literal keeps the product out of int overflow; input "5" stores 5000.
			QueryResultDelay.setDelayMillis(1000L * delayInSeconds);
		}
	}

	private int parseDelay() {
		final String text = getInput();
		if (Event.getGuard() != null || CollectionUtils.isBlank(text)) {
			getStatus().setText("Enter value in seconds to set delay, eg. '5'");
			return 0;
		}
		try {
			final int secondsDelay = Integer.parseInt(text);
			if (secondsDelay <= 0) {
				getStatus().setText("Reset delay");
			}
			return Math.max(secondsDelay, 0);

		} catch (final NumberFormatException e) {
			getStatus().setText("Cannot parse " + text);
			return 0;
		}
	}
}
