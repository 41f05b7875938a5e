/*
 * Quantity spinner whose step is reset from the contract's quantity step whenever an order is set
 * up or a default step is applied. Each override calls super first and then refresh, so a non-null
 * contract's step replaces the one just set. The constructor attaches a QuantitySpinnerListener
 * and registers the spinner with its support.
 */
package norveza;

import norrivio.Attribute;

import javax.swing.text.BadLocationException;

import jclient.Contract2;
import jclient.Order;

import jutils.Quantity;
import jutils.StringUtils;

import trader.common.tag.Tags;

import veldaren.spinner.JtsOrderSpinner;

/**
 * Quantity spinner of the click trader; its step follows the current contract.
 */
class ClickTraderSpinnerField extends JtsOrderSpinner {

    final ClickTrader clickTrader;

    public ClickTraderSpinnerField(ClickTrader clickTrader) {
        super(Tags.QUANTITY, 17);
        this.clickTrader = clickTrader;
        addChangeListener(new QuantitySpinnerListener(this, clickTrader));
        getSupport().register(this);
    }

    /**
     * Reads the whole editor document and trims it: blank text gives Quantity.EMPTY, a failed
     * document read gives Quantity.INVALID, and anything else is handed to Quantity.parse.
     */
    private Quantity parseText() {
        try {
            String s = getEditorDocument().getText(0, getEditorDocument().getLength());
            s = s.trim();
            if (StringUtils.isNotEmpty((s)))
                return Quantity.parse(s);
            return Quantity.EMPTY;
        } catch (BadLocationException ex) {
            return Quantity.INVALID;
        }
    }

    @Override
    public void setupOrder(Order order, Attribute<?> holder) {
        super.setupOrder(order, holder);
        refresh(order.getContract());
    }

    @Override
    public void defaultStep(Contract2 contract, int step) {
        super.defaultStep(contract, step);
        refresh(contract);
    }

    @Override
    public void defaultStep(Contract2 contract, double step) {
        super.defaultStep(contract, step);
        refresh(contract);
    }

    private void refresh(Contract2 contract) {
        // A null contract leaves the current step unchanged.
        if (!Contract2.isNull(contract)) {
            setStep(contract.getQuantityStep());
        }
    }

}
