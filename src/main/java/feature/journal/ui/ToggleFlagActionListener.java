package feature.journal.ui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import veldaren.contract.ContractComboEditor;

/**
 * Shows the contract of the dialog's combo in full while the pointer is over the combo and by
 * ticker again when it leaves.
 */
class ToggleFlagActionListener extends MouseAdapter {

    final QuoteElementDialog dialog;
    final ContractComboEditor combo;
    final ContractDisplayState spec;

    ToggleFlagActionListener(QuoteElementDialog dialog, ContractComboEditor combo, ContractDisplayState spec) {
        this.dialog = dialog;
        this.combo = combo;
        this.spec = spec;
    }

    @Override
    public void mouseEntered(MouseEvent e) {
        toggle(true);
    }

    @Override
    public void mouseExited(MouseEvent e) {
        toggle(false);
    }

    private void toggle(boolean full) {
        if (spec.isFull() != full) {
            spec.setFull(full);
            combo.repaint();
        }
    }
}
