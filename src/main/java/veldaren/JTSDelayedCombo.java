package veldaren;

import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;

import javax.swing.Timer;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.Document;

/**
 * A combo field that reports a typed value once typing pauses: an action event is fired when the
 * text has not changed for a short while, so listeners are not run on every key.
 */
public class JTSDelayedCombo extends JTSCombo<String> {

    private static final int COMMIT_DELAY_MS = LONG_DELAY_MS;

    private final Timer commitTimer;
    private final DocumentListener typingListener = new DocumentListener() {
        @Override
        public void insertUpdate(DocumentEvent e) {
            restart();
        }

        @Override
        public void removeUpdate(DocumentEvent e) {
            restart();
        }

        @Override
        public void changedUpdate(DocumentEvent e) {
            restart();
        }
    };

    public JTSDelayedCombo() {
        super();
        commitTimer = new Timer(COMMIT_DELAY_MS, this::commit);
        commitTimer.setRepeats(false);
        getDocument().addDocumentListener(typingListener);
        addPropertyChangeListener("document", this::documentChanged);
    }

    private void documentChanged(PropertyChangeEvent e) {
        if (e.getOldValue() instanceof Document) {
            ((Document) e.getOldValue()).removeDocumentListener(typingListener);
        }
        if (e.getNewValue() instanceof Document) {
            ((Document) e.getNewValue()).addDocumentListener(typingListener);
        }
    }

    private void restart() {
        if (commitTimer != null && isFocusOwner()) {
            commitTimer.restart();
        }
    }

    private void commit(ActionEvent e) {
        postActionEvent();
    }

    @Override
    public void setText(String text) {
        super.setText(text);
        // text set by the program is not a typed value
        if (commitTimer != null) {
            commitTimer.stop();
        }
    }
}
