package trader.order.entry;

import javax.swing.JSpinner;

import veldaren.spinner.JtsSpinnerEditor;

/**
 * Editor of a size spinner with cash quantity: Enter or Tab hands the key to an open cash
 * quantity popup, marks the spinner as being edited and moves the focus on.
 */
class SizePanel$JtsSizeSpinnerWithCashQty$SizeEditor extends JtsSpinnerEditor {

    /** The spinner whose size this editor edits. */
    final CashQtySpinnerBase outer;

    SizePanel$JtsSizeSpinnerWithCashQty$SizeEditor(CashQtySpinnerBase outer, JSpinner spinner) {
        super(spinner);
        this.outer = outer;
        addKeyListener(new SizeEditorKeyListener(this, outer));
    }
}
