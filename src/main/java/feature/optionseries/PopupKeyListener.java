package feature.optionseries;

import java.awt.Window;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * Keys of a strategy popup: Escape closes it and hands the focus back to the window the quick
 * order bar is in.
 */
class PopupKeyListener extends KeyAdapter {

    final OptionStrategySelectionPanel owner;
    final Window window;

    PopupKeyListener(OptionStrategySelectionPanel owner, Window window) {
        this.owner = owner;
        this.window = window;
    }

    @Override
    public void keyPressed(KeyEvent e) {
        if (e.getKeyCode() != KeyEvent.VK_ESCAPE) {
            return;
        }
        owner.resetChainView();
        if (window != null) {
            window.toFront();
            owner.requestFocusInWindow();
        }
        e.consume();
    }
}
