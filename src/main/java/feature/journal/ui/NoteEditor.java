/*
 * Shows a journal entry's full text in a word-wrapping text area in the view's font, with Escape
 * bound to a close callback. destroy clears the callback and removes the binding, after which
 * Escape does nothing in this editor.
 */
package feature.journal.ui;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.util.function.Consumer;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.KeyStroke;

import feature.journal.JournalEntry;

import jutils.StringUtils;

/**
 * The in-place editor of a note card: the note's text in a text area; Escape closes it.
 */
class NoteEditor extends JPanel {
    private static final String CLOSE = "closeNoteEditor";

    private final JTextArea textArea = new JTextArea();
    /**
     * Not final so destroy can clear it; while it is null, Escape does nothing.
     */
    private Consumer<Void> onClose;

    NoteEditor(JournalEntry entry, ViewContext context, Consumer<Void> onClose) {
        super(new BorderLayout());
        this.onClose = onClose;
        setOpaque(false);
        textArea.setLineWrap(true);
        textArea.setWrapStyleWord(true);
        textArea.setFont(context.appearance().font());
        textArea.setText(StringUtils.nullToEmpty(entry.fullText()));
        // The binding is WHEN_FOCUSED, so Escape closes the editor only while the text area has
        // focus.
        textArea.getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), CLOSE);
        textArea.getActionMap().put(CLOSE, new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // The field is read when the key is pressed, not captured earlier, so a destroy
                // that ran before takes effect.
                Consumer<Void> callback = NoteEditor.this.onClose;
                if (callback != null) {
                    callback.accept(null);
                }
            }
        });
        add(textArea, BorderLayout.CENTER);
    }

    /** Drops the close key and the callback; the editor is not used again. */
    void destroy() {
        onClose = null;
        // The entry is removed from both the action map and the input map, so Escape no longer
        // resolves to this action.
        textArea.getActionMap().remove(CLOSE);
        textArea.getInputMap(JComponent.WHEN_FOCUSED).remove(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0));
    }
}
