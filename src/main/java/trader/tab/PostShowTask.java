/*
 * Runnable that runs after a window is shown. With a non-null Tab.flowGuard(), it animates the
 * frame from its original to its target bounds when the callback had a size and was not centered.
 * It then tells the callback's wrapped listener that the tab was created.
 */
package trader.tab;

import java.awt.Rectangle;

import veldaren.plaf.BoundsAnimator;

import jutils.Utils;

class PostShowTask implements Runnable {
	final Rectangle original;
	final Rectangle target;
	final ActivatableContainer frame;
	final Tab tab;
	final ShowWindowCallback owner;

	PostShowTask(ShowWindowCallback owner, Rectangle original, Rectangle target, ActivatableContainer frame,
			Tab tab) {
		this.owner = owner;
		this.original = original;
		this.target = target;
		this.frame = frame;
		this.tab = tab;
	}

	@Override
	public void run() {
		Utils[] guard = Tab.flowGuard();
		TabListener listener = owner;
		if (guard != null) {
			if (owner.size != null) {
				listener = owner;
				if (guard != null) {
					if (!owner.centered)
						BoundsAnimator.animate(original,
								target, frame);
					listener = owner.callback;
				}
			} else {
				listener = owner.callback;
			}
		}
		listener.onTabCreated(tab);
	}
}
