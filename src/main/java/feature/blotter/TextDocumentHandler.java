package feature.blotter;

import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Edits of the volume field of a blotter filter panel: the volume is checked again against the
 * panel's destinations once the edit is complete.
 */
class TextDocumentHandler implements DocumentListener {

    final BlotterFilterPanel owner;

    TextDocumentHandler(BlotterFilterPanel owner) {
        this.owner = owner;
    }

    @Override
    public void insertUpdate(DocumentEvent e) {
        volumeChanged();
    }

    @Override
    public void removeUpdate(DocumentEvent e) {
        volumeChanged();
    }

    @Override
    public void changedUpdate(DocumentEvent e) {
        volumeChanged();
    }

    private void volumeChanged() {
        SwingUtilities.invokeLater(() -> BlotterFilterPanel.requestRevalidation(owner));
    }
}
