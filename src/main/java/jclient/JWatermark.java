package jclient;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.JComponent;
import javax.swing.JRootPane;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

/**
 * Faint text painted over a window, e.g. "Simulated" over a scenario. It is shown as the glass
 * pane of the window's root pane; destroy() puts the previous glass pane back.
 */
public class JWatermark extends JComponent {

    /** How a long text is broken into lines. */
    public enum LineBreak {
        /** One line, as given. */
        DEFAULT,
        /** Broken at spaces to fit the width. */
        AUTO
    }

    private final String text;
    private final JRootPane rootPane;
    private final boolean repeat;
    private final Component previousGlass;
    private Color textColor = Color.GRAY;
    private int yOffset;
    private int verticalTextPosition = SwingConstants.CENTER;
    private jutils.Ratio sizeRatio;
    private Component sizeLimiter;

    /** A watermark over the root pane; repeat tiles the text over the whole pane. */
    public JWatermark( String text, Container parent, JRootPane rootPane, boolean repeat) {
        this.text = text == null ? "" : text;
        this.rootPane = rootPane;
        this.repeat = repeat;
        this.previousGlass = rootPane == null ? null : rootPane.getGlassPane();
        setOpaque( false);
        restore();
    }

    /** A watermark over the root pane, in the given colour. */
    public JWatermark( String text, Container parent, JRootPane rootPane, Color color) {
        this( text, parent, rootPane, false);
        textColor( color);
    }

    /** A watermark over the window that holds the component. */
    public JWatermark( String text, Component window, boolean repeat) {
        this( text, null, SwingUtilities.getRootPane( window), repeat);
    }

    public String text() {
        return text;
    }

    public JRootPane rootPane() {
        return rootPane;
    }

    public void textColor( Color color) {
        this.textColor = color != null ? color : Color.GRAY;
        repaint();
    }

    /** Moves the text down by the pixels, e.g. below a table header. */
    public void yOffset( int pixels) {
        this.yOffset = pixels;
        repaint();
    }

    /** SwingConstants.TOP, CENTER or BOTTOM. */
    public void verticalTextPosition( int position) {
        this.verticalTextPosition = position;
        repaint();
    }

    /** Makes the text take the share of the width and height, e.g. 0.4 of each. */
    public void sizeRatio( jutils.Ratio ratio) {
        this.sizeRatio = ratio;
        repaint();
    }

    /** Caps the text at the component's size. */
    public void sizeLimiter( Component limiter) {
        this.sizeLimiter = limiter;
        repaint();
    }

    /** Shows the watermark as the glass pane. */
    public void restore() {
        if ( rootPane != null) {
            rootPane.setGlassPane( this);
            setVisible( true);
        }
    }

    /** Hides the watermark and puts the previous glass pane back. */
    public void remove() {
        setVisible( false);
        if ( rootPane != null && rootPane.getGlassPane() == this && previousGlass != null) {
            rootPane.setGlassPane( previousGlass);
        }
    }

    public void destroy() {
        remove();
    }

    @Override
    protected void paintComponent( Graphics g) {
        if ( text.isEmpty()) {
            return;
        }
        Graphics2D g2 = (Graphics2D) g.create();
        try {
            g2.setRenderingHint( RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
            g2.setComposite( AlphaComposite.getInstance( AlphaComposite.SRC_OVER, 0.25f));
            g2.setColor( textColor);
            Font base = getFont() != null ? getFont() : new Font( Font.SANS_SERIF, Font.BOLD, 12);
            g2.setFont( base.deriveFont( Font.BOLD, Math.max( 14f, getHeight() / 12f)));
            if ( sizeRatio != null) {
                // the text is scaled to its share of the area, within the limiter's size
                int maxW = (int) (getWidth() * sizeRatio.getWidth());
                int maxH = (int) (getHeight() * sizeRatio.getHeight());
                if ( sizeLimiter != null && sizeLimiter.getWidth() > 0) {
                    maxW = Math.min( maxW, sizeLimiter.getWidth());
                    maxH = Math.min( maxH, sizeLimiter.getHeight());
                }
                int textW = Math.max( 1, g2.getFontMetrics().stringWidth( text));
                float size = g2.getFont().getSize2D() * Math.min( (float) maxW / textW, (float) maxH / g2.getFontMetrics().getHeight());
                g2.setFont( g2.getFont().deriveFont( Math.max( 8f, size)));
            }
            FontMetrics fm = g2.getFontMetrics();
            int w = fm.stringWidth( text);
            int h = fm.getHeight();
            if ( repeat) {
                for ( int y = yOffset + h; y < getHeight(); y += h * 3) {
                    for ( int x = 0; x < getWidth(); x += w + h * 2) {
                        g2.drawString( text, x, y);
                    }
                }
                return;
            }
            int y;
            if ( verticalTextPosition == SwingConstants.TOP) {
                y = yOffset + fm.getAscent();
            } else if ( verticalTextPosition == SwingConstants.BOTTOM) {
                y = getHeight() - fm.getDescent() - ( text.split( "\n").length - 1) * h;
            } else {
                y = yOffset + (getHeight() - yOffset - h) / 2 + fm.getAscent();
            }
            // each line of the text is centred on its own, below the one before
            for ( String line : text.split( "\n")) {
                g2.drawString( line, (getWidth() - fm.stringWidth( line)) / 2, y);
                y += h;
            }
        } finally {
            g2.dispose();
        }
    }
}
