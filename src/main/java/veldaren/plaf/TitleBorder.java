package veldaren.plaf;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Graphics;

import javax.swing.BorderFactory;
import javax.swing.UIManager;
import javax.swing.border.TitledBorder;

/**
 * Titled border of the application look: a line in the theme's border colour with the title in
 * the given font style. The font and colours are read from the theme when painted, so a theme
 * change takes effect without a new border.
 */
public class TitleBorder extends TitledBorder {

	private final int fontStyle;
	private Font baseFont;

	/**
	 * @param title the title text
	 * @param fontStyle a java.awt.Font style (PLAIN, BOLD, ITALIC)
	 */
	public TitleBorder(String title, int fontStyle) {
		this(title, fontStyle, 1);
	}

	protected TitleBorder(String title, int fontStyle, int lineThickness) {
		super(lineThickness > 0
				? BorderFactory.createMatteBorder(lineThickness, 0, 0, 0, ThemeManager.getInstance().getBorderColor())
				: BorderFactory.createEmptyBorder(), title == null ? "" : title);
		this.fontStyle = fontStyle;
	}

	/** Uses the font (in this border's style) instead of the look and feel's title font. */
	public void setBaseFont(Font font) {
		baseFont = font;
	}

	@Override
	public Font getTitleFont() {
		Font f = baseFont != null ? baseFont : UIManager.getFont("TitledBorder.font");
		if (f == null) {
			f = ThemeManager.getInstance().getFont();
		}
		return f.getStyle() == fontStyle ? f : f.deriveFont(fontStyle);
	}

	@Override
	public Color getTitleColor() {
		Color c = UIManager.getColor("TitledBorder.titleColor");
		return c != null ? c : ThemeManager.getInstance().getForeground();
	}

	@Override
	public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
		setTitleFont(getTitleFont());
		setTitleColor(getTitleColor());
		super.paintBorder(c, g, x, y, width, height);
	}
}
