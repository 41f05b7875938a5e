package com.ib.jolt.gui.components;

import java.awt.Font;
import java.awt.LayoutManager;

import com.ib.jolt.gui.fonts.FontTypeIf;

/**
 * A font type panel surrounded by gaps measured in the width of the letter "n" of its font: an
 * {@link NGapBorder} whose insets follow the font whenever it changes.
 */
public class NFontTypePanel extends FontTypePanel {

    private static final long serialVersionUID = 1L;

    /** Default gaps: a quarter "n" above and below, half an "n" left and right. */
    public static DInsets createDefaultInsets() {
        return new DInsets(0.25, 0.5, 0.25, 0.5);
    }

    private NGapBorder gapBorder;

    public NFontTypePanel(FontTypeIf fontType) {
        this(fontType, null, null);
    }

    /**
     * @param layout the layout; null for the default flow layout
     * @param ratios the gaps in "n" widths; null for none
     */
    public NFontTypePanel(FontTypeIf fontType, LayoutManager layout, DInsets ratios) {
        super(fontType, layout);
        if (ratios != null) {
            gapBorder = new NGapBorder(ratios);
            setBorder(gapBorder);
            gapBorder.update(this);
        }
    }

    /** The gap border, or null when the panel has none. */
    public NGapBorder getNGapBorder() {
        return gapBorder;
    }

    /** Computes the gaps again from the font; with force the layout is redone even when they did not change. */
    public void updateNGapBorder(boolean force) {
        if (gapBorder == null) {
            return;
        }
        if (gapBorder.update(this) || force) {
            revalidate();
            repaint();
        }
    }

    @Override
    public void setFont(Font font) {
        super.setFont(font);
        updateNGapBorder(false);
    }
}
