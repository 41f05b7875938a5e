package veldaren;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.MouseAdapter;

import javax.swing.JSlider;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * A slider with settable ruler (tick) and background colors and one change listener that can be
 * left out when the value is set by the program.
 */
public class JtsSlider extends JSlider {

    private ChangeListener changeListener;
    private boolean percent;
    private boolean silent;

    public JtsSlider() {
        super(0, 100, 0);
        setOpaque(true);
        addChangeListener(this::forward);
    }

    private void forward(ChangeEvent e) {
        if (!silent && changeListener != null) {
            changeListener.stateChanged(e);
        }
        if (percent) {
            setToolTipText(getValue() + "%");
        }
    }

    /** Sets the listener told about value changes; with percent on the tooltip shows the value as a percentage. */
    public void setChangeListener(ChangeListener listener, boolean percent) {
        this.changeListener = listener;
        this.percent = percent;
    }

    public void addMouseHandler(MouseAdapter handler) {
        addMouseListener(handler);
        addMouseMotionListener(handler);
    }

    public void setMinimumValue(int min) {
        setMinimum(min);
    }

    public void setMaximumValue(int max) {
        setMaximum(max);
    }

    /** Sets the value; without notify the change listener does not hear about it. */
    public void setValue(int value, boolean notify) {
        silent = !notify;
        try {
            setValue(value);
        } finally {
            silent = false;
        }
    }

    public void setValue(Integer value, boolean notify) {
        if (value != null) {
            setValue(value.intValue(), notify);
        }
    }

    public void setSliderSize(Dimension size) {
        setPreferredSize(size);
        setMinimumSize(size);
    }

    public void setBackgroundColor(Color color) {
        setBackground(color);
        repaint();
    }

    /** The color of the ruler, i.e. the tick marks and labels. */
    public void setRulerColor(Color color) {
        setForeground(color);
        repaint();
    }
}
