package veldaren.plaf;

import java.awt.Color;
import java.awt.Font;

import javax.swing.JComponent;
import javax.swing.JRootPane;
import javax.swing.SwingUtilities;

/**
 * The modern look of a window: rounded controls, roomier spacing and the colours and font
 * of the current theme. A window sets it on its root pane; painters read it from there.
 */
public class ModernStyle {

	/** Root pane property the style is stored under. */
	public static final String PROPERTY = "login.style";

	private final int cornerRadius;
	private final int spacing;

	public ModernStyle() {
		this(6, 8);
	}

	public ModernStyle(int cornerRadius, int spacing) {
		this.cornerRadius = cornerRadius;
		this.spacing = spacing;
	}

	/** Radius of the rounded corners of buttons and fields. */
	public int getCornerRadius() {
		return cornerRadius * ThemeManager.getScale() / 100;
	}

	/** Gap between rows and controls. */
	public int getSpacing() {
		return spacing * ThemeManager.getScale() / 100;
	}

	public Color getBackground() {
		return ThemeManager.getInstance().getBackground();
	}

	public Color getForeground() {
		return ThemeManager.getInstance().getForeground();
	}

	public Font getFont() {
		return ThemeManager.getInstance().getFont();
	}

	/** The style set on the component's window, or null when it uses the classic look. */
	public static ModernStyle of(JComponent component) {
		JRootPane root = component instanceof JRootPane ? (JRootPane) component : SwingUtilities.getRootPane(component);
		Object style = root == null ? null : root.getClientProperty(PROPERTY);
		return style instanceof ModernStyle ? (ModernStyle) style : null;
	}
}
