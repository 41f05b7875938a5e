package trader.order.confirm;

import java.awt.Component;
import java.awt.Window;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Told where a help page of the disclosure went: when it went to the external browser, focus goes
 * back to the confirmation so it can still be answered from the keyboard.
 */
class eventDescriptionFieldKey implements trader.common.faq.FaqBrowser.Callback {
	private static final Logger LOG = LogManager.getLogger(eventDescriptionFieldKey.class);

	private final CrossCurrencyDisclosurePanel owner;
	private final Window parent;
	private final Component sourceDialog;

	eventDescriptionFieldKey(CrossCurrencyDisclosurePanel owner, Window parent, Component sourceDialog) {
		this.owner = owner;
		this.parent = parent;
		this.sourceDialog = sourceDialog;
	}

	@Override
	public void opened(String url, boolean inApp) {
		LOG.info("disclosure page {} opened {}", url, inApp ? "in the FAQ window" : "in the browser");
		if (!inApp && parent != null && parent.isShowing()) {
			parent.toFront();
			Component focus = sourceDialog != null ? sourceDialog : owner;
			focus.requestFocusInWindow();
		}
	}
}
