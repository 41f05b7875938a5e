/*
 * Reloads the owning page's target accounts on each selector event, and does nothing while the
 * page has no target.
 */
package jalrotor.base;

import feature.selector.DateFormatContext;
import feature.selector.SelectorEvent;

class SelectionAdapter implements DateFormatContext {
	final AccountPageBase owner;

	SelectionAdapter(AccountPageBase owner) {
		this.owner = owner;
	}

	@Override
	public void onSelected(SelectorEvent event) {
		if (owner.target == null) 
			return;
		
		owner.target.reloadAccounts();
	}
}
