package veldaren.plaf;

import feature.font.FontSupport;

/**
 * A component that applies the fonts of a font support itself when the font settings change.
 * The two hooks call each other, so an implementation overrides one of them.
 */
public interface FontAware {

	default void applyFont(FontSupport fontSupport) {
		onFontChanged(fontSupport);
	}

	/** Same as applyFont; an implementation overrides one of the two. */
	default void onFontChanged(FontSupport fontSupport) {
		applyFont(fontSupport);
	}
}
