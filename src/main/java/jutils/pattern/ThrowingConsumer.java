package jutils.pattern;

import java.util.function.Consumer;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Consumer variant that may throw checked exceptions. Implements {@link Consumer}
 * by logging exceptions automatically.
 *
 * @param <TParam> the type of the input parameter
 * @param <TException> the type of exception that may be thrown
 */
@FunctionalInterface
public interface ThrowingConsumer<TParam, TException extends Exception> extends Consumer<TParam> {

	/**
	 * Interface fields are implicitly static and final, so all implementations share one logger.
	 */
	Logger LOGGER = LogManager.getLogger(ThrowingConsumer.class);

	/**
	 * Applies this consumer to the given arguments, catching and logging any exception.
	 *
	 * @param param1 the input value
	 */
	@Override
	default void accept(TParam param1) {
		// Any Exception, checked or not, is logged and swallowed, so accept never throws it.
		// Errors still propagate.
		try {
			consume(param1);
		} catch (Exception e) {
			LOGGER.catching(e);
		}
	}

	/**
	 * Consumes the given value, potentially throwing an exception.
	 *
	 * @param param1 the input value
	 * @throws TException if the operation fails
	 */
	void consume(TParam param1) throws TException;
}
