package solleza.xml;

/**
 * An event of a historical answer that the server can mark as empty, i.e. carrying no data for
 * its time.
 *
 * @param <T> the concrete event type
 */
public interface PromoAction<T> {

	/** Sets the raw empty flag; "yes" marks the event empty. */
	void setEmpty(String value);
}
