package feature.spreadanalyzer.gui;

import feature.event.RendererShapeSelector;

import java.awt.Component;

/**
 * Asks the spread analyzer of a window group to clear the spread it shows and start again from
 * the group's contract, e.g. after the analysed spread was sent as an order.
 */
public class SpreadAnalyzerResetEvent extends RendererShapeSelector {

    public SpreadAnalyzerResetEvent(Component source) {
        super(source);
    }

    @Override
    public SpreadAnalyzerResetEvent clone() {
        return new SpreadAnalyzerResetEvent(getComponent());
    }

    @Override
    public String toString() {
        return "SpreadAnalyzerReset:" + getComponent();
    }
}
