package veldaren.plaf;

/**
 * A button UI whose colours are read under a theme key; the button sets the theme it is shown in.
 */
public interface ThemedButtonUI {

	/** Reads the colours of the button under the given theme key from now on. */
	void setTheme(String themeKey);
}
