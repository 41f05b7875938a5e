package feature.roe;

import javax.swing.JTextField;
import javax.swing.SwingConstants;

/**
 * A price typed into the order panel; blank or unreadable text reads as Double.MAX_VALUE, the mark
 * of a price that is not set.
 */
class OrderPriceField extends JTextField {

    OrderPriceField() {
        super(8);
        setHorizontalAlignment(SwingConstants.RIGHT);
    }

    double getValue() {
        String text = getText().trim().replace(",", "");
        if (text.isEmpty()) {
            return Double.MAX_VALUE;
        }
        try {
            return Double.parseDouble(text);
        } catch (NumberFormatException e) {
            return Double.MAX_VALUE;
        }
    }

    /** Shows the price; Double.MAX_VALUE clears the field. */
    void setValue(double price) {
        setText(price == Double.MAX_VALUE || Double.isNaN(price) ? "" : String.valueOf(price));
    }
}
