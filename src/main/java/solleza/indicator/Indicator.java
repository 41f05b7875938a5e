package solleza.indicator;

import belvalio.chart.GraphKey;
import belvalio.chart.TwsGraphSettings;

/**
 * A study applied to a chart graph, as the chart's legend and actions see it: it names the graph
 * it draws.
 */
public interface Indicator
{
    /** The key of the graph the indicator draws for the graph settings. */
    GraphKey createKey(TwsGraphSettings settings);
}
