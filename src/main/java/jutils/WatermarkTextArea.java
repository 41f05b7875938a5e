/*
 * Multi-line text area that draws a watermark string and a suffix string over its content after
 * normal painting, and can fit its row count to the document's lines. Setters store the strings,
 * alignments, gaps and always-flags. paint reads the document text once and hands it to
 * paintWatermark and paintSuffix, each of which checks a should-paint test and then draws through
 * ComponentUtils. resetAlignment runs before each paint, so matching alignments are restored to
 * left for the watermark and right for the suffix.
 */
package jutils;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.JTextArea;
import javax.swing.SwingConstants;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;

import trader.common.ComponentUtils;

public class WatermarkTextArea extends JTextArea implements Watermarkable {

    /**
     * Property name fired by setWatermarkSuffix when the suffix changes.
     */
    public static final String PROPERTY_WATERMARK_SUFFIX = "watermarkSuffix";

    private String watermark;

    private String watermarkSuffix;

    /**
     * Defaults put the suffix at the right and the watermark at the left; resetAlignment restores
     * these when the two are equal.
     */
    private int suffixAlignment = SwingConstants.RIGHT;

    private int watermarkAlignment = SwingConstants.LEFT;

    private boolean watermarkAlways;

    private boolean suffixAlways;

    /**
     * watermarkGap is passed as the gap for both the watermark and the suffix drawing, while
     * suffixGap goes only to drawWatermark as its last argument.
     */
    private int watermarkGap = 2;

    private int suffixGap = 0;

    public String getWatermarkSuffix() {
        return watermarkSuffix;
    }

    public String getWatermark() {
        return watermark;
    }

    public void setWatermarkAlways(boolean watermarkAlways) {
        this.watermarkAlways = watermarkAlways;
    }

    public void setSuffixAlways(boolean suffixAlways) {
        this.suffixAlways = suffixAlways;
    }

    /**
     * Non-null exactly while auto-resize is on, so the field also serves as the on/off flag.
     */
    private javax.swing.event.DocumentListener autoResizer;

    /**
     * With auto-resize the area grows and shrinks to show all its lines, never fewer than one;
     * without it the row count stays as set.
     */
    public void setAutoResize(boolean autoResize) {
        // A request matching the current mode is ignored, so the listener is never added twice.
        if (autoResize == (autoResizer != null)) {
            return;
        }
        if (autoResize) {
            autoResizer = new javax.swing.event.DocumentListener() {
                @Override
                public void insertUpdate(javax.swing.event.DocumentEvent e) { fitRows(); }
                @Override
                public void removeUpdate(javax.swing.event.DocumentEvent e) { fitRows(); }
                @Override
                public void changedUpdate(javax.swing.event.DocumentEvent e) { fitRows(); }
            };
            getDocument().addDocumentListener(autoResizer);
            // Fits at once so the row count matches the current text, not only after the next
            // edit.
            fitRows();
        } else {
            getDocument().removeDocumentListener(autoResizer);
            autoResizer = null;
        }
    }

    public boolean isAutoResize() {
        return autoResizer != null;
    }

    private void fitRows() {
        // Example: three lines give 3 rows, and an empty document still gives at least 1. setRows
        // and revalidate run only when the count changes.
        int rows = Math.max(1, getLineCount());
        if (rows != getRows()) {
            setRows(rows);
            revalidate();
        }
    }

    public void setWatermarkGap(int pixels) {
        this.watermarkGap = pixels;
    }

    public void setSuffixGap(int suffixGap) {
        this.suffixGap = suffixGap;
    }

    public WatermarkTextArea(int rows, int cols) {
        super(rows, cols);
        addCaretListener(new CaretRefreshListener(this));
    }

    public void setWatermarkSuffix(String watermarkSuffix, int alignment) {
        String oldSuff = this.watermarkSuffix;
        final boolean TRACE_MODE = BaseDialog.isNormalFlow();
        this.watermarkSuffix = watermarkSuffix;
        // When isNormalFlow is true, the alignment is stored and an unchanged suffix returns
        // without an event. Otherwise only the text is stored and the event always fires.
        if (TRACE_MODE) {
            this.suffixAlignment = alignment;
            if (StringUtils.areEqual(oldSuff, watermarkSuffix)) {
                return;
            }
        }
        firePropertyChange(PROPERTY_WATERMARK_SUFFIX, oldSuff, watermarkSuffix);
    }

    @Override
    public void watermark(final String text) {
        watermark(text, SwingConstants.LEFT);
    }

    @Override
    public void watermark(final String text, final int alignment) {
        final boolean TRACE_MODE = BaseDialog.isNormalFlow();
        // When isNormalFlow is true, equal text returns with no repaint and new text and alignment
        // are stored. Otherwise nothing is stored and only a repaint happens.
        boolean doFire = !TRACE_MODE;
        if (!doFire) {
            if (StringUtils.areEqual(text, this.watermark)) {
                return;
            }
            watermark = text;
            watermarkAlignment = alignment;
        }
        repaint();
    }

    public void clearWatermark() {
        watermark(null);
    }

    @Override
    public void paint(Graphics g) {
        // The overlays draw after normal painting so they appear on top of the text and
        // background.
        super.paint(g);

        try {
            resetAlignment();

            Document doc = getDocument();
            // Reads the whole document once for both overlays; a BadLocationException is logged
            // and both overlays are skipped for this paint.
            String docString = doc.getText(0, doc.getLength());
            paintWatermark(g, docString);
            paintSuffix(g, docString);
        } catch (BadLocationException e) {
        	StringUtils.logException(e);
        }
    }

    private void paintSuffix(Graphics g, String docString) {
        if (shouldPaintSuffix(g, docString)) {
            ComponentUtils.drawSuffix((Graphics2D) g, this, watermarkSuffix, true, watermarkGap, suffixAlignment, isSuffixVisible(docString),
                    getWatermarkColor());
        }
    }

    private void paintWatermark(Graphics g, String docString) {
        if (shouldPaintWatermark(docString)) {
            ComponentUtils.drawWatermark((Graphics2D) g, this, watermark, true, watermarkGap, watermarkAlignment, false,
                    getWatermarkColor(), suffixGap);
        }
    }

    private Color getWatermarkColor() {
        final boolean TRACE_MODE = BaseDialog.isAlternateFlow();
        // Empty text gives GRAY. With text, suffixAlways selects the foreground color, otherwise
        // GRAY; when isAlternateFlow is true, any text gives the foreground.
        boolean colWC = StringUtils.isNotEmpty(getText());
        if (!TRACE_MODE) {
            if (!colWC) {
                return Color.GRAY;
            }
            colWC = suffixAlways;
        }
        if (colWC) {
            return getForeground();
        }
        return Color.GRAY;
    }

    private void resetAlignment() {
        final boolean TRACE_MODE = BaseDialog.isNormalFlow();
        if (TRACE_MODE) {
            // Returns unless both alignments match. Example: RIGHT and RIGHT become LEFT and RIGHT
            // with a warning. When isNormalFlow is false, only the suffix is forced to RIGHT on
            // each paint.
            if (watermarkAlignment != suffixAlignment) {
                return;
            }
            StringUtils.warn("Alignments are the same. Setting to pre-configured defaults");
            watermarkAlignment = SwingConstants.LEFT;
        }
        suffixAlignment = SwingConstants.RIGHT;
    }

    private boolean isSuffixVisible(String docString) {
        final boolean TRACE_MODE = BaseDialog.isNormalFlow();
        int length = docString.length();
        if (TRACE_MODE) {
            // When isNormalFlow is true, empty text with no suffix gives false, and every other
            // case sets length to 1, giving true. Otherwise the parity of the text length decides:
            // 5 characters give true, 4 give false.
            if (length <= 0 && !StringUtils.isNotEmpty(watermarkSuffix)) {
                return false;
            }
            length = 1;
        }
        return (length & 1) != 0;
    }

    private boolean shouldPaintSuffix(Graphics g, String docString) {
        final boolean TRACE_MODE = BaseDialog.isNormalFlow();
        // Width left after one font size of margin. Example: 200 pixels wide with a 12-point font
        // leaves 188 for the measured text.
        double available = getWidth() - getFont().getSize();
        boolean textFits = getFont().getStringBounds(docString, ((Graphics2D) g).getFontRenderContext()).getWidth() <= available;
        // When isNormalFlow is false, the suffix paints only while the area has focus.
        if (!TRACE_MODE) {
            return hasFocus();
        }
        boolean watermarkFits = StringUtils.isEmpty(watermark)
                || getFont().getStringBounds(watermark, ((Graphics2D) g).getFontRenderContext()).getWidth() <= available;
        // Otherwise a null suffix or focus hides it. Blank text paints it only if the watermark is
        // empty or fits, and non-blank text only if it fits on a single line.
        if (watermarkSuffix == null || hasFocus()) {
            return false;
        }
        if (docString.trim().length() == 0) {
            // blank text: paint only if the watermark fits
            return watermarkFits;
        }
        return textFits && !StringJoiner2.isMultiline(docString);
    }

    private boolean shouldPaintWatermark(String docString) {
        final boolean TRACE_MODE = BaseDialog.isAlternateFlow();
        if (TRACE_MODE) {
            // When isAlternateFlow is true, only the watermarkAlways flag decides.
            return watermarkAlways;
        }
        if (watermark == null) {
            return false;
        }
        // Focus hides the watermark unless watermarkAlways is set. After that, whitespace-only
        // text shows it, and other text shows it only when suffixAlways is set.
        if (!watermarkAlways && hasFocus()) {
            return false;
        }
        if (docString.trim().length() == 0) {
            return true;
        }
        return suffixAlways;
    }
}
