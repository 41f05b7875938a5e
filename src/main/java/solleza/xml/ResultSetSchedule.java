package solleza.xml;

/**
 * Answer holding the trading schedule of an instrument: its events are the {@link Open} and
 * {@link Close} of each session, which {@link ResultSet#getEvents()} returns.
 */
public class ResultSetSchedule extends ResultSet {
}
