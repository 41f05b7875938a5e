/*
 * Commits the outer spinner's typed size whenever Enter is pressed.
 */
package trader.order.entry;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JSpinner;

import veldaren.spinner.JtsSpinnerEditor;

/**
 * Editor of a size spinner without currency choice: Enter commits the typed size.
 */
class SizeInput$SpinnerWithoutCurrencySelection$Editor extends JtsSpinnerEditor {

    final SizeSpinnerWithoutCashQty outer;

    SizeInput$SpinnerWithoutCurrencySelection$Editor(SizeSpinnerWithoutCashQty outer, JSpinner spinner) {
        super(spinner);
        this.outer = outer;
        addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent evt) {
                // The event is not consumed, so other listeners still receive Enter.
                if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
                    outer.commitEdit();
                }
            }
        });
    }
}
