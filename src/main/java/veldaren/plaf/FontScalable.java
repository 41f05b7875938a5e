package veldaren.plaf;

import feature.font.FontSupport;

/**
 * A component that scales its fonts, and what it lays out by them, to the desktop's font size.
 */
public interface FontScalable {

	/** Applies the fonts of the font support. */
	void applyFont(FontSupport scale);
}
