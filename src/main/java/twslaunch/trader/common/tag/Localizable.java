package twslaunch.trader.common.tag;

/**
 * A text shown to the user in the chosen language; its toString gives the same text, so it can
 * be passed as a format argument.
 */
public interface Localizable
{
	/** The text in the current language. */
	String getText();
}
