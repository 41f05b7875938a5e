/*
 * Reacts to the popup list's animation. When an animation finishes and Column.isRelease() is
 * false, any action deferred by ExchangeLookupCallback runs through CollectionUtils.runSafely and
 * is then cleared. When the list size changes and the helper is visible, the helper is stored
 * again from its own list.
 */
package jcolumn;

import twslaunch.jutils.CollectionUtils;

class PopupAnimationListener implements AnimationListener {
	final AlgorithmComboPopup popup;
	
	PopupAnimationListener( AlgorithmComboPopup paramHeadlineComboBox) {
		this.popup = paramHeadlineComboBox;
	}

	@Override
	public void onAnimationFinished() {
		boolean RELEASE = Column.isRelease();
		
		// run the action that was deferred until the animation ended
		Runnable RUN = AlgorithmComboPopup.getPendingAction( this.popup);
		if (!RELEASE && RUN != null) {
			CollectionUtils.runSafely( AlgorithmComboPopup.getPendingAction( this.popup));
			// Clearing after the run keeps a later animation end from repeating the action.
			AlgorithmComboPopup.setPendingAction( this.popup, (Runnable) null);
		} 
	}

	@Override
	public void onNewSize() {
		boolean VERIFIED = Column.isVerified();

		CascadingPopup PO = AlgorithmComboPopup.getHelper( this.popup);
		if (VERIFIED) {
			if (PO == null) {
				return;
			}
			PO = AlgorithmComboPopup.getHelper( this.popup);
		} 

		if (!PO.isVisible()) {
			return;
		}

		AlgorithmComboPopup
				.setHelper( this.popup, AlgorithmComboPopup.getHelper( this.popup).getList());
	}
}
