package jalrotor;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.Icon;

/**
 * The icon in front of a tree row: the row's indentation and expand/collapse marks drawn as text.
 * One instance is shared by a renderer and configured again before each cell.
 */
public class ClearTargetPctButton implements Icon {

    private static final int GAP = 2;

    private int inset;
    private String text;
    private Color color;
    private Font font;
    private boolean enabled = true;
    private int height = -1;

    public ClearTargetPctButton(int inset, String text, Color color) {
        this.inset = inset;
        this.text = text == null ? "" : text;
        this.color = color;
    }

    /** Sets what the next cell shows; the height follows the font. */
    public void configure(int inset, String text, Color color, Font font, boolean enabled) {
        configure(inset, text, color, font, enabled, -1);
    }

    /** Sets what the next cell shows, with the row height when it is known. */
    public void configure(int inset, String text, Color color, Font font, boolean enabled, int height) {
        this.inset = inset;
        this.text = text == null ? "" : text;
        this.color = color;
        this.font = font;
        this.enabled = enabled;
        this.height = height;
    }

    public String getText() {
        return text;
    }

    private FontMetrics metrics(Component c) {
        Font f = font != null ? font : c != null ? c.getFont() : null;
        return f == null || c == null ? null : c.getFontMetrics(f);
    }

    @Override
    public void paintIcon(Component c, Graphics g, int x, int y) {
        FontMetrics fm = metrics(c);
        if (fm == null || text.isEmpty()) {
            return;
        }
        Graphics2D g2 = (Graphics2D) g.create();
        try {
            g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
            g2.setFont(fm.getFont());
            Color fg = color != null ? color : c.getForeground();
            g2.setColor(enabled || fg == null ? fg : fg.brighter());
            int h = getIconHeight();
            int baseline = y + (h - fm.getHeight()) / 2 + fm.getAscent();
            g2.drawString(text, x + inset, baseline);
        } finally {
            g2.dispose();
        }
    }

    @Override
    public int getIconWidth() {
        return inset + (text.isEmpty() ? 0 : textWidth() + GAP);
    }

    @Override
    public int getIconHeight() {
        if (height > 0) {
            return height;
        }
        return font != null ? font.getSize() + GAP * 2 : 16;
    }

    /** The text's width, measured with the font when one is set. */
    private int textWidth() {
        if (font == null) {
            return text.length() * 7;
        }
        java.awt.font.FontRenderContext frc = new java.awt.font.FontRenderContext(null, true, true);
        return (int) Math.ceil(font.getStringBounds(text, frc).getWidth());
    }
}
