package feature.tradeatsettlement;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JButton;

/**
 * The action of the trade at settlement dialog's button: it saves the chosen option and closes
 * the dialog.
 */
final class SubmitAction extends AbstractAction {
    private final TradeAtSettlementDialog dialog;

    SubmitAction(TradeAtSettlementDialog dialog, String label) {
        super(label);
        this.dialog = dialog;
    }

    /** A button that runs this action. */
    JButton toButton() {
        return new JButton(this);
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        TradeAtSettlementDialog.submit(dialog);
    }
}
