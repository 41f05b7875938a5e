package feature.tape.navigation;

import cybezo.HmdsQueryHelper;

import solleza.xml.Query;
import solleza.xml.QueryError;
import solleza.xml.QueryId;

/** Where a tape client's failed query goes: sent again through the client's connection, or failed. */
class Flags implements HmdsQueryHelper.RetryHandler {

    final TapeNavigationQueryClient client;
    final QueryId queryId;

    Flags(TapeNavigationQueryClient client, QueryId queryId) {
        this.client = client;
        this.queryId = queryId;
    }

    @Override
    public void retry(Query query) {
        TapeNavigationQueryClient.getHmdsClient(client).send(query);
    }

    @Override
    public void fail(QueryError error) {
        client.onQueryFailed(queryId, error);
    }
}
