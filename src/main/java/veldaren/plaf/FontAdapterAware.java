package veldaren.plaf;

import feature.font.FontSupport;

/**
 * A look (UI delegate) that takes its fonts from a font support instead of the look-and-feel
 * defaults.
 */
public interface FontAdapterAware {

	/** The font support the look takes its fonts from from now on. */
	void setFontAdapter(FontSupport adapter);
}
