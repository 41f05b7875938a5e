package jcolumn;

import javax.swing.JTextPane;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

import trader.common.AppMode;

/**
 * Follows the links of a shortable tooltip: the "description" link opens the description of the
 * shortable information. It installs itself on the text pane of the tooltip it serves.
 */
class ShortableDisplaySupport implements HyperlinkListener {

	/** Follows the links of the pane from now on; a pane is served once. */
	void install(JTextPane pane) {
		if (pane == null) {
			return;
		}
		for (HyperlinkListener listener : pane.getHyperlinkListeners()) {
			if (listener == this) {
				return;
			}
		}
		pane.addHyperlinkListener(this);
	}

	@Override
	public void hyperlinkUpdate(HyperlinkEvent event) {
		if (HyperlinkEvent.EventType.ACTIVATED.equals(event.getEventType()) && "description".equals(event.getDescription())) {
			AppMode.SHORTABLE_DESCRIPTION.invoke();
		}
	}
}
