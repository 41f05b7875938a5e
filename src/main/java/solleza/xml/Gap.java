package solleza.xml;

/**
 * Event reporting a span without data in a stream of ticks: it starts at the event time and ends
 * at the end time.
 */
public class Gap extends TimeRangeEvent {

	public Gap() {
	}

	public Gap(final String start, final String end) {
		setTime(start);
		setEndTime(end);
	}
}
