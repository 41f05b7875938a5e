package jcolumn;

/**
 * Key handling of the text area cell editor: the editor's Enter key adapter, where Enter ends the
 * edit and Enter with the menu shortcut modifier adds a line break.
 */
class TextAreaEnterKeyAdapter extends EnterKeyAdapter {

    TextAreaEnterKeyAdapter(TextAreaCellEditor editor) {
        super(editor);
    }
}
