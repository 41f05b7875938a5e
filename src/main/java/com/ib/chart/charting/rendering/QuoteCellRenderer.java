package com.ib.chart.charting.rendering;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics2D;

/**
 * Base of the quote cell renderers: draws a prefix followed by one or more values in a column of
 * the given width, and collects the tooltip of what was drawn.
 */
public abstract class QuoteCellRenderer
{
    private String fixedPrefix = "";

    /** Sets the prefix drawn before the values instead of one derived from the header. */
    public QuoteCellRenderer setFixedPrefix(String newHeader) {
        this.fixedPrefix = newHeader == null ? "" : newHeader;
        return this;
    }

    public String getFixedPrefix() {
        return fixedPrefix;
    }

    /**
     * Draws the prefix and then each value left to right from (x, y), clipped to colWidth. Values
     * with colors get their background filled and their text drawn in their foreground. The
     * header text and the values' tooltips are appended to tooltip.
     */
    protected BotAction drawValues(Graphics2D g2d, int x, int y, int colWidth, StringBuilder tooltip,
            ClearingHandler prefix, String header, ClearingHandler[] values) {
        FontMetrics fm = g2d.getFontMetrics();
        int right = x + colWidth;
        int cursor = x;
        Color oldColor = g2d.getColor();
        if (prefix != null && !prefix.getText().isEmpty()) {
            cursor = drawText(g2d, fm, prefix, cursor, y, right, oldColor);
        }
        StringBuilder tip = new StringBuilder();
        if (header != null && !header.isEmpty()) {
            tip.append(header).append(": ");
        }
        if (values != null) {
            for (int i = 0; i < values.length; i++) {
                ClearingHandler value = values[i];
                if (value == null) {
                    continue;
                }
                if (cursor < right) {
                    cursor = drawText(g2d, fm, value, cursor, y, right, oldColor);
                    cursor += fm.charWidth(' ');
                }
                if (i > 0) {
                    tip.append(' ');
                }
                tip.append(value.getTooltip());
            }
        }
        g2d.setColor(oldColor);
        if (tooltip != null && tip.length() > 0) {
            if (tooltip.length() > 0) {
                tooltip.append('\n');
            }
            tooltip.append(tip);
        }
        return BotAction.NONE;
    }

    /** Draws one cell text at cursor and returns the x after it. */
    private static int drawText(Graphics2D g2d, FontMetrics fm, ClearingHandler cell, int cursor, int y, int right, Color defaultColor) {
        String text = cell.getText();
        int width = Math.min(fm.stringWidth(text), Math.max(0, right - cursor));
        if (cell.getBackground() != null) {
            g2d.setColor(cell.getBackground());
            g2d.fillRect(cursor, y - fm.getAscent(), width, fm.getHeight());
        }
        g2d.setColor(cell.getForeground() != null ? cell.getForeground() : defaultColor);
        java.awt.Shape oldClip = g2d.getClip();
        g2d.clipRect(cursor, y - fm.getAscent(), Math.max(0, right - cursor), fm.getHeight());
        g2d.drawString(text, cursor, y);
        g2d.setClip(oldClip);
        return cursor + fm.stringWidth(text);
    }
}
