/*
 * Computes the Ergodic oscillator one bar at a time by driving a TsiCalculator. setUp starts it on
 * the inputs with two child series of the first output. computeValue advances it to the bar and
 * returns diffAt at the index it reports. reset clears the base state and then the calculator.
 * Colors come from an ABOVE_BELOW OutputPainter.
 */
package com.ib.indicators.smi;

import com.ib.indicators.basic.BasicAlgorithm;
import com.ib.indicators.tsi.TsiCalculator;
import com.ib.indicators.tsi.TsiParameters;
import com.ib.support.coloring.OutputPainter;
import com.ib.support.coloring.OutputPainter$Type;
import com.ib.support.coloring.PainterSettingsMap;
import com.ib.support.indicator.ChartPeriod;
import com.ib.support.indicator.IndexedSeries;
import com.ib.support.indicator.PricingLoader;
import com.ib.support.indicator.Series;

import java.awt.Color;
import java.util.Set;

/**
 * Implements the Ergodic Oscillator indicator.
 */
public class ErgodicOscillatorPlotIndicator extends BasicAlgorithm<TsiParameters> implements PricingLoader {
    private final OutputPainter painter = OutputPainter.create(this, OutputPainter$Type.ABOVE_BELOW, new PainterSettingsMap());
    private final TsiCalculator tsiCalculator = new TsiCalculator();

    @Override
    protected void setUp(TsiParameters parameters, Series[] inputSeries, IndexedSeries[] outputSeries) {
        // The calculator writes into children of output 0, so setUp must run before computeValue.
        tsiCalculator.start(parameters, inputSeries, new IndexedSeries[]{outputSeries[0].getChild("tsiOut"), outputSeries[0].getChild("signalOut")});
    }

    @Override
    protected TsiParameters readParameters(ChartPeriod l) {
        return new TsiParameters(l);
    }

    @Override
    public int warmupPeriod() {
        return tsiCalculator.warmupPeriod();
    }

    @Override
    public Color getColor(int group, int index) {
        // The group wraps modulo the number of outputs; with one output, group 3 becomes 0.
        return painter.getColor(group % getOutputs().length, index);
    }

    @Override
    public Set<Color> getColors() {
        return painter.getColors();
    }

    @Override
    public double computeValue(int bar) {
        int tsiIndex = tsiCalculator.update(bar);
        return tsiCalculator.diffAt(tsiIndex);
    }

    @Override
    public void reset() {
        super.reset();
        tsiCalculator.reset();
    }
}
