package ia.dependency;

import com.ib.jolt.util.Destroyable;

/**
 * Answers queries asynchronously: the callback hears the value found for the request, or why
 * there is none.
 *
 * @param <K> the requests
 * @param <V> the values answered
 */
public interface QuerySource<K, V> extends Destroyable {

    /** Starts a query; destroying the returned handle cancels it. */
    Destroyable query(K request, Callback<K, V> callback);
}
