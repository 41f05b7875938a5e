package feature.spreadbuilder.ui;

import javax.swing.JComponent;

/**
 * One node laid out in a table cell's renderer panel. The panel finds the node under the mouse,
 * and the cell's column presses, releases and hovers it; the node repaints on each change.
 */
public abstract class NodeComponent extends JComponent {

	private boolean hovered;
	private boolean pressed;

	public boolean isHovered() {
		return hovered;
	}

	public void setHovered( boolean hovered ) {
		if( this.hovered != hovered ) {
			this.hovered = hovered;
			repaint();
		}
	}

	public boolean isPressed() {
		return pressed;
	}

	/** The mouse went down on this node. */
	public void press() {
		pressed = true;
		repaint();
	}

	/** The mouse came up: a press on this node ends here. */
	public void release() {
		pressed = false;
		repaint();
	}
}
