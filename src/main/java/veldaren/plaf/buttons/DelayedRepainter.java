/*
 * Paints a component into a LED button's graphics at a horizontal offset, vertically centred,
 * until a timer callback finds repainting no longer allowed for the owner. The first painting call
 * creates the timer; each callback either restarts it or sets pending and repaints the owner. Once
 * pending, width is 0, nothing is painted and the text supplier yields null.
 */
package veldaren.plaf.buttons;

import java.awt.Graphics2D;

import javax.swing.JComponent;

import veldaren.LocationList;

import twslaunch.jutils.thread.DelayedTask;

class DelayedRepainter {

    private final JComponent component;

    private final int offset;

    private DelayedTask repaintTimer;

    private boolean pending;

	void setPending(boolean pending) {
		this.pending = pending;
	}
	
	DelayedRepainter(LedButton owner, JComponent component, int offset) {
		this.owner = owner;
		this.component = component;
		this.offset = offset;
	}
	
    int getWidth() {
		return pending ? 0 : offset + component.getPreferredSize().width;
	}
    
	int paintAt(int x, int y, Graphics2D g) {
		if (!pending) {
			int tx = x + offset;
			// Centres in the given height: with y 30 and a preferred height of 10, ty is 10.
			int ty = (y - component.getPreferredSize().height) / 2;
			
			g.translate(tx, ty);
			component.paint(g);
			g.translate(-tx, -ty);
			
			x = x + getWidth();
			if (repaintTimer == null) {
				repaintTimer = DelayedTask.schedule(5000, this::scheduleRepaint);
			}
		}
		return x;
	}

	LocationList textSupplier(String text) {
		return () -> filterText(text);
	}

	private String filterText(String text) {
		return pending ? null : text;
	}

	/** Timer callback: restarts the timer while allowed, otherwise marks as pending and repaints the owner. */
	private void scheduleRepaint() {
		if (!LedButton.isRepaintAllowed(owner)) {
			pending = true;
			owner.repaint();
		}
		else {
			repaintTimer.restart();
		}
	}

	final LedButton owner;
	
}
