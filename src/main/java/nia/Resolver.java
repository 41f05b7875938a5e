package nia;

import ia.dependency.Callback;

/**
 * Answers queries through callbacks. A callback that no longer wants answers removes itself.
 */
public interface Resolver {

    /** Stops handing answers of the query to the callback. */
    void removeCallback(Query query, Callback<Query, QueryResult> callback);
}
