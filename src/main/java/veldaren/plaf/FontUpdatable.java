package veldaren.plaf;

import feature.font.FontSupport;

/**
 * A component that takes the fonts of the desktop when the user changes them.
 */
public interface FontUpdatable {

	/** Applies the fonts of the font support to the component and its parts. */
	void updateFont(FontSupport font);
}
