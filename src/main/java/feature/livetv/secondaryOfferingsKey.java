package feature.livetv;

/**
 * Told when a value the live TV players share is updated.
 *
 * @param <T> the type of the value
 */
public interface secondaryOfferingsKey<T> {

	void onUpdate(T value);
}
