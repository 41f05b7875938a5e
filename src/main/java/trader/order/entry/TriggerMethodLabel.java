package trader.order.entry;

import javax.swing.JLabel;

import ji18n.Language;

/**
 * The label of the trigger method choice: how the price that triggers a stop order is read.
 */
public class TriggerMethodLabel extends JLabel {

    public TriggerMethodLabel() {
        super(Language.translate("Trigger Method"));
        setToolTipText(Language.translate("The price the stop is triggered by"));
    }
}
