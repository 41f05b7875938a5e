package solleza.freechartbridge;

/**
 * A graph drawn in a chart, as the chart data cache holds it.
 */
public interface ChartGraph
{
}
