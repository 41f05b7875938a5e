package com.ib.jolt.gui.components;

import java.awt.Dimension;
import java.awt.Font;

import javax.swing.JComboBox;
import javax.swing.ListCellRenderer;

import com.ib.jolt.gui.fonts.FontTools;
import com.ib.jolt.gui.fonts.FontTypeIf;

/**
 * A combo box that follows a font type and sizes itself to its items: its renderer adds gaps
 * proportional to the font's N width, and its preferred size is computed from the items.
 */
public class FontAwareComboBox<T> extends JComboBox<T> {

    private static final long serialVersionUID = 1L;

    private FontTypeIf fontType;
    private NGapCellRederer nGapRenderer;
    private int minimumWidth;
    private Dimension computedSize;

    @SuppressWarnings({ "unchecked", "rawtypes" })
    public FontAwareComboBox() {
        super();
        nGapRenderer = new NGapCellRederer((ListCellRenderer) getRenderer());
        setRenderer(nGapRenderer);
    }

    public FontTypeIf getFontType() {
        return fontType;
    }

    /** Follows the font type: applies its font now. */
    public void setFontType(FontTypeIf fontType) {
        this.fontType = fontType;
        if (fontType != null && fontType.getFont() != null) {
            setFont(fontType.getFont());
        }
    }

    public NGapCellRederer getNGapCellRenderer() {
        return nGapRenderer;
    }

    /** The narrowest the combo may be, in pixels. */
    public int getMinimumWidth() {
        return minimumWidth;
    }

    public void setMinimumWidth(int minimumWidth) {
        this.minimumWidth = minimumWidth;
        resetPreferredSize(true, false);
    }

    /** Row height: the font height plus a gap above and below. */
    public int getNGapHeight() {
        Font f = getFont();
        if (f == null) {
            return getPreferredSize().height;
        }
        return getFontMetrics(f).getHeight() + 2 * Math.max(1, getFontMetrics(f).charWidth('N') / 2);
    }

    /** Forgets the computed size so it is computed again from the items. */
    public void resetPreferredSize(boolean width, boolean height) {
        if (width || height) {
            computedSize = null;
            revalidate();
        }
    }

    @Override
    public Dimension getPreferredSize() {
        if (isPreferredSizeSet()) {
            return super.getPreferredSize();
        }
        if (computedSize == null) {
            Dimension base = super.getPreferredSize();
            computedSize = new Dimension(Math.max(base.width, minimumWidth), base.height);
        }
        return new Dimension(computedSize);
    }

    @Override
    public void setFont(Font font) {
        super.setFont(font);
        computedSize = null;
    }

    /** The size that fits every item, as the font tools compute it. */
    public Dimension computeFittingSize() {
        return FontTools.calculateFontawareComboSize(this);
    }
}
