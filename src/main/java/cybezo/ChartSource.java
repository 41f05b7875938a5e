package cybezo;

import java.awt.Component;

import feature.group.GroupFrame;

/**
 * A chart that content windows are shown over: the component the chart draws in and the frame
 * that holds it.
 */
public interface ChartSource {

    /** The component the chart draws in; null before the chart is laid out. */
    Component component();

    /** The frame the chart sits in. */
    GroupFrame frame();
}
