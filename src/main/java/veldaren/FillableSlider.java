package veldaren;

import java.awt.Color;

import javax.swing.JSlider;

/**
 * A slider whose track is filled up to the thumb. In filled mode the thumb is dragged by an
 * offset from the value, which the owner can read to move the value when the drag ends. The
 * fill, track and cap colors can be set; null leaves them to the UI.
 */
public class FillableSlider extends JSlider {

    private Color fillColor;
    private Color trackColor;
    private Color capColor;
    private boolean customFill;
    private int dragOffset;

    public FillableSlider() {
        super();
        setUI(new FilledSliderUI());
    }

    public FillableSlider(int min, int max, int value) {
        super(min, max, value);
        setUI(new FilledSliderUI());
    }

    public Color getFillColor() {
        return fillColor;
    }

    /** Sets the color of the filled part; a custom fill hides the left cap. */
    public void setFillColor(Color fillColor) {
        this.fillColor = fillColor;
        this.customFill = fillColor != null;
        repaint();
    }

    public Color getTrackColor() {
        return trackColor;
    }

    public void setTrackColor(Color trackColor) {
        this.trackColor = trackColor;
        repaint();
    }

    public Color getCapColor() {
        return capColor;
    }

    public void setCapColor(Color capColor) {
        this.capColor = capColor;
        repaint();
    }

    /** In filled mode dragging and scrolling move the drag offset instead of the value. */
    public void setFilledMode(boolean filled) {
        if (getUI() instanceof FilledSliderUI) {
            FilledSliderUI.setFilled((FilledSliderUI) getUI(), filled);
        }
        if (!filled) {
            dragOffset = 0;
        }
        repaint();
    }

    public boolean hasCustomFill() {
        return customFill;
    }

    public int getDragOffset() {
        return dragOffset;
    }

    /** Moves the thumb by an offset from the value, kept within the slider's range. */
    public void setDragOffset(int offset) {
        int min = getMinimum() - getValue();
        int max = getMaximum() - getValue();
        int clamped = Math.max(min, Math.min(max, offset));
        if (clamped != dragOffset) {
            int old = dragOffset;
            dragOffset = clamped;
            firePropertyChange("dragOffset", old, clamped);
            repaint();
        }
    }
}
