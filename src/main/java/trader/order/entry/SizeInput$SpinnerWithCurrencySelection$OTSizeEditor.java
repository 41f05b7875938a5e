package trader.order.entry;

import javax.swing.JSpinner;

/**
 * Editor of the size spinner of a size input that offers a currency choice; it keeps the order of
 * the spinner for its quantity popups.
 */
class SizeInput$SpinnerWithCurrencySelection$OTSizeEditor extends SizePanel$JtsSizeSpinnerWithCashQty$SizeEditor {

    SizeInput$SpinnerWithCurrencySelection$OTSizeEditor(CashQtySpinner outer, JSpinner spinner) {
        super(outer, spinner);
        order(outer.getOrder());
    }
}
