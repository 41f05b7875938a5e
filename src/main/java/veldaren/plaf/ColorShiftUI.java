package veldaren.plaf;

/**
 * A component whose colours are read from UIManager keys with a theme key prefix; colour
 * animations use the prefix to find the colours of the component.
 */
public interface ColorShiftUI {

	String getThemeKey();

	void setThemeKey(String themeKey);

	/** Prefix of the UIManager keys of this component: its theme key. */
	default String getPrefix() {
		String key = getThemeKey();
		return key == null ? "" : key;
	}
}
