/*
 * When clicked, reads the dialog's name and code fields, passes both to the dialog's callback if
 * one is set, then disposes the dialog.
 */
package feature.journal.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.function.BiConsumer;

/**
 * The dialog's search button: hands the name and code to the dialog's callback and closes it.
 */
class SearchActionListener implements ActionListener {
    final TextFieldDialog dialog;
    final JournalHtmlEditor editor;

    SearchActionListener(TextFieldDialog dialog, JournalHtmlEditor editor) {
        this.dialog = dialog;
        this.editor = editor;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void actionPerformed(ActionEvent e) {
        // The callback is a raw BiConsumer; it receives the two field texts as Strings, name
        // first.
        BiConsumer callback = TextFieldDialog.getCallback(dialog);
        String name = TextFieldDialog.getNameField(dialog).getText();
        String code = TextFieldDialog.getCodeField(dialog).getText();
        if (callback != null) {
            callback.accept(name, code);
        }
        // The dialog is disposed whether or not a callback was set.
        dialog.dispose();
    }
}
