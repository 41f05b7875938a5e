package jcolumn;

import java.awt.Dimension;

import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * Scroll pane the text area cell editor hands to the table. It is LINE_COUNT lines high and passes
 * focus on to the text area, so typing goes straight into the edited text.
 */
class TextAreaScrollPane extends JScrollPane {
    private static final long serialVersionUID = 1L;

    private final TextAreaCellEditor editor;
    private final JTextArea textArea;

    TextAreaScrollPane(TextAreaCellEditor editor, JTextArea textArea) {
        super(textArea, VERTICAL_SCROLLBAR_AS_NEEDED, HORIZONTAL_SCROLLBAR_NEVER);
        this.editor = editor;
        this.textArea = textArea;
        textArea.setRows(TextAreaCellEditor.LINE_COUNT);
    }

    /** The editor this pane belongs to. */
    TextAreaCellEditor editor() {
        return editor;
    }

    @Override
    public Dimension getPreferredSize() {
        Dimension size = super.getPreferredSize();
        int lineHeight = textArea.getFontMetrics(textArea.getFont()).getHeight();
        size.height = Math.max(size.height, lineHeight * TextAreaCellEditor.LINE_COUNT);
        return size;
    }

    @Override
    public void addNotify() {
        super.addNotify();
        textArea.requestFocusInWindow();
    }

    @Override
    public void requestFocus() {
        textArea.requestFocus();
    }

    @Override
    public boolean requestFocusInWindow() {
        return textArea.requestFocusInWindow();
    }
}
