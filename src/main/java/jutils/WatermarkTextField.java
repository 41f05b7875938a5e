/*
 * Text field that paints a watermark hint and an optional suffix, such as a unit, over its content
 * after normal painting. paint reads the whole document text and resets clashing alignments. It
 * then draws the watermark when it should show and the suffix when it fits. The watermark and
 * suffix widen the preferred width, and the minimum and maximum heights are pinned to the
 * preferred height. Changing the watermark triggers a repaint, and changing the suffix fires a
 * watermarkSuffix property change; neither happens when the value is unchanged.
 */
package jutils;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.text.BadLocationException;
import javax.swing.text.Document;

import mivalia.ForQA;
import trader.common.SpinnerValueListener;
import trader.common.ComponentUtils;

public class WatermarkTextField extends DialogFocusTextField implements Watermarkable, ForQA, SpinnerValueListener{

    private String m_watermark;
    private String m_watermarkSuffix;
    private int m_suffixAlignment;
    /**
     * Alignment code passed to the drawing helper; 2 is also the value checkAlignments restores.
     */
    private int m_alignment = 2;
    private boolean m_enableOnFocus;
    private boolean m_enableIfTextExists;
    /**
     * Horizontal gap passed to the drawing helper and used in sizing, where it is counted twice
     * around the text and once more before a suffix.
     */
    private int m_xgap = 2;

    public final static String WATERMARK_SUFFIX_PROPERTY = "watermarkSuffix";

    @Override
    public void watermark(String str) {
        // Uses alignment 2 by default.
        watermark(str, 2);
    }

    public void watermarkSuffix(String watermarkSuffix, int alignment) {
        String oldSuffix = m_watermarkSuffix;
        m_watermarkSuffix =  watermarkSuffix;
        m_suffixAlignment = alignment;
        // The new suffix and alignment are stored even when the suffix is unchanged; only the
        // event is skipped.
        if(StringUtils.areEqual(oldSuffix, watermarkSuffix)) return;
        firePropertyChange(WATERMARK_SUFFIX_PROPERTY, oldSuffix, watermarkSuffix);
    }

    @Override
    public void watermark(String str, int alignment) {
        // With the same text, the alignment is not updated either, so a new alignment alone has no
        // effect here; alignment(int) sets it without this check.
        if(!StringUtils.areEqual(str, m_watermark)) {
            m_watermark = str;
            m_alignment = alignment;
            repaint();
        }
    }


    public WatermarkTextField() {
        this(null, null, 0);
    }

    public WatermarkTextField(String text) {
        this(null, text, 0);
    }

    public WatermarkTextField(int columns) {
        this(null, null, columns);
    }

    public WatermarkTextField(String text, int columns) {
        this(null, text, columns);
    }

    public WatermarkTextField(Document doc, String text, int columns) {
        this(doc, text, columns, null);
    }

    /**
     * Every other constructor ends here, with a null watermark unless one is given.
     */
    public WatermarkTextField(Document doc, String text, int columns, String watermark) {
        super(doc, text, columns);
        m_watermark = watermark;
    }

    public String watermarkSuffix() {
        return m_watermarkSuffix;
    }

    public String watermark() {
        return m_watermark;
    }


    public void alignment(int alignment) { m_alignment = alignment;}

    public void xgap(int gap) { m_xgap = gap;}

    /**
     * Whether the watermark is also painted while the field has focus.
     */
    public void enableOnFocus(boolean value) {
        m_enableOnFocus = value;
    }

    /**
     * Whether the watermark is also painted when the field contains text.
     */
    public void enableIfTextExists(boolean value) {
        m_enableIfTextExists = value;
    }

    protected Color getWatermarkColor() {
        // Gray by default; the foreground color is used only when text is present and watermarks
        // over text are enabled.
        return (StringUtils.isNotEmpty(getText()) && m_enableIfTextExists) ? getForeground() : Color.GRAY;
    }

    protected boolean shouldPaintWatermark(String text) {
        if (m_watermark == null) return false;
        if (!m_enableOnFocus && hasFocus()) return false;
        // Example: text "  " trims to empty, so the watermark shows; text "5" shows it only if
        // enableIfTextExists is set.
        return text.trim().length() == 0 || m_enableIfTextExists;
    }

    private boolean shouldPaintWatermarkSuffix(Graphics graphics, String doc) {
        // Text counts as too long when it is wider than the field width minus one font size; for
        // example, width 100 and font size 12 leave 88.
        boolean longString = getFont().getStringBounds(doc, ((Graphics2D)graphics).getFontRenderContext()).getWidth() > getWidth() - getFont().getSize() ? true : false;
        boolean longWaterMark = !StringUtils.isEmpty(m_watermark) && getFont().getStringBounds(m_watermark, ((Graphics2D)graphics).getFontRenderContext()).getWidth() >
        getWidth() - getFont().getSize() ? true : false;
        boolean blankText = doc.trim().length() == 0;
        // A null suffix never paints. With blank text, the suffix hides when the field is focused
        // or the watermark is too wide; with other text, it also hides when the text is too wide
        // or TextUtilsHelper flags it as special.
        if(blankText) {
           return !(m_watermarkSuffix == null) && (!hasFocus() && !longWaterMark) ? true : false;
        } else {
           return !(m_watermarkSuffix == null) && (!hasFocus() && !longString && !TextUtilsHelper.isSpecialText(doc)) ? true : false;
        }
    }

    private boolean isNoErase(String doc) {
        // Gives the drawing helper its no-erase flag for the suffix, which is true when there is
        // text or a non-empty suffix.
        return (doc.length() > 0 || StringUtils.isNotEmpty(m_watermarkSuffix)) ? true: false;
    }

    private void checkAlignments() {
        // watermark and suffix must not share an alignment
        if (m_alignment != m_suffixAlignment) return;
        StringUtils.logWarning("Alignments are the same. Setting to pre-configured defaults");
        m_alignment = 2;
        m_suffixAlignment = 4;
    }

    /** Widens the size to fit the watermark and its suffix beside the insets and gaps. */
    protected Dimension adjustPreferredSize(Dimension size) {
        if (m_watermark == null && m_watermarkSuffix == null) {
            return size;
        }
        java.awt.FontMetrics fm = getFontMetrics(getFont());
        java.awt.Insets in = getInsets();
        // Example: a watermark 40 wide, a suffix 20 wide and a gap of 2 give 40+20+2 = 62, plus
        // the insets and 2*2 gap; the width only grows and the height is kept.
        int text = (m_watermark == null ? 0 : fm.stringWidth(m_watermark)) + (m_watermarkSuffix == null ? 0 : fm.stringWidth(m_watermarkSuffix) + m_xgap);
        return new Dimension(Math.max(size.width, text + in.left + in.right + 2 * m_xgap), size.height);
    }

    /** The field does not grow taller than its preferred height. */
    protected Dimension adjustMaximumSize(Dimension size) {
        return new Dimension(size.width, getPreferredSize().height);
    }

    /** The field does not shrink below its preferred height. */
    protected Dimension adjustMinimumSize(Dimension size) {
        return new Dimension(size.width, Math.max(size.height, getPreferredSize().height));
    }

    @Override
    public Dimension getPreferredSize() {
        return adjustPreferredSize(super.getPreferredSize());
    }

    @Override
    public Dimension getMaximumSize() {
        return adjustMaximumSize(super.getMaximumSize());
    }

    @Override
    public Dimension getMinimumSize() {
        return adjustMinimumSize(super.getMinimumSize());
    }

    public void removeWatermark() {
        watermark(null);
    }

    @Override
    public void paint(Graphics g) {
        super.paint(g);
        try{
            checkAlignments();

            // Reads the full document text, from offset 0 to its length.
            String text = getDocument().getText(0, getDocument().getLength());

            // The watermark is drawn before the suffix, and both go over the field as already
            // painted.
            paintWatermark(g, text);
            paintSuffix(g, text);

        } catch (BadLocationException e) {
            StringUtils.logError(e);
        }
    }




    /**
     * Paint any watermark suffix like the unit for e.g.(ms)
     */
    private void paintSuffix(Graphics g, String text) {
        if(shouldPaintWatermarkSuffix(g, text)) {
            ComponentUtils.drawWatermark((Graphics2D)g, this, m_watermarkSuffix, true, m_xgap,  m_suffixAlignment, isNoErase(text) , getWatermarkColor());
        }
    }

    /**
     * Paint the watermark text.
     */
    private void paintWatermark(Graphics g, String text) {
        if(shouldPaintWatermark(text)) {
             // Unlike the suffix, the watermark is always drawn with the no-erase flag set to
             // false.
             ComponentUtils.drawWatermark((Graphics2D)g, this, m_watermark,  true, m_xgap, m_alignment,  false , getWatermarkColor());
        }
    }

}
