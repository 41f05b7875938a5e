package veldaren.plaf;

/**
 * How the tab scroller moves through the tabs: whether it shows its arrows, and whether it wraps
 * from the last tab to the first.
 */
public class TabScrollOptions {

	private boolean arrowsVisible = true;
	private boolean wrapping;

	public boolean isArrowsVisible() {
		return arrowsVisible;
	}

	public void setArrowsVisible(boolean arrowsVisible) {
		this.arrowsVisible = arrowsVisible;
	}

	public boolean isWrapping() {
		return wrapping;
	}

	public void setWrapping(boolean wrapping) {
		this.wrapping = wrapping;
	}
}
