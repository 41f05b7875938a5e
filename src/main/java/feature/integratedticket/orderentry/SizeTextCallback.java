package feature.integratedticket.orderentry;

import javax.swing.text.BadLocationException;
import javax.swing.text.Document;

import jclient.OrderCallback;

/**
 * Answer of the availability check for a size typed into the size editor: an accepted size is
 * written into the editor as typed, a declined one puts the spinner's value back.
 */
class SizeTextCallback implements OrderCallback {

    final OeSizeSpinner$1 editor;
    final String text;

    SizeTextCallback(OeSizeSpinner$1 editor, String text) {
        this.editor = editor;
        this.text = text;
    }

    @Override
    public void onComplete(boolean ok) {
        if (!ok) {
            OeQuantitySpinner.fireValueChanged(editor.outer);
            return;
        }
        // Written through the document, so the availability check is not asked again.
        Document document = editor.getDocument();
        try {
            document.remove(0, document.getLength());
            document.insertString(0, text == null ? "" : text, null);
        } catch (BadLocationException e) {
            OeQuantitySpinner.fireValueChanged(editor.outer);
        }
    }
}
