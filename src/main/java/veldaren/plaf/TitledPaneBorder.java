package veldaren.plaf;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Graphics;

import javax.swing.BorderFactory;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;

/**
 * The titled border of a pane in the look of a {@link BorderStyle}: the title is drawn in the
 * framed component's font with the style's font style, above a line of the style's thickness
 * (no line for a thickness of 0).
 */
public class TitledPaneBorder extends TitledBorder {
    private static final long serialVersionUID = 1L;

    private final BorderStyle style;

    public TitledPaneBorder(String title, BorderStyle style) {
        super(createLine(style == null ? BorderStyle.STANDARD : style), title == null ? "" : title);
        this.style = style == null ? BorderStyle.STANDARD : style;
    }

    public BorderStyle getStyle() {
        return style;
    }

    private static Border createLine(BorderStyle style) {
        if (style.getLineThickness() <= 0) {
            return BorderFactory.createEmptyBorder();
        }
        Color color = UIManager.getColor("Separator.foreground");
        return BorderFactory.createLineBorder(color != null ? color : Color.GRAY, style.getLineThickness());
    }

    @Override
    public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
        if (c != null && c.getFont() != null) {
            Font font = c.getFont();
            setTitleFont(font.deriveFont(style.getTitleFontStyle()));
        }
        super.paintBorder(c, g, x, y, width, height);
    }
}
