package veldaren;

import java.awt.BorderLayout;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.swing.BoundedRangeModel;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * A slider with its value shown beside it. The value is taken either while the slider moves or,
 * with apply-on-release, only when the mouse button is released; change listeners hear about each
 * value taken.
 */
public class SliderValuePanel extends JPanel {

    private final JSlider slider;
    private final JLabel valueLabel = new JLabel();
    private final boolean applyOnRelease;
    /** Set while the panel moves the slider itself. */
    private final AtomicBoolean adjusting = new AtomicBoolean();
    private int value;

    public SliderValuePanel(int min, int max, int value, boolean applyOnRelease) {
        super(new BorderLayout(4, 0));
        this.applyOnRelease = applyOnRelease;
        this.value = value;
        slider = new JSlider(min, max, value);
        valueLabel.setText(String.valueOf(value));
        slider.addChangeListener(e -> {
            valueLabel.setText(String.valueOf(slider.getValue()));
            if (!applyOnRelease && !adjusting.get()) {
                setValue(this, slider.getValue());
            }
        });
        slider.addMouseListener(new ValueReleaseListener(this));
        add(slider, BorderLayout.CENTER);
        add(valueLabel, BorderLayout.EAST);
        setOpaque(false);
    }

    public int getValue() {
        return value;
    }

    /** Sets the value and moves the slider to it. */
    public void setValue(int newValue) {
        adjusting.set(true);
        try {
            slider.setValue(newValue);
        } finally {
            adjusting.set(false);
        }
        setValue(this, slider.getValue());
    }

    public void addChangeListener(ChangeListener listener) {
        listenerList.add(ChangeListener.class, listener);
    }

    public void removeChangeListener(ChangeListener listener) {
        listenerList.remove(ChangeListener.class, listener);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        slider.setEnabled(enabled);
        valueLabel.setEnabled(enabled);
    }

    static boolean appliesOnRelease(SliderValuePanel panel) {
        return panel.applyOnRelease;
    }

    static AtomicBoolean getAdjustingFlag(SliderValuePanel panel) {
        return panel.adjusting;
    }

    static BoundedRangeModel getValueModel(SliderValuePanel panel) {
        return panel.slider.getModel();
    }

    /** Takes the value and tells the listeners when it changed. */
    static void setValue(SliderValuePanel panel, int value) {
        if (value == panel.value) {
            return;
        }
        panel.value = value;
        ChangeEvent event = new ChangeEvent(panel);
        for (ChangeListener listener : panel.listenerList.getListeners(ChangeListener.class)) {
            listener.stateChanged(event);
        }
    }
}
