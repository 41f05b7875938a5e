package feature.probabilitylab.gui;

/**
 * A panel laid over the probability chart that places itself again whenever the chart or its
 * container is resized.
 */
public interface ResizablePanel {

    /** Recomputes the panel's bounds from the current size of the chart. */
    void updateLayout();
}
