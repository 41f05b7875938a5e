/*
 * A named window action holding one link's URL and tooltip; performing it logs the URL through the
 * owning button's logger and hands it to the URL opener.
 */
package trader.rebalance.portfolio;

import java.awt.event.ActionEvent;

import jutils.StringUtils;

import trader.action.WindowAction;

import twslaunch.jutils.UrlOpener;

/** A link of the getting-started sidecar: it opens its page in the browser. */
class GettingStartedLinkAction extends WindowAction {
	private static final long serialVersionUID = 1L;

	final GettingStartedButton owner;
	private final String url;

	GettingStartedLinkAction(GettingStartedButton owner, String name, String tooltip, String url) {
		super(name);
		this.owner = owner;
		this.url = url;
		putValue(SHORT_DESCRIPTION, tooltip);
		// An empty URL leaves the action disabled from the start.
		setEnabled(StringUtils.isNotEmpty(url));
	}

	public String getUrl() {
		return url;
	}

	@Override
	protected void perform(ActionEvent e) {
		GettingStartedButton.getLogger().debug("opening getting-started link {}", url);
		UrlOpener.open(url, false);
	}
}
