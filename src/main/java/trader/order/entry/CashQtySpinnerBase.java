package trader.order.entry;

import javax.swing.JComponent;
import javax.swing.SpinnerModel;

import norrivio.attribs.format.OrderSizeDocument;
import jclient.Contract2;
import jclient.record.KeepAlivePreference;
import veldaren.spinner.ContractSpinnerModel;
import veldaren.spinner.JtsSpinner;
import veldaren.spinner.JtsSpinnerModel;
import veldaren.spinner.OnFocusBehaviour;
import feature.market.CashQuantityRules;
import jutils.JtsDocument;
import jutils.Quantity;
import jutils.StringUtils;
import trader.common.ValidationException;
import trader.order.pcttoggle.PercentQtyToggle;
import trader.order.pcttoggle.PercentSharesQuantity;

/**
 * Size spinner that validates through an optional QtyProvider and leaves an empty edit uncommitted
 * while the focus behaviour is enabled.
 */
class CashQtySpinnerBase extends JtsSpinner {

    private final OnFocusBehaviour focusBehaviour;
    private final QtyProvider qtyProvider;
    /** Set while the user is typing a size, so a concurrent update does not overwrite it. */
    private volatile boolean sizeEditing;

    public boolean isSizeEditing() {
        return sizeEditing;
    }

    public void setSizeEditing(boolean editing) {
        this.sizeEditing = editing;
    }

    /** Names the spinner and finds its window; set once the spinner knows its id. */
    private ComponentHelper helper;

    void setHelper(ComponentHelper helper) {
        this.helper = helper;
    }

    ComponentHelper getHelper() {
        return helper;
    }

    
    OnFocusBehaviour onFocusBehaviour() {
        return focusBehaviour;
    }

    
    public CashQtySpinnerBase(JtsSpinnerModel model, OnFocusBehaviour focusBehaviour,
            QtyProvider qtyProvider) {
        super(model);
        this.focusBehaviour = focusBehaviour;
        this.qtyProvider = qtyProvider;
    }

    
    @Override
    protected JComponent createEditor(SpinnerModel model) {
		return new SizePanel$JtsSizeSpinnerWithCashQty$SizeEditor(this, this);
	}

    
    @Override
    protected JtsDocument createDocument() {
        // Without a model there is no contract to inspect, so the default document is kept.
        if (getJtsModel() == null) {
            return super.createDocument();
        }

        Contract2 c = ((ContractSpinnerModel) getJtsModel()).getContract();
        // An undefined contract gets no document at all.
        if (Contract2.isUndefined(c)) {
            return null;
        }
        // An OrderSizeDocument is built only when the cash quantity is rejected and the record
        // currency is blank; every other case returns null.
        boolean isCashQuantity = CashQuantityRules.isCashQuantityRejected(c,
                getSizeValue());
        if (isCashQuantity) {
            if (StringUtils.isBlank(c.getRecordHolder()
                    .getRecord(KeepAlivePreference.AS_IS)
                    .getCurrency())) {
                return new OrderSizeDocument(
                        getOrder(), true);
            }
        }
        return null;
    }

    
    @Override
    public void finishEdit(boolean transferFocus_useless) {
        // A blank editor with enabled focus behaviour is not committed, so the spinner keeps its
        // current value.
        if ((focusBehaviour != null) &&
                focusBehaviour.isEnabled() &&
                StringUtils.isEmptyText(getEditorText())) {
            return;
        }

        super.finishEdit(transferFocus_useless);
    }

    
    @Override
    protected void onValueChanged() {
        // Without a provider there is nothing to validate, so the change passes straight on.
        if (qtyProvider == null) {
            super.onValueChanged();
            return;
        }
        try {
            qtyProvider.validate();
            // A percent limit on the order forces an update of the quantity.
            if (PercentQtyToggle.getPctLimitValue(getOrder(), true) != null) {
                super.forceUpdate(true);
            } else {
                super.onValueChanged();
            }
        } catch (ValidationException ex) {
            // On a failed validation the user sees the message and the spinner goes back to the
            // provider's last valid value.
            StringUtils.showError(getParent(), ex.getUserMessage());
            revertTo(qtyProvider.getLastValidValue());
        }
    }

    
    @Override
    protected String getSpinnerId() {
        return "SizePanel#JtsSizeSpinnerWithCashQty";
    }

    /** The order entry the spinner sits in: its nearest enclosing component that is one. */
    protected OrderEntry getSizeValue() {
        for (java.awt.Container c = getParent(); c != null; c = c.getParent()) {
            if (c instanceof OrderEntry) {
                return (OrderEntry) c;
            }
        }
        return qtyProvider instanceof OrderEntry ? (OrderEntry) qtyProvider : null;
    }

    /** The size this spinner edits; a plain order size spinner edits the order's total size. */
    public SizeInput$SizeInputType getSizeInputType() {
        return SizeInput$SizeInputType.TOTAL_QTY;
    }

    /** Columns the editor shows. */
    public int getDisplaySize() {
        javax.swing.text.JTextComponent field = getTextField();
        return field instanceof javax.swing.JTextField ? ((javax.swing.JTextField) field).getColumns() : 0;
    }

    /** Called when the values behind a cash quantity change: the editor text is rewritten. */
    public void cashQuantityChanged(Quantity quantity) {
        forceUpdate(true);
    }

    /** Called when the percent of a cash quantity order changes: stores it on the order. */
    public void setPercentQuantityValue(PercentSharesQuantity v) throws ValidationException {
        PercentQtyToggle.setPercentQty(getOrder(), v, true);
    }
}
