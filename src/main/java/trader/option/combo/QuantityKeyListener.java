package trader.option.combo;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/** Marks the delta field as typed into, so quotes no longer overwrite it. */
class QuantityKeyListener extends KeyAdapter {
    final DeltaPricePanel panel;
    final OptionComboPanel owner;

    QuantityKeyListener(DeltaPricePanel panel, OptionComboPanel owner) {
        this.panel = panel;
        this.owner = owner;
    }

    @Override
    public void keyTyped(KeyEvent e) {
        panel.suppressed = true;
    }
}
