/*
 * Handles the algorithm exchanges delivered for a popup. A non-empty result starts an exchange
 * lookup by key and order symbol. The lookup's answer stores a pending action on the popup that
 * builds an algorithm popup from the exchanges. That action runs at once unless the list animator
 * is animating, in which case it stays stored for PopupAnimationListener to run when the animation
 * finishes.
 */
package jcolumn;

import norrivio.algo.AlgoExchanges;

import jclient.ExchangeListener;
import jutils.IntPair;
import veldaren.AlgoPopup;
import twslaunch.jutils.CollectionUtils;

class ExchangeLookupCallback implements ExchangeListener {
	
	final AlgorithmComboPopup popup;
	
	final String key;

	ExchangeLookupCallback( AlgorithmComboPopup paramHeadlineComboBox,
			String paramString) {
		this.popup = paramHeadlineComboBox;
		this.key = paramString;
	}

	@Override
	public void onExchanges( AlgoExchanges paramAlgoExchanges) {
		// Null or empty exchanges end here, with no lookup.
		boolean IS_NULL = CollectionUtils.isNullOrEmpty( paramAlgoExchanges);
		if (!IS_NULL)
		{
			AlgorithmComboPopup.getSharedClient().getServices().getExchangeLookup().lookup( this.key,
					AlgorithmComboPopup.getComboOf( this.popup)
							.getOrderContext().getOrder().getSymbol().toString(), 
					paramPairKey -> onLookupResult( paramAlgoExchanges, paramPairKey) );
		} 
	}

	private void onLookupResult( AlgoExchanges paramAlgoExchanges, IntPair paramPairKey) {
		boolean VERIFIED = Column.isVerified();

		// The action is stored before the animation check, so the early return below leaves it in
		// place for onAnimationFinished.
		AlgorithmComboPopup.setPendingAction( this.popup, () -> applyExchanges( paramAlgoExchanges));
		
		if( VERIFIED) {
			// while animating, the pending action runs when the animation ends
			if( this.popup.getListModel().getAnimator().isAnimating() ) return;

			CollectionUtils.runSafely( AlgorithmComboPopup.getPendingAction( this.popup));
		} 

		// Clearing the slot after the run keeps the same action from running a second time.
		AlgorithmComboPopup.setPendingAction( this.popup, (Runnable) null);
	}

	private void applyExchanges( AlgoExchanges paramAlgoExchanges) {
		boolean VERIFIED = Column.isVerified();
		
		AlgoPopup p = AlgorithmComboPopup.getComboOf( this.popup)
				.createAlgoPopup( paramAlgoExchanges);

		boolean IS_HELPER;

		CascadingPopup PO = AlgorithmComboPopup.getHelper( this.popup);
		if (VERIFIED)
		{
			if (PO != null)
			{
				// Any visible helper is hidden before createHelper replaces it.
				IS_HELPER = AlgorithmComboPopup.getHelper( this.popup).isVisible();
				if (IS_HELPER)
				{
					AlgorithmComboPopup.getHelper( this.popup).setVisible( false);
				}
			}
			
			this.popup.createHelper( p);
		}
		
		if (!VERIFIED)
		{
			AlgorithmComboPopup.setHelper( this.popup, p);
			return;
		}
		
		// When Column.isVerified() holds, the new popup is stored as the helper only while this
		// popup is itself visible.
		IS_HELPER = this.popup.isVisible();
		if (IS_HELPER)
		{
			AlgorithmComboPopup.setHelper( this.popup, p);
		}
		 
	}
}
