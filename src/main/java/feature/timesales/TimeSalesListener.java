package feature.timesales;

/**
 * Told when a time and sales selection is selected or deselected.
 */
public interface TimeSalesListener {

    /** The selector was selected (state true) or deselected (state false). */
    void onSelectionChanged(RendererShapeSelector selector, boolean state);
}
