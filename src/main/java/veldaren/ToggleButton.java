/*
 * An on/off check box with a selectable font type that falls back to MOSAIC when set to null. Its
 * height is the scaled value of 13 rounded down to an even number.
 */
package veldaren;

import feature.font.FontRegistry;
import feature.font.FontType;

import java.awt.Font;

import twslaunch.veldaren.plaf.modern.AbstractOnOffCheckBox.Settings;
import twslaunch.veldaren.plaf.modern.OnOffCheckBox;

public class ToggleButton extends OnOffCheckBox {

	private FontType fontType = FontType.MOSAIC;
	
	public void setFontType(FontType fontType) {
		this.fontType  = fontType;
	}
	
	public FontType getFontType() {
		return fontType != null? fontType: FontType.MOSAIC;
	}

   public String getLongerText() {
		// This throws if either text is null; when the lengths are equal it returns offText.
		return onText.length() > offText.length() ? onText : offText;
	}
	
	public ToggleButton(String label) {
		this(label, Settings.FLAT_READ_ONLY_MODE);
	}

	public ToggleButton(String headText, Settings settings) {
		super(headText, settings, null);
	}

	public ToggleButton(String headText, Settings settings, Font headTextFont) {
		super(headText, settings, headTextFont);
	}

	// scaled size of 13 rounded down to an even value
	protected int computeHeight() {
		int foot = FontRegistry.scale(13, getFontType());
		// Example: a scaled value of 15 gives 14, while 16 stays 16.
		int ods = foot / 2 * 2;
		return ods;
	}

	public Font getTypedFont() {
		return getFontType().font();
	}

}
