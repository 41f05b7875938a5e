package com.ib.jolt.gui.components;

import java.awt.Dimension;
import java.awt.Font;

import javax.swing.ComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.ListCellRenderer;
import javax.swing.event.ListDataEvent;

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
    /** Gap above and below the text together, in N widths; 0 until set, leaving the height to the UI. */
    private double nGapHeightRatio;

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
        double ratio = nGapHeightRatio > 0 ? nGapHeightRatio : 1.0;
        return getFontMetrics(f).getHeight() + 2 * Math.max(1, (int) (ratio * getFontMetrics(f).charWidth('N') / 2));
    }

    /** Sizes the combo's height to the text plus the given gap, in N widths. */
    public void setNGapHightRatio(double ratio) {
        nGapHeightRatio = NGapPanel.getValidRatioValue(ratio);
        resetPreferredSize(false, true);
    }

    /** The gap left of the items, in N widths. */
    public void setLeftNRatio(double ratio) {
        nGapRenderer.setBorderRatios(ratio, nGapRenderer.rightNRatio_);
        resetPreferredSize(true, false);
    }

    /** The gap right of the items, in N widths. */
    public void setRightNRatio(double ratio) {
        nGapRenderer.setBorderRatios(nGapRenderer.leftNRatio_, ratio);
        resetPreferredSize(true, false);
    }

    /** Takes the font type's font again, hands the font to the renderer and sizes the combo again. */
    public void updateFonts() {
        Font f = fontType != null ? fontType.getFont() : null;
        if (f != null && f != getFont()) {
            setFont(f);
        }
        nGapRenderer.setFont(getFont());
        resetPreferredSize(true, true);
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
            int height = nGapHeightRatio > 0 && getFont() != null ? Math.max(base.height, getNGapHeight()) : base.height;
            computedSize = new Dimension(Math.max(base.width, minimumWidth), height);
        }
        return new Dimension(computedSize);
    }

    @Override
    public void setFont(Font font) {
        super.setFont(font);
        computedSize = null;
    }

    @Override
    public void setModel(ComboBoxModel<T> aModel) {
        super.setModel(aModel);
        resetPreferredSize(true, true);
    }

    @Override
    public void intervalAdded(ListDataEvent e) {
        super.intervalAdded(e);
        resetPreferredSize(true, false);
    }

    /** The size that fits every item, as the font tools compute it. */
    public Dimension computeFittingSize() {
        return FontTools.calculateFontawareComboSize(this);
    }
}
