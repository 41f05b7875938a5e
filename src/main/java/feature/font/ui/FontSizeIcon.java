package feature.font.ui;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.Icon;
import javax.swing.UIManager;

import veldaren.plaf.IconSide;

/**
 * Letter icon of the font panel's arrow buttons: a small "A" for the left (smaller) button and a
 * large one for the right (larger) button, sized from the panel's current font size.
 */
class FontSizeIcon implements Icon {

    private static final String LETTER = "A";
    /** Points the letter is smaller or larger than the panel's font size. */
    private static final int SIZE_STEP = 2;

    final FontOptionsPanel panel;
    final IconSide side;

    FontSizeIcon(FontOptionsPanel panel, IconSide side) {
        this.panel = panel;
        this.side = side;
    }

    private Font letterFont(Component c) {
        Font base = c != null && c.getFont() != null ? c.getFont() : panel.getFont();
        if (base == null) {
            base = UIManager.getFont("Label.font");
        }
        if (base == null) {
            base = new Font(Font.DIALOG, Font.PLAIN, FontOptionsPanel.fontSizeOf(panel));
        }
        int size = FontOptionsPanel.fontSizeOf(panel) + (side == IconSide.LEFT ? -SIZE_STEP : SIZE_STEP);
        return base.deriveFont(Font.BOLD, (float) Math.max(1, size));
    }

    private FontMetrics metrics(Component c) {
        Font font = letterFont(c);
        Component source = c != null ? c : panel;
        return source.getFontMetrics(font);
    }

    @Override
    public void paintIcon(Component c, Graphics g, int x, int y) {
        Graphics2D g2 = (Graphics2D) g.create();
        try {
            g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
            FontMetrics fm = metrics(c);
            g2.setFont(fm.getFont());
            Color color = c != null && !c.isEnabled() ? UIManager.getColor("Label.disabledForeground")
                    : c != null ? c.getForeground() : null;
            g2.setColor(color != null ? color : Color.BLACK);
            // The letter stands on the bottom edge so both sizes share one baseline.
            g2.drawString(LETTER, x, y + getIconHeight() - fm.getDescent());
        } finally {
            g2.dispose();
        }
    }

    @Override
    public int getIconWidth() {
        return metrics(null).stringWidth(LETTER);
    }

    @Override
    public int getIconHeight() {
        FontMetrics fm = metrics(null);
        return fm.getAscent() + fm.getDescent();
    }
}
