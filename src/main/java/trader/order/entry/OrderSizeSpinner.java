package trader.order.entry;

import veldaren.spinner.JtsSpinnerModel;
import veldaren.spinner.OnFocusBehaviour;

/**
 * Order size spinner owned by a SizeOwner; only the id differs from the base class.
 */
class OrderSizeSpinner extends CashQtySpinnerBase {

    /**
     * Reference to the SizeOwner this spinner is part of.
     */
    final SizeOwner sizeOwner;

    /**
     * Construct new OrderSizeSpinner
     * 
     * @param sizeOwner_ SizeOwner contaning this spinner
     * @param model JtsSpinnerModel
     * @param focusBehaviour OnFocusBehaviour
     * @param qtyProvider QtyProvider
     */
    
    OrderSizeSpinner(SizeOwner sizeOwner_, JtsSpinnerModel model,
            OnFocusBehaviour focusBehaviour,
            QtyProvider qtyProvider) {
        super(model, focusBehaviour, qtyProvider);
        this.sizeOwner = sizeOwner_;
    }

    
    @Override
    protected String getSpinnerId() {
        // The base id is appended, giving "SizePanel#m_orderSize
        // SizePanel#JtsSizeSpinnerWithCashQty".
        return "SizePanel#m_orderSize " +
               super.getSpinnerId();
    }
}
