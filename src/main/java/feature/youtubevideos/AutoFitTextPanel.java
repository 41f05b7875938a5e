package feature.youtubevideos;

import feature.font.FontType;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.font.FontRenderContext;
import java.awt.font.LineBreakMeasurer;
import java.awt.font.TextAttribute;
import java.awt.font.TextLayout;
import java.text.AttributedCharacterIterator;
import java.text.AttributedString;
import java.util.Hashtable;

import javax.swing.JLabel;
import javax.swing.JPanel;

import veldaren.plaf.ColorTransforms;

import jutils.StringUtils;

import trader.common.Borders;

/**
 * Shows a centered label whose font grows to fill the panel. The size is worked out once, on the
 * first paint.
 */
public class AutoFitTextPanel extends JPanel {
    private final JLabel label;
    /**
     * Set after the first fit and never cleared, so later resizes keep the first fitted font.
     */
    private boolean fitted;
    private final String text;
    /**
     * Shared by all instances and left empty. Each measurement adds its font to its own
     * AttributedString.
     */
    private static Hashtable textAttributes = new Hashtable();

    public AutoFitTextPanel(String text) {
        this.text = text;
        String displayText = StringUtils.format(this.text);
        this.label = new JLabel(displayText);
        this.label.setHorizontalAlignment(0);
        this.label.setVerticalAlignment(0);
        this.setOpaque(true);
        this.setBackground(ColorTransforms.getColor("MosaicUIColors.background"));
        this.setBorder(Borders.emptyBorder());
        YouTubeVideoPanel.getGuard();
        this.setLayout(new BorderLayout());
        this.label.setFont(FontType.MOSAIC.font());
        this.add(this.label);
        this.label.setForeground(ColorTransforms.getColor("MosaicUIColors.foreground"));
        if(StringUtils.shouldGuard()) {
            YouTubeVideoPanel.setGuard(new int[1]);
        }

    }

    @Override
    protected void paintComponent(Graphics graphics) {
        super.paintComponent(graphics);
        this.fitFontSize();
    }

    // Grows the font one point at a time until the text no longer fits, then keeps the last size that did
    private void fitFontSize() {
        Font baseFont = this.label.getFont();
        int[] guard = YouTubeVideoPanel.getGuard();
        int step = 1;
        Font fittedFont = null;

        while(!this.fitted) {
            // getSize is whole points; each try is the base size plus step.
            fittedFont = baseFont.deriveFont((float)baseFont.getSize() + step);
            if(guard != null) {
                this.label.invalidate();
                return;
            }
            if(this.fitsWithin(fittedFont)) {
                ++step;
                continue;
            }

            this.fitted = true;
            // step has just failed, so step minus one is the largest increase that fit. For
            // example, base 12 fitting at 13 and 14 but not 15 gives 14. If even 13 fails, the
            // base size is kept.
            float size = baseFont.getSize();
            --step;
            fittedFont = baseFont.deriveFont(size + step);
        }

        if(fittedFont == null) {
            return;
        }

        this.label.setFont(fittedFont);
        this.label.invalidate();
    }

    /**
     * True when the text, wrapped to the label's width, is strictly shorter than the label's
     * height.
     */
    private boolean fitsWithin(Font font) {
        Rectangle bounds = this.label.getBounds();
        AttributedString attributed = new AttributedString(this.text, textAttributes);
        int[] guard = YouTubeVideoPanel.getGuard();
        // addAttribute throws IllegalArgumentException on empty text, so the panel's text must not
        // be empty.
        attributed.addAttribute(TextAttribute.FONT, font);
        AttributedCharacterIterator iterator = attributed.getIterator();
        int beginIndex = iterator.getBeginIndex();
        int endIndex = iterator.getEndIndex();
        // Identity transform with no antialiasing or fractional metrics, so measurement does not
        // depend on the screen's rendering hints.
        FontRenderContext renderContext = new FontRenderContext(null, false, false);
        LineBreakMeasurer measurer = new LineBreakMeasurer(iterator, renderContext);
        float wrapWidth = (float)bounds.width;
        float textHeight = 0.0F;
        measurer.setPosition(beginIndex);

        while(measurer.getPosition() < endIndex) {
            TextLayout layout = measurer.nextLayout(wrapWidth);
            // Each wrapped line adds its ascent, descent and leading.
            textHeight = textHeight + layout.getAscent() + (layout.getDescent() + layout.getLeading());
            if(guard != null) {
                return false;
            }
        }

        float availableHeight = (float)bounds.height;
        // A height exactly equal to the available height counts as not fitting.
        int comparison = textHeight < availableHeight ? -1 : textHeight == availableHeight ? 0 : 1;
        if(guard != null) {
            return (comparison & 1) != 0;
        }

        return comparison < 0;
    }
}
