package trader.option.chain;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Told when the expiries or months radio is picked; enables the inputs of the picked mode.
 */
class ExpiryModeListener implements ActionListener {
    final OptionChainPanel owner;

    ExpiryModeListener(OptionChainPanel panel) {
        owner = panel;
    }

    public void actionPerformed(ActionEvent event) {
        OptionChainPanel.updateEnabledFor(owner);
    }
}
