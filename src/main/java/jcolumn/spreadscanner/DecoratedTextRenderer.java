package jcolumn.spreadscanner;

import javax.swing.JComponent;

import jcolumn.LayeredTextRenderer;

import jutils.StringUtils;

/**
 * The text part of a scanned spread cell. The same text is not laid out again, since the cell is
 * drawn on every repaint of the scanner table.
 */
class DecoratedTextRenderer extends LayeredTextRenderer {

    final ContractDecoratedRenderer renderer;
    private String lastText;

    DecoratedTextRenderer(ContractDecoratedRenderer renderer, JComponent parent) {
        super(parent);
        this.renderer = renderer;
    }

    @Override
    public void setText(String text) {
        if (lastText != null && StringUtils.equals(lastText, text)) {
            return;
        }
        lastText = text;
        clear();
        addText(text);
    }
}
