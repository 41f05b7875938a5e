package veldaren;

import javax.swing.JSlider;

/**
 * A horizontal slider in the application's look: transparent, with its value shown by the
 * thumb alone; subclasses give it their range and meaning.
 */
public class Slider extends JSlider {

    public Slider() {
        this(0, 100, 50);
    }

    public Slider(int min, int max, int value) {
        super(JSlider.HORIZONTAL, min, max, value);
        setOpaque(false);
        setPaintTicks(false);
        setPaintLabels(false);
    }
}
