/*
 * Draws a single string in a fixed font and paint. A private, borderless JLabel holding the same
 * text and font is used only to measure the icon's size. paintIcon saves the caller's paint, font
 * and rendering hints, draws with text hints, and then restores all three. An optional inset trims
 * most of the font descent from the reported height.
 */
package veldaren.icons;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.RenderingHints;

import javax.swing.Icon;
import javax.swing.JLabel;

import trader.common.ComponentUtils;

/**
 * Paints a text as an icon; a label is used to measure it.
 */
public class TextIcon implements Icon{

    /**
     * With the inset enabled this is the descent minus one, and never below zero. For a descent of
     * 4, the height shrinks by 3.
     */
    private final int bottomInset;
    private final String text;
    private final Font font;
    private final Paint paint;
    private final JLabel label = new JLabel();

    public TextIcon(String text, Font font, Paint paint){
        this(text, font, paint, false);
    }

    public TextIcon(String text, Font font, Paint paint, boolean inset){
        this.text = text;
        this.font = font;
        // A null paint falls back to white.
        this.paint = paint!=null ? paint : Color.WHITE;
        this.label.setText(this.text);
        this.label.setFont(this.font);
        this.label.setBorder(null);
        this.label.setIconTextGap(0);
        // optionally leave out most of the font descent from the height
        bottomInset = inset ? Math.max(0, this.label.getFontMetrics(this.font).getDescent()-1) : 0;
    }

    public void paintIcon(Component component, Graphics graphics, int i, int i0) {
        Graphics2D g2 = (Graphics2D)graphics;
        Paint oldPaint = g2.getPaint();
        Font oldFont = g2.getFont();
        // The whole hint set is saved because setRenderingHints below replaces all existing hints,
        // not just the text-related ones.
        RenderingHints oldHits = g2.getRenderingHints();

        FontMetrics fm = g2.getFontMetrics(font);
        g2.setRenderingHints(ComponentUtils.textRenderingHints());
        g2.setPaint(paint);
        g2.setFont(font);
        // The height minus the descent is the ascent plus the leading, so the baseline sits one
        // pixel above that. For an ascent of 12, a descent of 3 and a leading of 1, the text is
        // drawn at i0+12.
        g2.drawString(text, i, i0+fm.getHeight()-fm.getDescent()-1);

        g2.setPaint(oldPaint);
        g2.setFont(oldFont);
        g2.setRenderingHints(oldHits);
    }

    public int getIconHeight() {
        return label.getPreferredSize().height - bottomInset;
    }

    public int getIconWidth() {
        return label.getPreferredSize().width;
    }

    /**
     * The larger of the two dimensions, for example for fitting the text into a square slot.
     */
    public int getMaxSize(){
        return Math.max(getIconWidth(), getIconHeight());
    }
}
