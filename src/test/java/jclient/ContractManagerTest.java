package jclient;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import jconnection.Connection;
import jfix.ColumnFilter;
import jfix.ConidExchangePair;
import jfix.FixComponent;
import jfix.ProxyMessage;

/** Contracts looked up by id through the session's contract manager. */
class ContractManagerTest {

    private static final char SOH = (char) 1;

    private final ClientContext previous = ClientContext.getInstance();
    private final ClientContext session = new ClientContext(null);
    private final List<FixComponent> sent = new ArrayList<>();

    private final Connection connection = new Connection("localhost", 1) {
        @Override
        public boolean send(FixComponent msg) {
            sent.add(msg);
            return true;
        }
    };

    private void connect() {
        session.setConnection(connection);
    }

    /** The request id (tag 320) of the definition request sent. */
    private String requestId() {
        String fix = sent.get(0).toFix();
        int at = fix.indexOf(SOH + "320=") + 5;
        return fix.substring(at, fix.indexOf(SOH, at));
    }

    @AfterEach
    void restore() {
        ClientContext.install(previous);
    }

    @Test
    void knownContractIsAnsweredAtOnceWithoutAsking() throws Exception {
        connect();
        Contract2 ibm = new Contract2(8314, "IBM", ColumnFilter.STOCK, "SMART", "USD");
        session.getContractRegistry().register(ibm);

        assertSame(ibm, session.getContractManager().requestContract(new ConidExchangePair(8314, "SMART"), ExchangeProtocol.DEFAULT).get());
        assertTrue(sent.isEmpty());
    }

    @Test
    void lookupsOfOneUnknownIdShareOneRequestForIdAndExchange() {
        connect();
        session.getContractManager().requestContract(new ConidExchangePair(272093, "ISLAND"), ExchangeProtocol.DEFAULT);
        session.getContractManager().requestContract(new ConidExchangePair(272093, "ISLAND"), ExchangeProtocol.DEFAULT);

        assertEquals(1, sent.size());
        String fix = sent.get(0).toFix();
        assertTrue(fix.contains("6008=272093\u0001") && fix.contains("100=ISLAND"), fix);
    }

    @Test
    void definitionFromTheServerAnswersEveryWaitingLookupAndIsKept() throws Exception {
        connect();
        ClientContext.install(session);
        CompletableFuture<Contract2> first = session.getContractManager().requestContract(new ConidExchangePair(272093, "ISLAND"), ExchangeProtocol.DEFAULT);
        CompletableFuture<Contract2> second = session.getContractManager().requestContract(new ConidExchangePair(272093, "ISLAND"), ExchangeProtocol.DEFAULT);

        connection.dispatch(new ProxyMessage("35=d" + SOH + "320=" + requestId() + SOH
                + "55=MSFT" + SOH + "167=STK" + SOH + "207=ISLAND" + SOH + "15=USD" + SOH + "6008=272093" + SOH));

        assertEquals(272093, first.get(1, TimeUnit.SECONDS).getConid());
        assertSame(first.get(), second.get());
        assertSame(first.get(), session.getContractRegistry().find(272093));
    }

    @Test
    void serverRefusalFailsTheLookupWithItsText() {
        connect();
        ClientContext.install(session);
        CompletableFuture<Contract2> answer = session.getContractManager().requestContract(new ConidExchangePair(4, "ISLAND"), ExchangeProtocol.DEFAULT);

        connection.dispatch(new ProxyMessage("35=d" + SOH + "320=" + requestId() + SOH + "58=No security definition" + SOH));

        ExecutionException e = org.junit.jupiter.api.Assertions.assertThrows(ExecutionException.class, () -> answer.get(1, TimeUnit.SECONDS));
        assertEquals("No security definition", e.getCause().getMessage());
    }

    @Test
    void lookupWithoutAConnectionFailsWithTheReason() {
        CompletableFuture<Contract2> answer = session.getContractManager().requestContract(new ConidExchangePair(272093, "ISLAND"), ExchangeProtocol.DEFAULT);

        ExecutionException e = org.junit.jupiter.api.Assertions.assertThrows(ExecutionException.class, answer::get);
        assertEquals("not connected", e.getCause().getMessage());
    }
}
