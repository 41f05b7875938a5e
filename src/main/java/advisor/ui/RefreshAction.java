/*
 * An action that calls refresh on the owning AwayConnectionListener's refresh callback.
 * Interactively, the user must first confirm with the CONFIRM_REFRESH text, and declining does
 * nothing; batch mode refreshes without asking.
 */
package advisor.ui;

import java.awt.event.ActionEvent;

import jutils.StringUtils;

import trader.action.ActionBase;
import trader.common.tag.Tag;
import trader.common.tag.Tags;

class RefreshAction extends ActionBase {
	final AwayConnectionListener window;

	RefreshAction( AwayConnectionListener constructor, Tag tag) {
		super(tag);
		this.window = constructor;
	}
	
	@Override
	public void perform( ActionEvent paramActionEvent) {
		boolean interactive = AdvisorWindowFactory.isInteractive();
		
		AwayConnectionListener referenced = window;
		
		if ( ! interactive
				|| StringUtils.confirm( referenced, Tags.CONFIRM_REFRESH.getText())) {
			referenced = window;
			
		} else {
			return;
		}
			
		AwayConnectionListener.getRefreshCallback( referenced)
			.refresh();
	}
}
