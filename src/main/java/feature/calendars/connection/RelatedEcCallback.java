/*
 * First stage of a two-step request. It receives related contracts from a DataSource lookup and
 * stores them as competitors on the pending CalendarDataMessage. It then asks
 * ConnectionState.requestMessages to fetch messages for that request with the same
 * MessagesCallback.
 */
package feature.calendars.connection;

import feature.rss.newswire.DataSource;

import java.util.Collection;

import jclient.Contract2;

final class RelatedEcCallback implements DataSource {
    private final CalendarDataMessage results;
    private final MessagesCallback callback;
    final ConnectionState owner;

    private RelatedEcCallback(ConnectionState owner, CalendarDataMessage results, MessagesCallback callback) {
        this.owner = owner;
        this.results = results;
        this.callback = callback;
    }

    @Override
    public void onResults(Collection<Contract2> collection) {
        // The competitors are stored on the request before it is passed on, so requestMessages
        // receives them with it.
        this.results.setCompetitors(collection);
        ConnectionState.requestMessages(this.owner, this.results, this.callback);
    }

    @Override
    public void onFailure(String message) {
        // On failure an error is logged and the messages callback gets the failure.
        ConnectionState.log().error("Could not find related ECs  {}", message);
        this.callback.onFailure(message);
    }
}
