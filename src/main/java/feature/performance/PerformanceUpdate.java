package feature.performance;

import java.awt.Component;

import feature.event.PayloadEvent;

import jclient.Contract2;

/**
 * A new performance figure of a contract, sent to the windows of the group that show it.
 */
public class PerformanceUpdate implements PayloadEvent {
    private final Component component;
    private final Contract2 source;
    private final String metric;
    private final double value;

    public PerformanceUpdate(Component component, Contract2 source, String metric, double value) {
        this.component = component;
        this.source = source;
        this.metric = metric;
        this.value = value;
    }

    @Override
    public Component getComponent() {
        return component;
    }

    /** The contract the figure belongs to. */
    public Contract2 getSource() {
        return source;
    }

    /** Name of the figure, e.g. a return or a P&L column. */
    public String getMetric() {
        return metric;
    }

    public double getValue() {
        return value;
    }

    @Override
    public String toString() {
        return "PerformanceUpdate[" + source + " " + metric + "=" + value + "]";
    }
}
