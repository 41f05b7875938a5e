/*
 * Opens a fixed URL in the web browser by looking up the client's WebBrowserMgr service when the
 * action fires; any failure during lookup or opening is logged and swallowed.
 */
package trader.order.confirm;

import java.awt.event.ActionEvent;

import jclient.action.WebBrowserAction;

import jutils.StringUtils;

import trader.action.ActionBase;
import trader.common.ContextKey;

final class BrowserLinkAction extends ActionBase {
	final String url;
	BrowserLinkAction(final ContextKey context, final String url) {
		super(context);
		this.url = url;
	}

	@Override
	public void perform(final ActionEvent event) {
		try {
			((WebBrowserAction) getClient().services().get("WebBrowserMgr")).open(this.url);
		}catch (Exception error) {
			StringUtils.logError(error);
		}
	}
}
