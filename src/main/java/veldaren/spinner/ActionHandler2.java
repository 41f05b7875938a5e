package veldaren.spinner;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import trader.common.document.JtsTextField;

/**
 * The price entry field of a spinner: prices are shown by the price rules of the model installed
 * for the contract, and the value listeners are told whenever the text changes.
 */
public class ActionHandler2 extends JtsTextField {

    private static final long serialVersionUID = 1L;

    private final List<ChangeListener> valueListeners = new CopyOnWriteArrayList<>();
    private transient ComponentSpinnerBase model;

    public ActionHandler2() {
        super(10);
        getDocument().addDocumentListener(new DocumentListener() {
            @Override
            public void insertUpdate(DocumentEvent e) {
                fireValueChanged();
            }

            @Override
            public void removeUpdate(DocumentEvent e) {
                fireValueChanged();
            }

            @Override
            public void changedUpdate(DocumentEvent e) {
                fireValueChanged();
            }
        });
    }

    /** Tells the listener whenever the text, and so the price, changes. */
    public void addValueListener(ChangeListener listener) {
        if (listener != null && !valueListeners.contains(listener)) {
            valueListeners.add(listener);
        }
    }

    public void removeValueListener(ChangeListener listener) {
        valueListeners.remove(listener);
    }

    /** Takes the price model of the contract: its rules format the prices shown from now on. */
    public void installModel(ComponentSpinnerBase model) {
        this.model = model;
    }

    public ComponentSpinnerBase getModel() {
        return model;
    }

    /** Shows the price by the model's rules; an unset price (NaN or Double.MAX_VALUE) clears the field. */
    public void setValue(double price) {
        if (Double.isNaN(price) || Double.isInfinite(price) || price == Double.MAX_VALUE) {
            setText("");
            return;
        }
        setText(model != null ? model.formatValue(Double.valueOf(price), false) : talnozo.MarketRules.DEFAULT.format(price));
    }

    private void fireValueChanged() {
        ChangeEvent event = new ChangeEvent(this);
        for (ChangeListener listener : valueListeners) {
            listener.stateChanged(event);
        }
    }
}
