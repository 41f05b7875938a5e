package solleza.misc;

import belvalio.chart.TwsGraphSettings;

/**
 * A chart series as the series lists and selections see it: something with graph settings.
 */
public interface DataSeries {
    /** The graph settings of the series; may be null for a series without any. */
    TwsGraphSettings getSettings();

    /** The bar size of the series, from its settings. */
    default solleza.settings.HowToShow getPeriod() {
        return getSettings().getStep();
    }
}
