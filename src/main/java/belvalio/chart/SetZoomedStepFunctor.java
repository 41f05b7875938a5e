/*
 * Sets the zoomed step, not the regular one, on chart settings, logging the step and the settings
 * at FINER in the GRAPHS debug area under TwsChartSettings first; returns null for the Void
 * result.
 */
package belvalio.chart;

import java.util.logging.Level;

import solleza.settings.HowToShow;
import jutils.ChartLogWriter;
import jutils.ChartLogWriter.DebugArea;
import jutils.LogUtils;

/**
 * Functor that sets the zoomed step of a chart.
 */
final class SetZoomedStepFunctor implements
        jutils.pattern.functor.BinaryFunctor<TwsGraphSettings, HowToShow, Void> {

    @Override
    public Void combine(TwsGraphSettings chartSettings, HowToShow step) {
        LogUtils.log(TwsChartSettings.class,
                   ChartLogWriter.DebugArea.GRAPHS, Level.FINER, "set zoomed step", step, chartSettings);
        chartSettings.setZoomedStep(step);
        return null;
    }

}
