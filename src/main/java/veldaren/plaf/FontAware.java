package veldaren.plaf;

import feature.font.FontSupport;

/**
 * A component that applies the fonts of a font support itself when the font settings change.
 */
public interface FontAware {

	void applyFont(FontSupport fontSupport);
}
