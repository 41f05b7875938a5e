package feature.journal.ui;

import javafx.embed.swing.JFXPanel;

/**
 * The Swing panel the journal editor's JavaFX scene is shown in.
 */
class GatewayFrame extends JFXPanel {
    private final JournalEditorPanel owner;

    GatewayFrame(JournalEditorPanel owner) {
        this.owner = owner;
        setOpaque(false);
    }

    JournalEditorPanel getOwner() {
        return owner;
    }
}
