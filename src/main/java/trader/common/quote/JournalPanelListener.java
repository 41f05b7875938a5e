package trader.common.quote;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JComponent;

/**
 * Watches the keys typed into the element picker's editor: the model holds a letter typed
 * before the editor opened so it is not lost (QuoteModel.onKeyTyped).
 */
class JournalPanelListener extends KeyAdapter {
    final QuoteModel model;
    final JComponent editor;

    JournalPanelListener(QuoteModel model, JComponent editor) {
        this.model = model;
        this.editor = editor;
    }

    @Override
    public void keyTyped(KeyEvent event) {
        if (event.getSource() == editor) {
            model.onKeyTyped(event);
        }
    }
}
