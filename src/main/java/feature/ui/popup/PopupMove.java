/*
 * Animation task that grows a popup into place from its anchor. begin removes the hierarchy
 * listener and switches to the ANIMATE card. Outside shared state, it also records the anchor in
 * layered-pane coordinates, pushed down 1.5 corner sizes when its y is positive. advance then
 * rescales the animator and sets the popup's bounds at each position, and finish marks the popup
 * layered. advance reads startPoint, which only begin assigns, so begin must run first.
 */
package feature.ui.popup;

import java.awt.Point;

import javax.swing.SwingUtilities;

import jutils.thread.AnimationTask;

class PopupMove extends AnimationTask<NewUIPopup> {
	private Point startPoint;
	final NewUIPopup popup;

	PopupMove(NewUIPopup popup, NewUIPopup popup2, int time, int sleep) {
		super(popup2, time, sleep);
		this.popup = popup;
	}

	@Override
	protected void advance(double pos) {
		// mpos falls from 1 to 0 as pos rises, scaling the popup's current size: at pos 0.25, a
		// width of 200 gives amountX 150.
		double mpos = 1.0 - pos;
		
		boolean silent = null != NewUIPopup.getSharedState();

		int amountX = (int) (popup.getWidth() * mpos);
		int amountY = (int) (popup.getHeight() * mpos);

		int newWidth = (int) (pos * NewUIPopup.getContentPanel(popup).getWidth());
		// Outside shared state the sizes are held at 1 or more, so the early return below only
		// happens in shared state.
		if (!silent) {
			amountX = amountX > 0 ? amountX : 1;
		}
		if (!silent) {
			amountY = amountY > 0 ? amountY : 1;
		}
		
		if (amountX <= 0)
			return;
		
		NewUIPopup.getAnimator(popup)
				.setScale(0.5f, amountX, amountY);

		Point componentLoc = NewUIPopup.computeLocation(popup);
		Point layerLoc = NewUIPopup.computeLocation(popup);

		if (silent || !NewUIPopup.isBelowAnchor(popup)) {
			componentLoc.x = (int) (componentLoc.x + (startPoint.x - layerLoc.x) * pos) + newWidth;
		} else {
			componentLoc.x += NewUIPopup.getContentPanel(popup).getWidth() - amountX;
		}

		int offsetX = (int) (componentLoc.x + NewUIPopup.getOffset(popup).x
				* (1.0 - mpos));

		if (!silent) {
			componentLoc.x = offsetX;
			// When isAnchoredAbove holds, the top edge cannot rise above startPoint.y minus the
			// current height; otherwise it cannot go below startPoint.y plus that height.
			if (NewUIPopup.isAnchoredAbove(popup)) {
				componentLoc.y = Math.max(componentLoc.y, startPoint.y - amountY);
			} else {
				componentLoc.y = Math.min(componentLoc.y, startPoint.y
						+ amountY);
			}
		} else {
			componentLoc.y = offsetX;
		}

		popup.setBounds(componentLoc.x, componentLoc.y, amountX, amountY);
	}

	@Override
	protected void begin() {
		// Removing the listener first keeps hierarchy events from the bounds changes in advance
		// from reaching it.
		NewUIPopup.removeHierarchyListener(popup);

		boolean silent = NewUIPopup.getSharedState() != null;

		NewUIPopup.showCard(popup, "ANIMATE");

		Point anchor = new Point(NewUIPopup.getContentPanel(popup).getAnchorPoint());
		if (!silent) {
			if (anchor.y > 0) {
				// Shifting the anchor down by 1.5 corner sizes matches the distance BubbleBorder
				// pushes the tip outward.
				anchor.y = (int) (anchor.y + NewUIPopup.getContentPanel(popup).getCornerSize() * 1.5);
			}
			startPoint = SwingUtilities.convertPoint(popup, anchor, NewUIPopup
					.getContainer(popup).getLayeredPane());
			NewUIPopup.repaintContainer(popup);
		}
	}

	@Override
	protected void finish() {
		NewUIPopup.setLayered(popup, true);

	}
}
