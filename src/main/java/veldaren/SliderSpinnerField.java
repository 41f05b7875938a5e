/*
 * Keeps one clamped integer in a slider and a spinner together and tells its own change listeners
 * when that integer changes. All value changes meet in the static setValue, which clamps to the
 * slider's range, writes both parts while the changing flag is set and fires only on a real
 * change. The package-level static accessors give the slider and spinner listener classes the
 * field's flag, parts and adjusting state.
 */
package veldaren;

import java.awt.BorderLayout;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * A slider and a spinner showing one integer value: moving either updates the other, and change
 * listeners hear about each new value once.
 */
public class SliderSpinnerField extends JPanel {

    private final JSlider slider;
    /**
     * The spinner's model has the same range as the slider, with a step of 1.
     */
    private final IntSpinner spinner;
    /** Set while the field itself updates its parts, so their listeners do not feed back. */
    private final AtomicBoolean changing = new AtomicBoolean();
    /**
     * The last value taken. It is what getValue returns and what setValue compares against before
     * firing.
     */
    private int value;

    public SliderSpinnerField(int min, int max, int value) {
        super(new BorderLayout(4, 0));
        // The start value is clamped into range first, so both parts start at the same value. With
        // min 0, max 10 and value 15, both start at 10.
        this.value = Math.max(min, Math.min(max, value));
        slider = new JSlider(min, max, this.value);
        spinner = new IntSpinner(new SpinnerNumberModel(this.value, min, max, 1));
        slider.addChangeListener(new SliderValueListener(this));
        spinner.addChangeListener(new SpinnerValueListener(this));
        add(slider, BorderLayout.CENTER);
        add(spinner, BorderLayout.EAST);
        setOpaque(false);
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        setValue(this, value);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        slider.setEnabled(enabled);
        spinner.setEnabled(enabled);
    }

    public void addChangeListener(ChangeListener listener) {
        // Uses the listenerList that every JComponent already has.
        listenerList.add(ChangeListener.class, listener);
    }

    public void removeChangeListener(ChangeListener listener) {
        listenerList.remove(ChangeListener.class, listener);
    }

    private void fireStateChanged() {
        ChangeEvent event = new ChangeEvent(this);
        for (ChangeListener listener : listenerList.getListeners(ChangeListener.class)) {
            listener.stateChanged(event);
        }
    }

    /**
     * Exposes the feedback flag to other classes of the package.
     */
    static AtomicBoolean changeFlag(SliderSpinnerField field) {
        return field.changing;
    }

    /**
     * True while the user is still dragging the slider thumb.
     */
    static boolean isValueAdjusting(SliderSpinnerField field) {
        return field.slider.getValueIsAdjusting();
    }

    static JSlider sliderOf(SliderSpinnerField field) {
        return field.slider;
    }

    static IntSpinner spinnerOf(SliderSpinnerField field) {
        return field.spinner;
    }

    /** Takes the value into both parts and notifies the listeners when it changed. */
    static void setValue(SliderSpinnerField field, int value) {
        // Clamps to the slider's own range, so min and max live only in the slider.
        int clamped = Math.max(field.slider.getMinimum(), Math.min(field.slider.getMaximum(), value));
        // The flag stays set while both parts are written. The finally block clears it even when a
        // set throws.
        field.changing.set(true);
        try {
            field.slider.setValue(clamped);
            field.spinner.setValue(clamped);
        } finally {
            field.changing.set(false);
        }
        // Fires only on a real change. With min 0 and a stored 0, a call with -3 clamps to 0 and
        // fires nothing.
        if (clamped != field.value) {
            field.value = clamped;
            field.fireStateChanged();
        }
    }

    /** A spinner of whole numbers. */
    static final class IntSpinner extends JSpinner {
        IntSpinner(SpinnerNumberModel model) {
            super(model);
        }

        int getInt() {
            // The number model's value is a Number, so any numeric subtype converts here.
            return ((Number) getValue()).intValue();
        }
    }
}
