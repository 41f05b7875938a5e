package solleza;

/**
 * Told of the events of a chart, such as a query for historical data.
 */
public interface ChartEventListener {

    void onEvent(ChartEventType type);
}
