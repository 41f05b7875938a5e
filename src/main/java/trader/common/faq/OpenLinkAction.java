/*
 * Opens the FAQ dialog's current address in the external browser. It prefers a FeatureGate panel's
 * URL, then a WebPanel's current URL, and falls back to the dialog's code when the address is
 * blank.
 */
package trader.common.faq;

import feature.webapp.FeatureGate;
import feature.webapp.WebPanel;

import java.awt.event.ActionEvent;

import jutils.StringUtils;

import trader.action.ActionBase;
import trader.common.tag.Tag;

import twslaunch.trader.common.ExternalBrowser;

class OpenLinkAction extends ActionBase
{
	final AccountSpecs dialog;
	OpenLinkAction( AccountSpecs dialog, Tag paramTag )
	{
		super(paramTag);
		this.dialog = dialog;
	}

	@Override
	public void perform( ActionEvent paramActionEvent )
	{
		String url = null;
		int[] arrayOfInt = AccountSpecs.getState();
		boolean bool = AccountSpecs.getPanel(dialog) instanceof FeatureGate;
		// With state present, a FeatureGate panel wins; only otherwise is the panel retested as a
		// WebPanel for its current URL.
		if ((arrayOfInt != null) && bool)
			url = ((FeatureGate)AccountSpecs.getPanel(dialog)).getUrl();
		else {
			if (arrayOfInt != null)
				bool = AccountSpecs.getPanel(dialog) instanceof WebPanel;
			if (bool)
				url = ((WebPanel)AccountSpecs.getPanel(dialog)).getCurrentUrl();
		}
		if (arrayOfInt != null) {
			// fall back to the dialog's code when the panel has no address
			if (StringUtils.isBlank(url))
				url = String.valueOf( AccountSpecs.getCode(dialog));
			// Nothing is opened when the fallback still leaves the address blank.
			if (!StringUtils.isNotBlank(url))
				return;
		}
		ExternalBrowser.open(url);
	}
}
