package veldaren.plaf;

import java.awt.Font;
import java.beans.PropertyChangeListener;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.swing.UIManager;

/**
 * Keeps the fonts renderers derive (bold, italic, resized) so each is made once, and forgets
 * them when the look and feel changes.
 */
public class PlafHelper {

	private final Map<String, Font> derived = new ConcurrentHashMap<>();
	private final PropertyChangeListener lafListener = e -> {
		if ("lookAndFeel".equals(e.getPropertyName())) {
			clear();
		}
	};

	public PlafHelper() {
		UIManager.addPropertyChangeListener(lafListener);
	}

	/** The font in the style (Font.BOLD and so on). */
	public Font deriveFont(Font font, int style) {
		if (font == null || font.getStyle() == style) {
			return font;
		}
		return derived.computeIfAbsent(key(font, style, font.getSize2D()), k -> font.deriveFont(style));
	}

	/** The font at the size in points. */
	public Font deriveFont(Font font, float size) {
		if (font == null || font.getSize2D() == size) {
			return font;
		}
		return derived.computeIfAbsent(key(font, font.getStyle(), size), k -> font.deriveFont(size));
	}

	/** Forgets the fonts made so far. */
	public void clear() {
		derived.clear();
	}

	private static String key(Font font, int style, float size) {
		return font.getFamily() + '/' + font.getStyle() + '/' + font.getSize2D() + "->" + style + '/' + size;
	}
}
