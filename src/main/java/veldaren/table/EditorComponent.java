package veldaren.table;

import java.awt.Component;
import java.awt.Point;
import java.awt.Rectangle;

import javax.swing.SwingUtilities;

/**
 * A base of cell editors.
 */
public interface EditorComponent<V> {
	/** sets the value for the underlying editor */
	void value(V v);

	/**
	 * Request the given table cell editor focus.
	 */
	void requestFocus();

	/**
	 * Returns the bounds of the table cell editor.
	 *
	 * @return the bounds of the table cell editor.
	 */
	Rectangle getBounds();

	/**
	 * If the component should open on a single click of the cell or only on a double-click.
	 */
	boolean openOnSingleClick();

	/**
	 * Places the given rectangle next to the bottom right corner of the owner bounds, vertically centered there.
	 *
	 * @param ownerBounds The bounds of the owning cell, may be {@code null}.
	 * @param preferredSize The rectangle to place; it is changed and returned.
	 * @param height The height of the placed rectangle.
	 * @param minWidth The minimum width of the placed rectangle.
	 * @return The placed rectangle.
	 */
	default Rectangle placeBelow(final Rectangle ownerBounds, final Rectangle preferredSize,
			final double height, double minWidth) {
		if (ownerBounds != null) {
			// With an owner, the rectangle starts at the owner's bottom-right corner and is at
			// least as wide as the owner.
			preferredSize.y = ownerBounds.y + ownerBounds.height;
			minWidth = Math.max(minWidth, ownerBounds.width);
			preferredSize.x = ownerBounds.x + ownerBounds.width;
		} else {
			// Without an owner, the rectangle is moved 30 pixels right and 5 down from where it
			// already is.
			preferredSize.x += 30;
			preferredSize.y += 5;
		}
		// Shifts up by half the height, so the given y becomes the vertical centre. E.g. owner y
		// 100, height 20, placed height 30 gives y = 120 - 15 = 105.
		preferredSize.y = (int) (preferredSize.y - height / 2.0);
		preferredSize.height = (int) height;
		// The rectangle's previous width is ignored; doubles are truncated to int.
		preferredSize.width = (int) minWidth;
		return preferredSize;
	}

	/**
	 * Converts the bounds of the underlying cell component to screen coordinates.
	 *
	 * @param viewBounds The bounds of the cell component
	 * @param c The view component
	 * @return the given bounds when {@link Component} is null, otherwise the screen coordinates.
	 */
	static Rectangle toScreen(Rectangle viewBounds, Component c) {
		if (c != null) {
			// getLocation returns a new point, so the in-place screen conversion leaves viewBounds
			// unchanged.
			final Point p = viewBounds.getLocation();
			SwingUtilities.convertPointToScreen(p, c);
			return new Rectangle(p, viewBounds.getSize());
		}
		// Without a component, the same rectangle object is returned unconverted.
		return viewBounds;
	}
}
