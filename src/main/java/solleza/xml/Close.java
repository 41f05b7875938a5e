package solleza.xml;

/**
 * Event marking the close of a trading session in a schedule; it ends the interval the preceding
 * {@link Open} started.
 */
public class Close extends Event {

	public Close() {
	}

	public Close(final String time) {
		setTime(time);
	}

}
