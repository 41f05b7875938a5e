package trader.option.combo;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/** Takes the stock price the user types in place of the market's. */
class StockPriceDocumentListener implements DocumentListener {
    final DeltaPricePanel panel;
    final OptionComboPanel owner;

    StockPriceDocumentListener(DeltaPricePanel panel, OptionComboPanel owner) {
        this.panel = panel;
        this.owner = owner;
    }

    private void changed() {
        if (!panel.stockPriceSpinner.isModified()) {
            return;
        }
        String text = panel.stockPriceSpinner.getTextValue();
        try {
            double price = text.isEmpty() ? Double.NaN : Double.parseDouble(text.replace(",", ""));
            OptionComboPanel.managerOf(owner).setStockPriceOverride(price);
        } catch (NumberFormatException e) {
            // not a number yet: the market's price stays in use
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
