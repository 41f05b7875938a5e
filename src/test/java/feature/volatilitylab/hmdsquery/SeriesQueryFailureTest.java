package feature.volatilitylab.hmdsquery;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.jupiter.api.Test;

import solleza.QueryType;
import solleza.xml.Query;

/** A series query that fails is reported to its requester at once, not only when it times out. */
class SeriesQueryFailureTest {

    private static Query symbolQuery(String symbol) {
        Query query = new Query();
        query.setSymbol(symbol);
        query.setDataType("BarData");
        return query;
    }

    @Test
    void aQueryWithNoRouteReachesTheRequesterAsTheEmptyResultBeforeTheTimeout() throws Exception {
        // no server connection: the query cache hears "No Route Found" for the query
        TimeSeriesClient<String, ResultSetDeepBook> client = new TimeSeriesClient<>(ResultSetDeepBook.class,
                SeriesQueryFailureTest::symbolQuery, QueryType.values()[0], ResultSetDeepBook.FACTORY);
        List<ResultSetDeepBook> results = new CopyOnWriteArrayList<>();
        client.submitRequest("SQF", results::add);
        for (int i = 0; i < 150 && results.isEmpty(); i++) {
            Thread.sleep(20);
        }
        assertEquals(List.of(client.getEmptyResult()), results, "the requester hears of the failure");
        client.dispose();
    }
}
