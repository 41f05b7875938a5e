package jtable.basic;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;

import javax.swing.BoundedRangeModel;
import javax.swing.JScrollBar;
import javax.swing.event.ChangeListener;

import twslaunch.trader.common.Disposable;

// we consider inner view to be contained inside outer viewport.
public class ComponentHost extends HeaderScrollPane implements Disposable {

	private final ScrollController controller;

	protected ScrollController getController() {
		return controller;
	}

	private final ViewportListener listener = new ScrollListenerImpl(this);
	private ChangeListener scrollListener;
	/**
	 * -1 means no scrollbar was present when the state was saved.
	 */
	private int savedValue = -1;
	private int savedMinimum = -1;
	private int savedMaximum = -1;
	private int savedExtent = -1;
	
	public ComponentHost( ScrollController controller) {
		this.controller = controller;
		this.controller.addListener(listener);
		setViewportView( this.controller.getView());
		getVerticalScrollBar().setUnitIncrement(this.controller.getPreferredScrollIncrement());
		// Runs last because the field initializers above reset the state saved during the super
		// constructor. The first adjustScroll then compares against the real initial range.
		saveScrollState();
	}

	private ChangeListener getScrollListener() {
		if ( scrollListener == null) {
			this.scrollListener = new AncestorChangeListener( this);
		}
		return scrollListener;
	}
	
	/**
	 * The JScrollPane constructor calls this before the controller and the field initializers are
	 * set. That is why controller is null-checked and the listener is created lazily.
	 */
	@Override
	public void setVerticalScrollBar(JScrollBar verticalScrollBar) {
		final JScrollBar oldScrollbar = getVerticalScrollBar();
		if (oldScrollbar != null) {
			// The listener moves from the old scrollbar model to the new one. A model replaced on
			// the same scrollbar is not followed.
			oldScrollbar.getModel().removeChangeListener( getScrollListener());
		}
		super.setVerticalScrollBar(verticalScrollBar);
		final JScrollBar newScrollbar = getVerticalScrollBar();
		if (newScrollbar != null) {
			newScrollbar.getModel().addChangeListener( getScrollListener());
			if (controller != null) {
				newScrollbar.setUnitIncrement(controller.getPreferredScrollIncrement());
			}
		}
		saveScrollState();
	}

	/**
	 * Shifts a locked view up by its scroll position, clamped to its preferred height. Example:
	 * height 500, extent 200, y 400 gives 600 > 500, so the view is placed at y -300.
	 */
	private void syncViewPosition() {
		final JScrollBar scrollbar = getVerticalScrollBar();
		if ( scrollbar == null) { return; }
		// only a locked view follows the host's scrolling
		if ( !controller.isLocked() ) {
			return;
		}
		final Point viewPosition = controller.getViewPosition();
		if ( viewPosition == null) {
			return;
		}
		final Component view = controller.getView();
		final Dimension viewPreferredSize = view.getPreferredSize();
		// if host vieport has enough height, no need to scroll view inside it
		final int viewportExtent = scrollbar.getModel().getExtent();
		if ( viewportExtent >= viewPreferredSize.height) {
			return;
		}
		int childLeft = viewPosition.y;
		final int childRight = childLeft + viewportExtent;
		// keep the visible range inside the view's preferred height
		if ( childRight > viewPreferredSize.height) {
			childLeft = viewPreferredSize.height - viewportExtent;
		}
		view.setBounds(
				view.getX()
				, -childLeft, 
				viewPreferredSize.width, 
				viewPreferredSize.height);
	}

	private void saveScrollState() {
		savedValue = savedMinimum = savedMaximum = savedExtent = -1;
		if ( getVerticalScrollBar() == null) {
			return;
		} else {
			final BoundedRangeModel model = getVerticalScrollBar().getModel();
			savedValue = model.getValue();
			savedMinimum = model.getMinimum();
			savedMaximum = model.getMaximum();
			savedExtent = model.getExtent();
		}
	}

	// compares the scrollbar state with the previously saved one and
	// locks, unlocks or clamps the controller's view accordingly
	private void adjustScroll() {
		int oldValue = savedValue;
		int oldMinValue = savedMinimum;
		int oldMaxValue = savedMaximum;
		int oldExtent = savedExtent;
		saveScrollState();
		// at the top position the view is released
		if ( savedValue == 0) {
			controller.unlockView();
			return;
		}
		// same range: only the position may have moved
		if ( oldMinValue == savedMinimum && oldMaxValue == savedMaximum && oldExtent == savedExtent) {
			if ( oldValue == savedValue) {
				return;
			}
			controller.setLocked(true);
			// A value at most max minus extent locks at that value. A higher value keeps the lock
			// without moving. A value at the minimum unlocks.
			if ( savedValue > savedMinimum) {
				if ( savedValue <= savedMaximum - savedExtent) {
					controller.lockView( savedValue);
				}
				return;
			}
			controller.unlockView();
			return;
		}
		// range changed: an old position out of bounds is moved to the nearest bound
		if ( oldValue <= oldMinValue || oldValue <= savedMinimum) { 
			getVerticalScrollBar().getModel().setValue( savedMinimum);
			controller.unlockView();
			return;
		} else if ( oldValue > oldMaxValue - oldExtent || oldValue > savedMaximum - savedExtent) {
			getVerticalScrollBar().getModel().setValue( savedMaximum - savedExtent);
			controller.unlockView();
			return;
		}
		controller.lockView( savedValue);
	}


	@Override
	public void destroy() {
		JScrollBar scrollbar = getVerticalScrollBar();
		if ( scrollbar != null) {
			if ( scrollListener != null ) {
				scrollbar.getModel().removeChangeListener( scrollListener);
			}
		}
		controller.removeListener(listener);
		// Unlocked so the view is not left in the locked position after disposal.
		controller.unlockView();
	}

	/** Called when the scroll bar changed: a locked view follows it. */
	static void refresh( ComponentHost host) {
		host.syncViewPosition();
	}

	static void syncFromScroll( ComponentHost host) {
		host.syncViewPosition();
	}
	
	static void adjustFromScroll( ComponentHost host) {
		host.adjustScroll();
	}
}
