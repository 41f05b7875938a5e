package feature.timesales;

/**
 * A selection of time and sales data that a tick-by-tick session can be subscribed to; listeners
 * are told when it is selected or deselected.
 */
public interface RendererShapeSelector {
}
