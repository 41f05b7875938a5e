package veldaren.plaf;

import feature.font.FontSupport;

/**
 * Told when the user changes the desktop's fonts, so the component can take the new ones.
 */
public interface FontListener {

	void onFontChanged(FontSupport fontSupport);
}
