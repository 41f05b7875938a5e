package veldaren.spinner;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.SpinnerModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import jclient.Contract2;

import jutils.Quantity;

/**
 * A number field used as a spinner of a quantity: its model steps and formats the values, and
 * change listeners are told whenever the value in the field changes.
 */
public class SpinnerBase extends SpinnerField {

    private static final long serialVersionUID = 1L;

    private final boolean hasCurrencyRate;
    private final List<ChangeListener> changeListeners = new CopyOnWriteArrayList<>();
    private SpinnerModel model;

    /** @param hasCurrencyRate whether the amounts of the spinner are converted at a currency rate */
    public SpinnerBase(boolean hasCurrencyRate) {
        super();
        this.hasCurrencyRate = hasCurrencyRate;
        getDocument().addDocumentListener(new DocumentListener() {
            @Override
            public void insertUpdate(DocumentEvent e) {
                fireStateChanged();
            }

            @Override
            public void removeUpdate(DocumentEvent e) {
                fireStateChanged();
            }

            @Override
            public void changedUpdate(DocumentEvent e) {
                fireStateChanged();
            }
        });
    }

    /** Whether the amounts of the spinner are converted at a currency rate. */
    public boolean hasCurrencyRate() {
        return hasCurrencyRate;
    }

    /** Whether the spinner takes the contract: it does for a supported contract. */
    protected boolean accepts(Contract2 contract) {
        return !Contract2.isNull(contract) && isSupported(contract);
    }

    /** Whether quantities of the contract can be entered; any valid contract can. */
    protected boolean isSupported(Contract2 contract) {
        return !Contract2.isInvalid(contract);
    }

    /** The model that steps and formats the spinner's values. */
    public SpinnerModel getModel() {
        return model;
    }

    public void setModel(SpinnerModel model) {
        this.model = model;
        fireStateChanged();
    }

    /**
     * Shows the value: a number as a number, a quantity as the quantity model formats it, and an
     * empty text or null as an empty field.
     */
    public void setValue(Object value) {
        if (value == null) {
            setText("");
        } else if (value instanceof Quantity && model instanceof QuantitySpinnerModel) {
            setText(((QuantitySpinnerModel) model).formatValue((Quantity) value, true));
        } else if (value instanceof Number) {
            setValue(((Number) value).doubleValue());
        } else {
            setText(String.valueOf(value));
        }
    }

    /** The whole quantity entered; Integer.MAX_VALUE while the field holds no number. */
    public int getLimit() {
        double v = doubleValue();
        if (Double.isNaN(v) || Math.abs(v) >= Integer.MAX_VALUE) {
            return Integer.MAX_VALUE;
        }
        return (int) Math.round(v);
    }

    public void addChangeListener(ChangeListener listener) {
        if (listener != null && !changeListeners.contains(listener)) {
            changeListeners.add(listener);
        }
    }

    public void removeChangeListener(ChangeListener listener) {
        changeListeners.remove(listener);
    }

    /** Tells the change listeners that the value changed. */
    protected void fireStateChanged() {
        ChangeEvent event = new ChangeEvent(this);
        for (ChangeListener listener : changeListeners) {
            listener.stateChanged(event);
        }
    }
}
