/*
 * Listens for key presses and acts only on Escape, calling the owner panel's resetChainView; every
 * other key passes through untouched.
 */
package feature.optionseries;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/** Escape in the strategy title popup closes it. */
class PopupEscapeListener extends KeyAdapter {

    final OptionStrategySelectionPanel owner;

    PopupEscapeListener(OptionStrategySelectionPanel owner) {
        this.owner = owner;
    }

    @Override
    public void keyPressed(KeyEvent e) {
        if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
            owner.resetChainView();
            // Consumed so later listeners do not also handle this Escape.
            e.consume();
        }
    }
}
