package jclient;

import java.awt.Font;

import javax.swing.JLabel;

/**
 * A label that keeps the font it was given as its base, so that its size can later be scaled
 * from that base rather than from an already scaled font.
 */
public class FontScaledLabel extends JLabel {
    private static final long serialVersionUID = 1L;

    private Font baseFont;

    /** Takes the font as the base and shows it. */
    public void applyBaseFont( Font font) {
        baseFont = font;
        setFont( font);
    }

    /** The font scaling starts from; the label's font until a base is applied. */
    public Font getBaseFont() {
        return baseFont != null ? baseFont : getFont();
    }

    /** Shows the base font scaled by the factor. */
    public void scaleFont( float factor) {
        Font base = getBaseFont();
        if ( base != null) {
            setFont( base.deriveFont( base.getSize2D() * factor));
        }
    }
}
