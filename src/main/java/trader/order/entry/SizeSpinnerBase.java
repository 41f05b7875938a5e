/*
 * Abstract base for size spinners that have no quantity provider. Subclasses say whether cash
 * quantity is enabled and which input type they edit. When it is enabled, empty editor text or an
 * empty value ends the edit or the change without committing. The hot list is trimmed to entries
 * not above the current size, and the editor gets a popup closer on focus.
 */
package trader.order.entry;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;

import javax.swing.JComponent;
import javax.swing.SpinnerModel;

import jutils.Quantity;
import jutils.StringUtils;
import veldaren.spinner.JtsSpinner;
import veldaren.spinner.JtsSpinnerEditor;
import veldaren.spinner.JtsSpinnerModel;
import veldaren.table.JtsHotListPopupCloser;

/**
 * See SpinnerWithCurrencySelection
 */
public abstract class SizeSpinnerBase extends JtsSpinner {

    
    protected abstract boolean isCashQtyEnabled();

    /** The size this spinner edits. */
    public abstract SizeInput$SizeInputType getSizeInputType();

    /** Columns the editor shows. */
    public int getDisplaySize() {
        // The column count comes from the text field, and is 0 when that field is not a
        // JTextField.
        javax.swing.text.JTextComponent field = getTextField();
        return field instanceof javax.swing.JTextField ? ((javax.swing.JTextField) field).getColumns() : 0;
    }

    /**
     * Constructor
     * 
     * @param model JtsSpinnerModel
     */
    public SizeSpinnerBase(JtsSpinnerModel model) {
        super(model);
    }

    /** Names the spinner and finds its window; set once the spinner knows its id. */
    private ComponentHelper helper;

    void setHelper(ComponentHelper helper) {
        this.helper = helper;
    }

    ComponentHelper getHelper() {
        return helper;
    }

    /** The size the spinner holds now; its amount is null while the value is no quantity. */
    protected SpinnerValue getSpinnerValue() {
        // Any value that is not a Quantity becomes a null amount.
        Object value = getValue();
        return new SpinnerValue(value instanceof Quantity ? (Quantity) value : null);
    }

    /** A size as the spinner holds it. */
    protected record SpinnerValue(Quantity amount) {
        public Quantity getAmount() { return amount; }
    }

    
    @Override
    public void updateHotList(
            List<String> values, String latestValue) {
        // The copy is what gets trimmed, so the caller's list stays as it was.
        List<String> finalSelection = new ArrayList<>(values);

        // Remove everything above the order size
        if (!StringUtils.isEmptyValue((Object) getSpinnerValue()
                .getAmount())) {
            ListIterator<String> iter = finalSelection.listIterator();
            while (iter.hasNext()) {
                try {
                    Quantity q = (Quantity) getJtsModel().parseValue(
                            iter.next(), false);
                    if (q.compareTo(getSpinnerValue().getAmount()) == 1) {
                        iter.remove();
                    }
                } catch (ParseException ex) {
                    // keep the value
                }
            }
        }

        super.updateHotList(finalSelection, latestValue);
    }

    
    @Override
    protected JComponent createEditor(SpinnerModel model) {
        // The cast relies on the inherited editor being a JtsSpinnerEditor; the closer is handed
        // the editor's hotListPopup.
        JtsSpinnerEditor r = (JtsSpinnerEditor) super.createEditor(model);
        r.addFocusListener(
                new JtsHotListPopupCloser(r::hotListPopup));
        return r;
    }

    
    @Override
    public void finishEdit(boolean transferFocus_siteU) {
        // With cash quantity enabled, empty editor text ends the edit without committing it.
        if (isCashQtyEnabled() &&
                StringUtils.isEmptyText(getEditorText())) {
            return;
        }

        super.finishEdit(transferFocus_siteU);
    }

    
    @Override
    protected void onValueChanged() {
        // The same rule applies to an empty value: it is not passed on.
        if (isCashQtyEnabled() &&
                StringUtils.isEmptyValue(getValue())) {
            return;
        }

        super.onValueChanged();
    }

    
    @Override
    protected String getSpinnerId() {
        return "SizeSpinnerBase";
    }
}
