/*
 * Hides the popup and opens the layout library when a hyperlink in it is clicked; hover enter and
 * exit events are ignored because only ACTIVATED passes.
 */
package feature.tabs;

import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

import feature.layoutlib.LayoutLibrary;
import feature.ui.popup.NewUIPopup;

class TabHyperlinkListener implements HyperlinkListener {
	
	final NewUIPopup popup;
	final TabController tabbedPane;

	TabHyperlinkListener(TabController tabbedPane, NewUIPopup popup) {
		this.tabbedPane = tabbedPane;
		this.popup = popup;
	}

	@Override
	public void hyperlinkUpdate(HyperlinkEvent e) {
		if (!HyperlinkEvent.EventType.ACTIVATED.equals(e.getEventType())) return;
		this.popup.hide();
		LayoutLibrary.open();
	}
}
