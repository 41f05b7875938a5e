package solleza.freechartbridge;

/**
 * Maps the time of a data point to its place on the chart's time axis.
 */
@FunctionalInterface
public interface TimeConverter {

  TimeConverter IDENTITY = time -> time;

  long toChartTime(long dataTime);
}
