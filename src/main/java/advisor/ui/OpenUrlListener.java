/*
 * Opens the URL from TagFieldPanel's shared context links in an external browser. Interactively,
 * nothing happens when CollectionUtils.isValid rejects the URL; batch mode opens it without that
 * check.
 */
package advisor.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import twslaunch.jutils.CollectionUtils;

import twslaunch.trader.common.ExternalBrowser;

final class OpenUrlListener implements ActionListener {
	@Override
	public void actionPerformed(ActionEvent e) {
		if (AdvisorWindowFactory.isInteractive()
				&& !CollectionUtils.isValid(TagFieldPanel.sharedContext()
						.getLinks().getUrl())) {
			return;
		}

		String url = TagFieldPanel.sharedContext().getLinks().getUrl();
		ExternalBrowser.open(url);
	}
}
