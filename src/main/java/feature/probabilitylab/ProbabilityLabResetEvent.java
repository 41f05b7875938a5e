package feature.probabilitylab;

import feature.event.RendererShapeSelector;

import java.awt.Component;

/**
 * Asks the probability lab of a window group to drop its current scenario and start again from
 * the group's contract, e.g. after the spread it analysed was sent as an order.
 */
public class ProbabilityLabResetEvent extends RendererShapeSelector {

    public ProbabilityLabResetEvent(Component source) {
        super(source);
    }

    @Override
    public ProbabilityLabResetEvent clone() {
        return new ProbabilityLabResetEvent(getComponent());
    }

    @Override
    public String toString() {
        return "ProbabilityLabReset:" + getComponent();
    }
}
