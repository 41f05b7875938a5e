package com.ib.jolt.gui.components;

import java.awt.Component;
import java.awt.Insets;

import javax.swing.border.EmptyBorder;

import com.ib.jolt.gui.fonts.FontTools;

/**
 * An empty border whose insets are ratios of the width of the letter "n" of a component's font,
 * so the gaps grow and shrink with the font. {@link #update(Component)} takes the width again.
 */
public class NGapBorder extends EmptyBorder {

    private static final long serialVersionUID = 1L;

    private final DInsets ratios;
    private int nWidth;

    /** A border with the ratios; they are kept, not copied, so changes show on the next update. */
    public NGapBorder(DInsets ratios) {
        super(0, 0, 0, 0);
        this.ratios = ratios == null ? new DInsets(0, 0, 0, 0) : ratios;
    }

    public DInsets getBorderRatios() {
        return ratios;
    }

    /** The width of "n" the insets were last computed from. */
    public int getNWidth() {
        return nWidth;
    }

    /** Computes the insets again from the component's font; true when they changed. */
    public boolean update(Component c) {
        int width = c == null || c.getFont() == null ? 0 : FontTools.getNWidth(c.getFont());
        Insets next = ratios.toInsets(width);
        boolean changed = width != nWidth || next.top != top || next.left != left || next.bottom != bottom || next.right != right;
        nWidth = width;
        top = next.top;
        left = next.left;
        bottom = next.bottom;
        right = next.right;
        return changed;
    }
}
