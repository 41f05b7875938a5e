/*
 * Listens for account events on behalf of an ExpiryFilter owner. An update whose old and new
 * values differ schedules a later view refresh. A reset tells the owner whether the latest update
 * left its values unchanged, then clears that flag.
 */
package portfolio.view;

import jalrotor.AccountAdapter;
import jalrotor.AccountReset;
import jalrotor.AccountUpdate2;

import jutils.StringUtils;

import twslaunch.jutils.CollectionUtils;

class AccountChangeListener extends AccountAdapter {

	private boolean valuesChanged = false;

	final ExpiryFilter owner;
	AccountChangeListener(ExpiryFilter owner) { this.owner = owner; }

	@Override public void onAccountUpdate(AccountUpdate2 au) {
		// Overwritten on each update, so it reflects only the most recent one and not whether any
		// earlier update changed a value.
		valuesChanged = ! StringUtils.areEqual( au.getOldValue(), au.getNewValue() ) ;
		if( valuesChanged ) {
			CollectionUtils.runLater( this::refreshView );
		}
	}

	@Override
	public void onAccountReset(AccountReset reset) {
		StringUtils.logFormat( " account reset %s %s", new Object[] { reset, valuesChanged } );
		if( ! ExpiryFilter.isDisposed( owner ) ) {
			owner.handleAccountReset(reset, ! valuesChanged) ;
		}
		valuesChanged = false;
	}
	
	private void refreshView() {
		owner.reloadData();
		if( ExpiryFilter.getSession().isLoggedIn() ) {
			if( ! ExpiryFilter.getSession().isAdvisor() || ExpiryFilter.getApplication().getAccountManager().hasModels() ) {
				owner.onViewTypeChanged();
			}
		}
	}
}
