package feature.configure.order;

import javax.swing.event.DocumentListener;
import javax.swing.text.AbstractDocument;
import javax.swing.text.Document;

/**
 * Moves what listens to a size field's text when the field switches to another document, e.g.
 * when its size format changes.
 */
public final class SizeFormatSwitcher {

    private SizeFormatSwitcher() {
    }

    /** The listeners of the old document listen to the new one instead. */
    public static void moveListeners(AbstractDocument from, Document to) {
        if (from == null || to == null || from == to) {
            return;
        }
        for (DocumentListener listener : from.getDocumentListeners()) {
            from.removeDocumentListener(listener);
            to.addDocumentListener(listener);
        }
    }
}
