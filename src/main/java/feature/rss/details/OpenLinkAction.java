/*
 * Window action that opens the current news article's link in an external browser and creates the
 * owner window's link button. performAction builds the URL from the holder's link and the
 * displayed item's article id, after checking the owner's isActionEnabled and that the result is
 * non-empty. createButton creates the button once, stores it on the owner with its tooltip and
 * enabled state, and returns the stored button on later calls.
 */
package feature.rss.details;

import feature.rss.NewsLinkBuilder;

import java.awt.event.ActionEvent;

import javax.swing.JButton;

import jutils.StringUtils;

import trader.action.WindowAction;
import trader.common.tag.Tags;

import twslaunch.trader.common.ExternalBrowser;

class OpenLinkAction extends WindowAction {

	final NewsPanelWindow owner;
	
	OpenLinkAction(NewsPanelWindow owner, String desc) {
		super(desc);
		this.owner = owner;
	}

	@Override
	protected void performAction(ActionEvent e) {
		int[] guard = NewsreadContentHolder.flowGuard();
		if (guard == null || NewsPanelWindow.isActionEnabled(owner)) {
			// NewsLinkBuilder combines the holder's link with the article id of the item currently
			// shown in the content view.
			String link = NewsLinkBuilder.build(NewsPanelWindow.getHolder(owner).getLink(), NewsPanelWindow.getContentView(owner).getCurrentItem().getArticleId());
			if (guard == null || StringUtils.isNotEmpty(link)) {
				ExternalBrowser.open(link);
			}
		}
	}

	@Override
	public JButton createButton() {
		int[] guard = NewsreadContentHolder.flowGuard();
		JButton button = NewsPanelWindow.getActionButton(owner);
		// With a non-null guard, the button is built only on the first call, so repeated calls
		// share one stored instance.
		if (guard != null) {
			if (button == null) {
				NewsPanelWindow.setActionButton(owner, super.createButton());
				NewsPanelWindow.getActionButton(owner).setToolTipText(Tags.OPEN_LINK.text());
				NewsPanelWindow.getActionButton(owner).setEnabled(NewsPanelWindow.isActionEnabled(owner));
			}
			button = NewsPanelWindow.getActionButton(owner);
		}
		return button;
	}
	
}
