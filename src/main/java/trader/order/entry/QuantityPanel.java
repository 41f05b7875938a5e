package trader.order.entry;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

import talnozo.Fraction;

/** The size fields: shares, cash amount or percent, and the spinner the shares are typed in. */
public class QuantityPanel extends JPanel {
    private static final long serialVersionUID = 1L;

    private final JSpinner spinner = new JSpinner(new SpinnerNumberModel(0d, 0d, Double.MAX_VALUE, 1d));
    private Fraction quantity = Fraction.UNSET;
    private Fraction cashQuantity = Fraction.UNSET;
    private Fraction percentQuantity = Fraction.UNSET;
    private boolean readOnly;
    private boolean wholeOnly;

    public QuantityPanel() {
        super(new BorderLayout());
        add(spinner, BorderLayout.CENTER);
    }

    public JSpinner spinner() {
        return spinner;
    }

    public boolean isReadOnly() {
        return readOnly;
    }

    public void setReadOnly(boolean readOnly) {
        this.readOnly = readOnly;
        spinner.setEnabled(!readOnly);
    }

    /** Whether only whole shares may be typed. */
    public boolean isWholeOnly() {
        return wholeOnly;
    }

    public void setWholeOnly(boolean wholeOnly) {
        this.wholeOnly = wholeOnly;
    }

    /** The shares typed; UNSET when the size is given as cash or percent. */
    public Fraction quantity() {
        return quantity;
    }

    public Fraction cashQuantity() {
        return cashQuantity;
    }

    public Fraction percentQuantity() {
        return percentQuantity;
    }

    /** Sets the shares, cash amount and percent at once; the spinner shows the shares when set. */
    public void setQuantities(Fraction shares, Fraction cash, Fraction percent) {
        quantity = shares == null ? Fraction.UNSET : shares;
        cashQuantity = cash == null ? Fraction.UNSET : cash;
        percentQuantity = percent == null ? Fraction.UNSET : percent;
        if (quantity.hasValue()) {
            spinner.setValue(quantity.toDouble());
        }
    }
}
