/*
 * One queued fetch request, made of the contracts to look up and the DataSource that receives the
 * outcome. deliverResults and deliverFailure both forward straight to that callback.
 */
package feature.calendars.connection;

import feature.rss.newswire.DataSource;

import java.util.Collection;

import jclient.Contract2;

class FetchTask {
    private final Collection<Contract2> collection;
    private final DataSource callback;
    final ConnectionState owner;

    public Collection<Contract2> getCollection() {
        return this.collection;
    }

    /**
     * The raw Collection parameter is stored as Collection<Contract2> through an unchecked
     * conversion, so element types are not verified here.
     */
    public FetchTask(ConnectionState owner, Collection collection, DataSource callback) {
        this.owner = owner;
        this.collection = collection;
        this.callback = callback;
    }

    public void deliverFailure(String message) {
        this.callback.onFailure(message);
    }

    public void deliverResults(Collection<Contract2> results) {
        this.callback.onResults(results);
    }
}
