package feature.roe;

import javax.swing.JLabel;

import trader.common.exp2ltd.ExpiryLabelFormatter;

/**
 * The caption of an order panel's expiry box: "Expiry" or "Last Trading Day", as the definition
 * labels its expiries.
 */
class ExpiryLabel extends JLabel {

    private ExpiryLabelFormatter formatter = ExpiryLabelFormatter.EXPIRY;

    ExpiryLabel() {
        setText(formatter.getText());
    }

    ExpiryLabelFormatter getFormatter() {
        return formatter;
    }

    void setFormatter(ExpiryLabelFormatter formatter) {
        this.formatter = formatter != null ? formatter : ExpiryLabelFormatter.EXPIRY;
        setText(this.formatter.getText());
    }
}
