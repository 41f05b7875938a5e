/*
 * Runnable that holds a client query until the dispatcher is logged in, then sends it as a GET or
 * a POST according to the query type.
 */
package feature.clientqueryengine;

import feature.clientqueryengine.CQEServices.QueryType;

class QueryTask implements Runnable {

    final QueryType queryType;
    final QueryResultPanel listener;
    final ClientQueryPayload params;
    final CqeServiceClient dispatcher;

    QueryTask(CqeServiceClient dispatcher, QueryType type, QueryResultPanel listener, ClientQueryPayload params) {
        this.dispatcher = dispatcher;
        this.queryType = type;
        this.listener = listener;
        this.params = params;
    }

    @Override
    public void run() {
        CqeServiceClient.whenLoggedIn(dispatcher, () -> execute(queryType, listener, params));
    }

    /**
     * Types whose isHttpPostRequest is false go through sendGetQuery and the rest through
     * sendQuery, both with the same listener and payload.
     */
    private void execute(QueryType type, QueryResultPanel listener, ClientQueryPayload params) {
        if (!type.isHttpPostRequest()) {
            CqeServiceClient.sendGetQuery(dispatcher, listener, type, params);
        } else {
            CqeServiceClient.sendQuery(dispatcher, listener, type, params);
        }
    }
}
