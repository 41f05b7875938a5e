/*
 * Size spinner for a SizeInput without currency selection. It takes its cash setting, input type,
 * id prefix and display size from static SizeInput helpers, so the empty-value checks inherited
 * from SizeSpinnerBase follow the SizeInput's current setting.
 */
package trader.order.entry;

import java.awt.Component;

import javax.swing.JComponent;
import javax.swing.SpinnerModel;

import veldaren.spinner.JtsSpinnerEditor;
import veldaren.spinner.JtsSpinnerModel;
import veldaren.table.JtsHotListPopupCloser;

/**
 * SpinnerWithoutCurrencySelection
 */
final class SizeSpinnerWithoutCashQty extends SizeSpinnerBase {

    /**
     * Reference to current SizeInput this spinner is part of.
     */
    final SizeInput sizeInput;

    
    private SizeSpinnerWithoutCashQty(SizeInput sizeInput_, JtsSpinnerModel model) {
        super(model);
        this.sizeInput = sizeInput_;
        this.setHelper(ComponentHelper.forComponent((Component) this));
    }

    
    @Override
    protected JComponent createEditor(SpinnerModel model) {
        // This builds its own editor instead of the inherited one, so it attaches the popup closer
        // itself.
        JtsSpinnerEditor r = new SizeInput$SpinnerWithoutCurrencySelection$Editor(this, this);
        r.addFocusListener(
                new JtsHotListPopupCloser(r::hotListPopup));
        return r;
    }

    
    @Override
    protected boolean isCashQtyEnabled() {
        // The setting is read on each call, so a change to it takes effect at the next edit.
        return SizeInput.getCashQtySetting(sizeInput).isEnabled();
    }

    @Override
    public int getDisplaySize() {
        return SizeInput.computeDisplaySize(sizeInput, this, this::getBaseSize);
    }

    
    @Override
    protected String getSpinnerId() {
        // The suffix keeps this id apart from the "_CQ" spinner under the same prefix.
        return SizeInput.getNamePrefix(sizeInput) + "_WOCQ";
    }

    
    @Override
    public SizeInput$SizeInputType getSizeInputType() {
        return SizeInput.getInputType(sizeInput);
    }

    private int getBaseSize() {
        return super.getDisplaySize();
    }
}
