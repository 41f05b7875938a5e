/*
 * Paints a bracket-shaped connector in lineColor. A horizontal line sits near the top and another
 * near the bottom, each gap / 2 from its edge, running from the left edge to the centre column of
 * an icon. The icon is drawn at the right edge and centred vertically, and vertical lines join
 * both horizontal lines to it. The icon's image is built once and cached until a new source is
 * set, and an optional Float "opacity" client property makes the whole painting translucent.
 */
package veldaren.table;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.RenderingHints;

import javax.swing.JComponent;

import twslaunch.trader.common.ScalableIcon;

class ConnectorComponent extends JComponent {

    private static final String OPACITY_PROPERTY = "opacity";
    private ScalableIcon imageSource;
    /**
     * Built lazily by buildImage and cleared by setImageSource, so the drawn image always matches
     * the current source.
     */
    private Image cachedImage;
    /**
     * Vertical spacing: the top and bottom lines sit gap / 2 pixels from their edges.
     */
    private int gap = 16;
    private final Color lineColor;
    private final Rectangle bounds = new Rectangle();

    public ConnectorComponent(Color lineColor) {
        setOpaque(false);
        this.lineColor = lineColor;
    }

    /**
     * @param gap the height to set
     */
    public void setGap(int gap) {
        this.gap = gap;
    }

    public void setImageSource(ScalableIcon imageSource) {
        this.imageSource = imageSource;
        cachedImage = null;
    }

    private Image buildImage() {
        if ((cachedImage == null)
                && (imageSource != null)) {
            Image img = imageSource.getImage();

            // Made at the icon's own size with lineColor and kept for later paints.
            cachedImage = imageSource.createImage(img,
                    imageSource.getIconWidth(), imageSource.getIconHeight(), false, 1f, lineColor);
        }
        return cachedImage;
    }

    @Override
    protected void paintComponent(Graphics g) {
        bounds.x = 0;
        bounds.y = 0;
        bounds.width = getWidth();
        bounds.height = getHeight();

        // Lines are drawn in lineColor, which also tints the image.
        g.setColor(lineColor);

        // Enable anti-aliasing
        Graphics2D g2 = (Graphics2D) g;

        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                RenderingHints.VALUE_ANTIALIAS_ON);
        // The client property must hold a Float or be absent; any other type fails this cast.
        Float opacityProperty = (Float) getClientProperty(OPACITY_PROPERTY);

        if (opacityProperty != null) {
            g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER,
                    opacityProperty));
        }
        if (imageSource == null) {
            return;
        }
        // Worked example: width 100, height 60, a 16x16 icon and gap 16 give x = 84, cy = 22 and a
        // centre column at 92. The lines run along y = 8 from 0 to 92, then down to 22, up from 52
        // to 38, and along y = 52.
        int x = bounds.width - imageSource.getIconWidth();
        int y = bounds.height - imageSource.getIconHeight();
        int cx = x - 0 * x;
        int cy = y / 2;

        // Draw line
        g.drawLine(0, gap / 2,
                cx + imageSource.getIconWidth() / 2, gap / 2);
        g.drawLine(cx + imageSource.getIconWidth() / 2, gap / 2,
                cx + imageSource.getIconWidth() / 2, cy);
        g.drawLine(cx + imageSource.getIconWidth() / 2, bounds.height - gap / 2,
                cx + imageSource.getIconWidth() / 2, cy + imageSource.getIconHeight());
        g.drawLine(0, bounds.height - gap / 2,
                cx + imageSource.getIconWidth() / 2, bounds.height - gap / 2);
        // Draw image
        g.drawImage(buildImage(), cx, cy, null);
    }
}
