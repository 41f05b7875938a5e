/*
 * Shows one row for the owning OptionComboPanel: an integer delta field, a net option price
 * spinner and a stock price spinner, each with a listener that gets both this panel and the owner.
 * The owner pushes values in through setValues and quotes through onQuote. Both skip fields the
 * user has edited, using the spinners' modified flags and the suppressed flag. reset clears those
 * flags before it blanks the fields.
 */
package trader.option.combo;

import java.awt.Color;
import java.lang.ref.WeakReference;

import javax.swing.Box;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

import jclient.Contract2;
import jclient.Order;

import veldaren.SpacingLayout;
import veldaren.spinner.ValueSpinner;

import jutils.StringUtils;

import trader.common.document.JtsTextField;
import trader.common.tag.TagLabel;

class DeltaPricePanel extends JPanel {

    final OptionComboPanel owner;
    boolean suppressed;
    JtsTextField quantityField;
    ValueSpinner netPriceSpinner;
    /**
     * Default background of the net price spinner, read before anything recolours it;
     * OptionComboPanel.updateTooltip puts it back once the price is valid again.
     */
    Color background;
    ValueSpinner stockPriceSpinner;
    /**
     * Contract of the last quote that retargeted the net price spinner, compared by identity in
     * onQuote. It starts as Contract2.priceKey. If the referenced contract is collected, get()
     * gives null, so the next non-null quote retargets the spinner again.
     */
    WeakReference<Contract2> lastCombo;

    public DeltaPricePanel(OptionComboPanel owner) {
        this.quantityField = JtsTextField.createInt(8, true);
        this.netPriceSpinner = new DoubleSpinner(null);
        this.background = this.netPriceSpinner.getDefaultBackground();
        this.stockPriceSpinner = new DoubleSpinner(null);
        this.lastCombo = new WeakReference<>(Contract2.priceKey);
        this.owner = owner;
        this.quantityField.addKeyListener(new QuantityKeyListener(this, owner));
        this.setLayout(new SpacingLayout(5));
        this.setBorder(new EmptyBorder(5, 10, 0, 0));
        this.quantityField.getDocument().addDocumentListener(
                new QuantityDocumentListener(this, owner));
        this.stockPriceSpinner.getTextDocument().addDocumentListener(
                new StockPriceDocumentListener(this, owner));
        this.netPriceSpinner.getTextDocument().addDocumentListener(
                new NetPriceDocumentListener(this, owner));
        this.quantityField.putClientProperty("IgnoreDeepBg", Boolean.TRUE);
        this.netPriceSpinner.putClientProperty("IgnoreDeepBg", Boolean.TRUE);
        this.stockPriceSpinner.putClientProperty("IgnoreDeepBg", Boolean.TRUE);
        this.add(new TagLabel("Delta"));
        this.quantityField.setBackground(Color.WHITE);
        this.add(this.quantityField);
        this.add(OptionComboPanel.spacer(10));
        this.add(new TagLabel("Net_option_price"));
        this.add(this.netPriceSpinner);
        this.add(OptionComboPanel.spacer(10));
        this.add(new TagLabel("Stock_price"));
        this.add(this.stockPriceSpinner);
        this.add(Box.createHorizontalGlue());
    }

    /**
     * Clears the suppressed and modified flags first so later setValues and onQuote calls may
     * write again. It then blanks the delta and stock fields and runs onQuote with Order.EMPTY to
     * reset the net price spinner's input state.
     */
    public void reset() {
        this.suppressed = false;
        this.stockPriceSpinner.setModified(false);
        this.netPriceSpinner.setModified(false);
        this.quantityField.setText("");
        this.stockPriceSpinner.setTextValue("");
        this.onQuote(Order.EMPTY);
    }

    /**
     * The delta is written only when not suppressed and the owner is editable. The stock price is
     * written only while the user has not edited its spinner. For example, setValues(3, 100.0)
     * after the user typed 101.5 sets the delta to 3 and keeps 101.5.
     */
    public void setValues(final int deltaValue, final double stockPrice) {
        if (!this.suppressed && OptionComboPanel.hasPerformanceState(this.owner)) {
            this.quantityField.setText(deltaValue);
        }
        if (!this.stockPriceSpinner.isModified()) {
            this.stockPriceSpinner.setValue(stockPrice);
        }
    }

    void onQuote(final Order quote) {
        if (OptionComboPanel.hasPerformanceState(this.owner)) {
            if (!Order.isNull(quote) && this.lastCombo.get() != quote.getContract()) {
                this.lastCombo = new WeakReference<>(quote.getContract());
                // The typed text is read before setContract, so the restore task gets the value
                // from before the spinner is retargeted.
                final String netPriceStr = this.netPriceSpinner.getTextValue();
                boolean pricePressed = OptionComboPanel.tablePanelOf(this.owner).isPricePressed();
                this.netPriceSpinner.setContract(quote.getContract());
                if (!pricePressed && StringUtils.isNotEmpty(netPriceStr)) {
                    // keep the price the user typed for the new contract
                    StringUtils.runOnEdt(new NetPriceRestoreTask(this, netPriceStr));
                } else if (!this.netPriceSpinner.isModified()) {
                    this.netPriceSpinner.setValue(quote.getPrice());
                }
            }
        }
        // Runs for every quote, editable or not, so the net price accepts input only while the
        // quote is not null by Order.isNull.
        this.netPriceSpinner.setInputEnabled(!Order.isNull(quote));
    }

}
