/*
 * Tab listener that shows a new tab's frame. It can apply a stored size, then selects the frame,
 * can centre it on screen, makes it visible and brings it to the front. It then queues a
 * PostShowTask with the bounds from before and after sizing. Errors and name events both go to the
 * wrapped callback's onError.
 */
package trader.tab;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.Toolkit;

import pelbetec.selection.SelectionManager;

import jutils.Utils;

import trader.common.factory.AppServices;

class ShowWindowCallback implements TabListener {
	final SelectionManager selection;
	final TabListener callback;
	final Dimension size;
	final Tab tab;
	final boolean centered;
	final TabFrameFactory factory;

	ShowWindowCallback(TabFrameFactory factory,
		Dimension size,
		Tab tab,
		SelectionManager selection,
		boolean centered,
		TabListener callback)
	{
		this.factory = factory;
		this.size = size;
		this.tab = tab;
		this.selection = selection;
		this.centered = centered;
		this.callback = callback;
	}

	@Override
	public void onTabCreated(Tab tab) {
		Utils[] guard = Tab.flowGuard();
		ActivatableContainer frame = tab.frame();
		Rectangle original = frame.getBounds();
		// Target equals original unless a size is applied, and PostShowTask skips the animation
		// when size is null.
		Rectangle target = original;
		if (guard != null) {
			if (size != null) {
				AppServices.instance().windowManager().sizer().applySize(
						frame, this.tab.sizeKey(),
						size);
				target = frame.getBounds();
			}
		} else {
			target = frame.getBounds();
		}

		selection.frameSelection().select(frame, true);
		if (guard != null) {
			if (centered) {
				Dimension ss = Toolkit.getDefaultToolkit()
						.getScreenSize();
				// Example: a 1920x1080 screen and an 800x600 frame give location (560, 240).
				frame.setLocation(ss.width / 2 - frame.getSize().width / 2, ss.height / 2
						- frame.getSize().height / 2);
			}

			frame.setVisible(true);
			frame.toFront();
			Utils.invokeLater(new PostShowTask(this, original, target, frame, tab));
		}
	}

	@Override
	public void onError(String errorMessage) {
		callback.onError(errorMessage);
	}

	@Override
	public void onTab(Tab tab) {
		onTabCreated(tab);
	}

	@Override
	public void onName(String name) {
		onError(name);
	}
}
