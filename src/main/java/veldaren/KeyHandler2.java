package veldaren;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * Lets the user pick an order type or algorithm by typing the start of its name while the combo
 * has the focus.
 */
class KeyHandler2 extends KeyAdapter {

    private final AlgorithmComboBox combo;

    KeyHandler2(AlgorithmComboBox combo) {
        this.combo = combo;
    }

    @Override
    public void keyTyped(KeyEvent e) {
        char c = e.getKeyChar();
        if (Character.isLetterOrDigit(c) && !e.isControlDown() && !e.isAltDown() && !e.isMetaDown()) {
            KeyHandler.selectByTyping(combo, String.valueOf(c));
            e.consume();
        }
    }
}
