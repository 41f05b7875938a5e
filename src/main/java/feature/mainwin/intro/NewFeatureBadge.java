/*
 * Draws a pill-shaped badge with white text taken from the NEW_FEATURE language entry. The badge
 * measures itself on each size query, from the font set explicitly, else the container's font,
 * else a bold 10-point Dialog font. Its width is the text width plus 12 and its height is the line
 * height plus 4. Painting uses the same font, so the drawn text matches the measured size.
 */
package feature.mainwin.intro;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

import ji18n.Language;

/**
 * Header badge of the intro content: the "new feature" text on a rounded, filled background.
 * Its size follows the text font set through {@link #setTextFont(Font)}.
 */
class NewFeatureBadge extends PaintedIcon {
    private static final Color BADGE_COLOR = new Color(0x0044BA);
    private static final int PAD_X = 6;
    private static final int PAD_Y = 2;

    private final IntroContent content;
    private final String text;
    private Font textFont;

    NewFeatureBadge(IntroContent content) {
        this.content = content;
        this.text = Language.get("NEW_FEATURE");
    }

    /** Sets the font the badge text is drawn in; the badge resizes with it. */
    void setTextFont(Font font) {
        textFont = font;
        // The icon's size comes from the font, so the container is laid out again; without this it
        // keeps the old badge size until some other change lays it out.
        content.container.revalidate();
        content.container.repaint();
    }

    private Font font() {
        if (textFont != null) {
            return textFont;
        }
        Font font = content.container.getFont();
        return font != null ? font : new Font(Font.DIALOG, Font.BOLD, 10);
    }

    private FontMetrics metrics() {
        FontMetrics metrics = content.container.getFontMetrics(font());
        if (metrics != null) {
            return metrics;
        }
        // When the container returns no metrics, the text is measured on a 1x1 offscreen image's
        // graphics, which is disposed afterwards.
        Graphics2D g = new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB).createGraphics();
        try {
            return g.getFontMetrics(font());
        } finally {
            g.dispose();
        }
    }

    @Override
    public int getIconWidth() {
        return metrics().stringWidth(text) + 2 * PAD_X;
    }

    @Override
    public int getIconHeight() {
        return metrics().getHeight() + 2 * PAD_Y;
    }

    @Override
    protected void paintIcon(Component c, Graphics2D g2, int x, int y) {
        int width = getIconWidth();
        int height = getIconHeight();
        g2.setColor(BADGE_COLOR);
        // An arc as large as the height makes both ends full half-circles: a line height of 14
        // gives a height of 18 and end radii of 9.
        g2.fillRoundRect(0, 0, width, height, height, height);
        g2.setFont(font());
        g2.setColor(Color.WHITE);
        FontMetrics metrics = g2.getFontMetrics();
        // The origin is already at the icon's corner, so x and y go unused; the baseline at PAD_Y
        // plus the ascent puts the text top 2 pixels below the badge's top.
        g2.drawString(text, PAD_X, PAD_Y + metrics.getAscent());
    }
}
