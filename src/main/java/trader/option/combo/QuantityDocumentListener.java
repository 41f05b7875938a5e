package trader.option.combo;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/** Takes the delta the user types as the combo's target delta. */
class QuantityDocumentListener implements DocumentListener {
    final DeltaPricePanel panel;
    final OptionComboPanel owner;

    QuantityDocumentListener(DeltaPricePanel panel, OptionComboPanel owner) {
        this.panel = panel;
        this.owner = owner;
    }

    private void changed() {
        if (!panel.suppressed) {
            return;
        }
        String text = panel.quantityField.getText();
        try {
            int delta = text == null || text.trim().isEmpty() ? 0 : Integer.parseInt(text.trim().replace(",", ""));
            OptionComboPanel.managerOf(owner).setTargetDelta(delta);
        } catch (NumberFormatException e) {
            // not a number yet: the field keeps what was typed, the target stays
        }
    }

    @Override
    public void insertUpdate(DocumentEvent e) {
        changed();
    }

    @Override
    public void removeUpdate(DocumentEvent e) {
        changed();
    }

    @Override
    public void changedUpdate(DocumentEvent e) {
        changed();
    }
}
