/*
 * Applies a HowToShow step to chart settings, logging the step and the settings at FINER in the
 * GRAPHS debug area under TwsChartSettings first; returns null for the Void result.
 */
package belvalio.chart;

import java.util.logging.Level;

import solleza.settings.HowToShow;
import jutils.ChartLogWriter;
import jutils.ChartLogWriter.DebugArea;
import jutils.LogUtils;

/**
 * Functor that sets the step of a chart.
 */
final class SetStepFunctor
 implements jutils.pattern.functor.BinaryFunctor<TwsGraphSettings, HowToShow, Void> {

    @Override
    public Void combine(TwsGraphSettings chartSettings, HowToShow step) {
        LogUtils.log(TwsChartSettings.class,
                   ChartLogWriter.DebugArea.GRAPHS, Level.FINER, "set step", step, chartSettings);
        chartSettings.setStep(step);
        return null;
    }

}
