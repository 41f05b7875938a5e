package solleza.misc;

import belvalio.chart.TwsGraphSettings;

/**
 * A chart series as the series lists and selections see it: something with graph settings.
 */
public interface DataSeries extends SeriesData {
    /** The graph settings of the series; may be null for a series without any. */
    TwsGraphSettings getSettings();

    /** A series known only by its settings holds no points of its own. */
    @Override
    default int size() {
        return 0;
    }

    @Override
    default long getTimestamp(int index) {
        throw new IndexOutOfBoundsException("Index: " + index + ", Size: " + size());
    }

    /** A series known only by its settings is derived from none: it is its own underlying. */
    @Override
    default SeriesData getUnderlying() {
        return this;
    }

    /** The bar size of the series, from its settings. */
    default solleza.settings.HowToShow getPeriod() {
        TwsGraphSettings settings = getSettings();
        return settings == null ? null : settings.getStep();
    }
}
