package trader.option.combo;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/** Takes the net price the user types as the combo order's price and marks whether it is valid. */
class NetPriceDocumentListener implements DocumentListener {
    final DeltaPricePanel panel;
    final OptionComboPanel owner;

    NetPriceDocumentListener(DeltaPricePanel panel, OptionComboPanel owner) {
        this.panel = panel;
        this.owner = owner;
    }

    private void changed() {
        String text = panel.netPriceSpinner.getTextValue();
        if (!text.isEmpty()) {
            try {
                OptionComboPanel.managerOf(owner).setPendingAmount(Double.parseDouble(text.replace(",", "")));
            } catch (NumberFormatException e) {
                // not a number yet: the price stays as it was
            }
        }
        owner.updateTooltip();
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
