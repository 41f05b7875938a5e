/*
 * Tracks the pointer over a hyperlink tooltip's popup window. Entering marks the listener as
 * entered and asks the owner's timer to schedule showing. When Column.isRelease() is false, a
 * later exit schedules a hide unless the exit point still lies inside the JWindow that sent the
 * event. Click, press and release events are ignored.
 */
package jcolumn;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JWindow;

class PopupHoverListener implements MouseListener {
	
	/**
	 * Set on the first enter and never reset, so when Column.isRelease() is false, exits seen
	 * before any enter are ignored.
	 */
	private boolean entered;

	final HyperLinkTooltip owner;
	private PopupHoverListener( HyperLinkTooltip paramHT) { this.owner = paramHT; }

	@Override
	public void mouseEntered( MouseEvent paramMouseEvent) {
		this.entered = true;
		HyperLinkTooltip.getTimer( this.owner).scheduleShow();
	}

	@Override
	public void mouseExited( MouseEvent paramMouseEvent) {
		boolean RELEASE = Column.isRelease();

		boolean IS_INSIDE = false;

		boolean IS_POPUP = paramMouseEvent.getSource() instanceof JWindow;
		if (!RELEASE)
		{
			if (IS_POPUP)
			{
				// A source that is not a JWindow leaves IS_INSIDE false, so its exit schedules a
				// hide.
				IS_INSIDE = ((JWindow)paramMouseEvent.getSource()).contains( paramMouseEvent.getPoint());
			}

			IS_POPUP = this.entered;
		}

		if (!RELEASE)
		{
			if (!IS_POPUP)
			{
				return;
			}
			IS_POPUP = IS_INSIDE;
		}

		// hide only when the pointer really left the popup window
		if (!IS_POPUP)
		{
			HyperLinkTooltip.scheduleHide( this.owner);
		}
	}

	@Override
	public void mouseClicked( MouseEvent paramMouseEvent) {}

	@Override
	public void mousePressed( MouseEvent paramMouseEvent) {}

	@Override
	public void mouseReleased( MouseEvent paramMouseEvent) {}

	/**
	 * Package-level entry point that forwards to the private constructor.
	 */
	PopupHoverListener( HyperLinkTooltip paramHT, HyperLinkTooltipAccess paramAccess) {
		this( paramHT);
	}
}
