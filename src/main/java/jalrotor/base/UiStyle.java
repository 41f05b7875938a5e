/*
 * Holds shared UI constants and theme lookups for the account pages. Colors are read from the
 * current theme on every call, and smaller fonts are cached per source font.
 */
package jalrotor.base;

import java.awt.Color;
import java.awt.Font;
import java.awt.Point;
import java.util.HashMap;
import java.util.Map;

import jtable.basic.ColumnRenderer;

import veldaren.plaf.ThemeManager;

public class UiStyle {	
	public static final float TITLE_FONT_SIZE = 9;
	public static final float LABEL_FONT_SIZE = 9;
	
	public static final int LARGE_PADDING = 11;
	public static final int SMALL_PADDING = 8;
	public static final int ROW_PADDING = 15;
	
	public static Color getPrimaryColor() {
		return ThemeManager.getTheme().getPrimaryColor();
	}

	public static Color getSecondaryColor() {
		return ThemeManager.getTheme().getSecondaryColor();
	}
	
	public static Color getDefaultColor() {
		return getPrimaryColor();
	}	
	
	public static Color getBorderColor() {
		return ThemeManager.getTheme().getBorderColor();
	}
	
	public static Color getBackgroundColor() {
        return ThemeManager.getTheme().getBackgroundColor();
    }
	
	public static ColumnRenderer createRenderer() {
		return new ColumnRenderer(ThemeManager.getTableTheme().getLineColor(), 1);
	}
	
	/**
	 * Offset applied to the StyledBorder built in AccountPageBase.applyButtonBorder.
	 */
	public static final Point OFFSET = new Point(-10, -2);

	
	/**
	 * Returns null for a null font, and otherwise a font one point smaller (size 12 gives 11).
	 * Later calls with an equal font reuse the fontCache entry.
	 */
	public static Font deriveSmallFont(Font font) {
	    if (font == null)
	        return null;
	   
		Font derived = (Font) fontCache.get(font);
		if (derived != null)
			return derived;
		
		derived = font.deriveFont(font.getSize() - 1.0F);
		
		fontCache.put(font, derived);
		
		return derived;
	}


	private static Map fontCache = new HashMap();
}
