package feature.futtermstruct.chart;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.NavigableMap;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import feature.futtermstruct.FutTermConfig;
import ia.dependency.Callback;
import jclient.ClientContext;
import jclient.Contract2;
import jconnection.Connection;
import jfix.FixComponent;
import jfix.ColumnFilter;
import solleza.data.PricePoint;
import solleza.xml.Close;
import solleza.xml.ResultSetTick;
import solleza.xml.Tick;

/** A contract's tick history, as the term structure chart loads it: prices keyed by time, or the reason there are none. */
class TickDataQueryTest {

    private final TickDataQuery query = new TickDataQuery();
    private final Contract2 contract = new Contract2(201, "CL", ColumnFilter.STOCK, "NYMEX", "USD");
    private NavigableMap<Long, PricePoint> prices;
    private String failure;

    private final Callback<Contract2, NavigableMap<Long, PricePoint>> waiting = new Callback<>() {
        @Override
        public void onReply(Contract2 key, NavigableMap<Long, PricePoint> value) {
            prices = value;
        }

        @Override
        public void onFailure(Contract2 key, String error) {
            failure = error;
        }
    };

    /** A session whose server takes the queries, so they stay pending until answered. */
    @BeforeEach
    void connect() {
        ClientContext session = new ClientContext((belvalio.Settings) null);
        ClientContext.install(session);
        session.setConnection(new Connection("localhost", 1) {
            @Override
            public boolean isConnected() {
                return true;
            }

            @Override
            public boolean send(FixComponent msg) {
                return true;
            }
        });
    }

    @AfterEach
    void tearDown() {
        query.destroy();
        ClientContext.install(null);
    }

    private static ResultSetTick answer(boolean complete) {
        ResultSetTick r = new ResultSetTick();
        r.setComplete(complete);
        return r;
    }

    @Test
    void answeredTicksBecomePricesKeyedByTime() {
        query.query(contract, waiting);
        ResultSetTick r = answer(true);
        r.getEvents().add(new Tick("1700000100", 71.5, 3));
        r.getEvents().add(new Close("1700000150"));
        r.getEvents().add(new Tick("1700000200", Double.NaN, 1));
        r.getEvents().add(new Tick("1700000000", 71.0, 2));
        r.getEvents().add(new Tick("1700000100", 71.75, 1));
        new TickQueryCallback(query, contract).execute(r);

        assertEquals(2, prices.size(), "only ticks with a valid price");
        assertEquals(71.0, prices.firstEntry().getValue().getValue());
        assertEquals(71.75, prices.get(1700000100000L).getValue(), "the later of two ticks at one time wins");
        assertEquals(1700000100000L, prices.lastKey());
    }

    @Test
    void errorsAndMissingAnswersFailTheQuery() {
        query.query(contract, waiting);
        ResultSetTick error = answer(true);
        error.setError("no permissions");
        new TickQueryCallback(query, contract).execute(error);
        assertEquals("no permissions", failure);

        query.query(contract, waiting);
        new TickQueryCallback(query, contract).execute(answer(false));
        assertEquals(FutTermConfig.NO_DATA.getText(), failure);
    }
}
