/*
 * Size spinner bound to a SizeInput that decides whether an edited value is passed on to the order
 * or held back. onValueChanged skips empty values while the focus behaviour is enabled and skips
 * the FILLED type. It also holds back LEAVES and TOTAL_QTY changes on cash-quantity or
 * percent-limit orders while percent or cash is selected; every other change goes to the base
 * class handling. Size, id, input type and order entry are all read through static SizeInput
 * helpers on the held sizeInput. cashQuantityChanged writes the total quantity back to the order,
 * and setPercentQuantityValue acts only for LEAVES.
 */
package trader.order.entry;

import java.awt.Component;

import javax.swing.JComponent;
import javax.swing.SpinnerModel;

import feature.market.CashQuantityRules;
import veldaren.spinner.JtsSpinnerModel;
import veldaren.spinner.OnFocusBehaviour;
import jutils.Quantity;
import jutils.StringUtils;
import trader.common.ValidationException;
import trader.order.pcttoggle.PercentQtyToggle;
import trader.order.pcttoggle.PercentSharesQuantity;

/**
 * SpinnerWithCurrencySelection
 */
public final class CashQtySpinner extends CashQtySpinnerBase {

    /**
     * Reference to current SizeInput this spinner is part of.
     */
    final SizeInput sizeInput;

    
    /**
     * The helper is built from this spinner itself, so it can only be set once the base
     * constructor has stored the model, focus behaviour and quantity provider.
     */
    private CashQtySpinner(SizeInput sizeInput_, JtsSpinnerModel model,
            OnFocusBehaviour focusBehaviour,
            QtyProvider qtyProvider) {
        super(model, focusBehaviour, qtyProvider);
        this.sizeInput = sizeInput_;
        this.setHelper(ComponentHelper.forComponent((Component) this));
    }

    
    @Override
    protected void onValueChanged() {
        // An empty value while the focus behaviour is enabled returns here and never reaches the
        // base validation.
        if ((onFocusBehaviour() != null) &&
                onFocusBehaviour().isEnabled() &&
                StringUtils.isEmptyValue(getValue())) {
            return;
        }
        if (getSizeInputType() == 
            SizeInput$SizeInputType.FILLED) {
            // The filled quantity is not changed from here.
            return;
        }

        // The cash check runs only when an order exists and the type is LEAVES or TOTAL_QTY; all
        // other cases fall through to the base handling.
        if (getOrder() != null) {
            boolean isCashQuantity = false;
            if (getSizeInputType() == 
                SizeInput$SizeInputType.LEAVES ||
                    getSizeInputType() == 
                    SizeInput$SizeInputType.TOTAL_QTY) {
                // The order counts as cash either by CashQuantityRules or by a percent limit on
                // its record. A percent-limit order with the percent toggle selected returns; the
                // same order with neither toggle nor cash popup selected goes on to the base
                // class.
                isCashQuantity =
                        CashQuantityRules.isCashQuantityOrder(
                                SizeInput.getOrderEntry(sizeInput).getOrderRecord());

                if (!isCashQuantity) {
                    isCashQuantity = PercentQtyToggle.hasPercentLimit(
                        SizeInput.getOrderEntry(sizeInput).getOrderRecord());
                }

                if (isCashQuantity &&
                        ((sizeInput.getPercentToggle() != null &&
                          sizeInput.getPercentToggle().isPercentSelected()) ||
                         (sizeInput.getSharesAndDollarPopup() != null &&
                          sizeInput.getSharesAndDollarPopup().isCashSelected()))) {
                    // the value change is suppressed while a cash or percent
                    // quantity is selected
                    return;
                }
            }
        }
        // The base class validates through the quantity provider, forces an update when the order
        // has a percent limit, and reverts to the last valid value on a ValidationException.
        super.onValueChanged();
    }

    @Override
    public int getDisplaySize() {
        // computeDisplaySize receives getBaseSize, which reports the text field's columns, or 0
        // when the field is no JTextField.
        return SizeInput.computeDisplaySize(sizeInput, this, this::getBaseSize);
    }

    
    @Override
    protected String getSpinnerId() {
        // The suffix keeps this id apart from the "_WOCQ" spinner under the same SizeInput prefix.
        return SizeInput.getNamePrefix(sizeInput) + "_CQ";
    }

    
    @Override
	protected JComponent createEditor(SpinnerModel model) {
		return new SizeInput$SpinnerWithCurrencySelection$OTSizeEditor(this, this);
	}

    /**
     * Return SizeInput contaning this spinner.
     * 
     * @return SizeInput
     */
    public SizeInput getSizeInput() {
        return sizeInput;
    }

    
    @Override
    public SizeInput$SizeInputType getSizeInputType() {
        return SizeInput.getInputType(sizeInput);
    }

    public SizeInput$SizeInputType getInputType() {
        return getSizeInputType();
    }

    public SizeInput$SizeInputType inputType() {
        return getSizeInputType();
    }

    /** The order entry form holding this spinner. */
    public OrderEntry getOrderEntry() {
        return SizeInput.getOrderEntry(sizeInput);
    }

    public OrderEntry orderEntry() {
        return getOrderEntry();
    }

    /**
     * Notification about change in the values needed for cash quantity.
     */
    
    @Override
    public void cashQuantityChanged(Quantity quantity) {
        // Only TOTAL_QTY writes, and only if the quantity is a valid cash amount, the order is
        // neither cash nor percent, or a total is already set. For example, a percent order with a
        // blank total and a share quantity writes nothing.
        if (getSizeInputType() ==
                SizeInput$SizeInputType.TOTAL_QTY &&
                ((Quantity.isValid(quantity) && quantity.isCash()) ||
                 (!getOrder().isCashOrder() && !getOrder().isPercentOrder()) ||
                 !StringUtils.isBlank(
                        getOrder().getAttributes().getTotalQuantity()))) {
            // The quantity is stored as formatted text, then the updater refreshes the order by
            // its id.
            getOrder().getAttributes()
                    .setTotalQuantity(StringUtils.format(quantity));
            SizeInput.getApplication()
                    .getOrderServices()
                    .getOrderUpdater().refresh(getOrder().getOrderId());
        }
    }

    /**
     * Called when the percentage used for a cash quantity order changes.
     * 
     * @param v PercentSharesQuantity
     */
    
    @Override
    public void setPercentQuantityValue(PercentSharesQuantity v)
            throws ValidationException {
        // Unlike the base class, which always stores the percent, other input types return without
        // touching the order.
        if (getSizeInputType() !=
                SizeInput$SizeInputType.LEAVES) {
            return;
        }

        // The trace check avoids building the arguments when tracing is off.
        if (SizeInput.getLogger().isTraceEnabled()) {
            SizeInput.getLogger().trace(
		"SpinnerWithCurrencySelection-setPercentQuantityValue: " +
                            "identityHashCode={} , sizeInputType={}, v={}",
                            System.identityHashCode(this),
                            getSizeInputType(),
                            v);
	}

        PercentQtyToggle.setPercentQty(getOrder(), v, true);
    }

    /**
     * This gives the method reference access to the inherited size, which computeDisplaySize
     * cannot call through super.
     */
    private int getBaseSize() {
        return super.getDisplaySize();
    }
}
