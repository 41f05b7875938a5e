/*
 * Order warning that is always available and, when Flags.current() returns null, is shown only if
 * the base class agrees and the session account is not restricted. With a null flag result,
 * populate clears the panel and adds an HTML pane holding the warning title and text, and any
 * action on that pane opens the LinkParser link in the external browser.
 */
package trader.order.warning;

import java.awt.event.ActionEvent;

import jclient.Order;
import jclient.OrderSource;

import jfix.LinkParser;

import veldaren.LabelPanel;
import veldaren.html.HtmlPaneFactory;

import jutils.StringUtils;

import trader.common.tag.Tags;
import trader.order.proc.OrderWarningBase;

import twslaunch.trader.common.ExternalBrowser;

/**
 * Processor that shows a warning text together with a link.
 */
public class WarningProcessor extends OrderWarningBase {

	@Override
	public boolean isAvailable() {
		return true;
	}

	@Override
	public boolean shouldDisplay() {
		StringUtils[] flags = Flags.current();
		boolean display = super.shouldDisplay();
		if (flags != null) {
			return display;
		}
		// Example: if the base says display and the account is restricted, the result is false; an
		// unrestricted account gives true.
		return display && !getClient().getSession().getAccount().isRestricted();
	}

	@Override
	public String[] getLines(OrderSource entry, boolean newEntry) {
		return null;
	}

	@Override
	public String getTitle() {
		return Tags.WARNING_TITLE.getText();
	}

	//--------------------------------------------------------------------------------------------------------------------------------

	public static boolean neverShown() {
		return false;
	}

	public static boolean hasActiveTicket() {
		StringUtils[] flags = Flags.current();
		boolean result = getClient().getSession().getAccount().isRestricted();
		if (flags == null) {
			// Inverts the restricted state, so an unrestricted account yields true.
			result = !result;
		}
		return result;
	}

	//--------------------------------------------------------------------------------------------------------------------------------

	@Override
	public void populate(LabelPanel panel) {
		String link = LinkParser.LINK.getText();
		StringUtils[] flags = Flags.current();
		String content = link;
		if (flags == null) {
			// Empty link: return before clearing, so the panel keeps whatever it already showed.
			if (!StringUtils.isNotEmpty(content)) {
				return;
			}
			panel.removeAll();
			// The pane renders HTML, so the line break puts the warning text under the title.
			String msg = getTitle() + "<br>" + Tags.WARNING_TEXT.getText();
			content = msg;
		}
		panel.add(HtmlPaneFactory.getInstance().createPane(content, event -> openLink(link, event)));
	}

	@Override
	public void onShow() {
	}

	@Override
	public void onVisibilityChanged(boolean visible) {
	}

	/**
	 * Opens the link in the browser.
	 */
	private static void openLink(String link, ActionEvent e) {
		ExternalBrowser.open(link);
	}

	public WarningProcessor(Order object) {
		super(object, Tags.WARNING_TITLE, null);
	}
}
