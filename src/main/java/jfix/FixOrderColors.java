package jfix;

import java.awt.Color;

/**
 * The colours an order state is drawn in: the fill of its mark and the text and marker drawn on
 * top of it.
 */
public interface FixOrderColors {

    /** The fill of the state mark. */
    Color getBackground();

    /** The colour of the label and marker drawn on the mark. */
    Color getForeground();
}
