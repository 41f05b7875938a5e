package feature.journal.ui;

import javafx.scene.control.Tooltip;

/**
 * The tool tip of a button of the journal editor's tool bar, in the editor's font size.
 */
class ActionHandler extends Tooltip {
    final JournalHtmlEditor editor;

    ActionHandler(JournalHtmlEditor editor, String text) {
        super(text);
        this.editor = editor;
        java.awt.Font font = JournalHtmlEditor.getEditorFont(editor);
        if (font != null) {
            setStyle(String.format("-fx-font-size: %spx", font.getSize() - editor.getFontSizeOffset()));
        }
    }
}
