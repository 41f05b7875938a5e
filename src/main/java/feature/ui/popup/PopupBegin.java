/*
 * Animation task that reveals a popup: begin switches it to the ANIMATE card, advance passes each
 * position to the popup's animator as progress, and finish returns it to the MAIN card.
 */
package feature.ui.popup;

import jutils.thread.AnimationTask;

class PopupBegin extends AnimationTask<NewUIPopup> {
	final NewUIPopup popup;

	/**
	 * The first popup is the one acted on; the second goes to AnimationTask as its target.
	 */
	PopupBegin(NewUIPopup popup, NewUIPopup popup2, int time, int sleep) {
		super(popup2, time, sleep);
		this.popup = popup;
	}

	@Override
	protected void begin() {
		NewUIPopup.showCard(popup, "ANIMATE");

		popup.invalidate();
		popup.repaint();
		NewUIPopup.repaintContainer(popup);

	}

	@Override
	protected void advance(double pos) {
		NewUIPopup.getAnimator(popup).setProgress((float) pos);
		popup.repaint();
		NewUIPopup.repaintContainer(popup);

	}

	@Override
	protected void finish() {
		NewUIPopup.showCard(popup, "MAIN");
		boolean silent = null != NewUIPopup.getSharedState();

		// Focus goes to the content only outside shared state and only when the popup is not
		// closed on click.
		if (!silent && !NewUIPopup.isClosedOnClick(popup))
			NewUIPopup.getContent(popup).requestFocus();
		NewUIPopup.repaintContainer(popup);

	}
}
