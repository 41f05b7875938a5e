package veldaren.plaf;

/** A component that rebuilds its look when the theme or the order of its items changes. */
public interface ComboOrder {

	/** Re-applies the look and repaints. */
	void refresh();
}
