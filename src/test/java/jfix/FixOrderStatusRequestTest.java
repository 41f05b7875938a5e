package jfix;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import jalrotor.def.AccountSpec;
import jclient.ClientContext;
import jclient.ServerInfo;
import talrenex.history.TicketHistoryMgr;

/** The order status request (35=H): which orders, account, history and time range go to the server. */
class FixOrderStatusRequestTest {

    private static String fix(FixOrderStatusRequest r) {
        return r.toFix().replace('\u0001', '|');
    }

    private static void timeRange(boolean on) {
        ClientContext.getInstance().getServerInfo().setFeature(ServerInfo.TIME_RANGE_QUERY, on);
    }

    @AfterEach
    void clearFeature() {
        timeRange(false);
    }

    @Test
    void openRequestAsksForEveryOrderOfTheDefaultAccount() {
        FixOrderStatusRequest open = FixOrderStatusRequest.newOpenRequest();
        assertEquals('H', open.getMsgType());
        assertEquals("55=*|54=*|6471=0|1=Default|", fix(open),
                "no order id, no history and no request id; symbol and side are wildcards");
        assertSame(AccountSpec.DEFAULT, open.getAccount(), "a missing account is the default one");
        assertNull(open.getFixOId());
    }

    @Test
    void scaleRequestNamesTheOrderTheAccountAndItsAdvisor() {
        AccountSpec sub = new AccountSpec("U1234");
        sub.setParent(new AccountSpec("F999"));
        FixOrderStatusRequest scale = FixOrderStatusRequest.createScaleRequest(new FixOId("77"), sub);
        assertEquals("11=77|55=*|54=*|6471=1|1=U1234|6700=F999|", fix(scale));
        assertEquals("77", scale.getFixOId().getOrderId());

        AccountSpec plain = new AccountSpec("U1234");
        plain.setParent(new AccountSpec("U1"));
        assertEquals("11=78|55=*|54=*|6471=1|1=U1234|",
                fix(FixOrderStatusRequest.createScaleRequest(new FixOId("78"), plain)),
                "only a master account parent is sent as the advisor");
    }

    @Test
    void historySendsItsLevelAndTheRangeOnlyWhenTheServerTakesIt() {
        assertEquals("55=*|54=*|6471=0|1=Default|6533=1|6556=r1|",
                fix(FixOrderStatusRequest.newStandardRequestBuilder().requestId("r1").build()),
                "standard history with empty times sends no range");
        assertEquals("55=*|54=*|6471=0|1=Default|6533=1|",
                fix(FixOrderStatusRequest.newStandardRequestBuilder().requestId("").build()),
                "an empty request id is left out");

        FixOrderStatusRequestBuilder extended = FixOrderStatusRequest.newBuilder()
                .history(FixOrderStatusRequest.History.EXTENDED)
                .startTime("20240101-09:00:00").endTime("20240102-09:00:00").requestId("h7");
        timeRange(false);
        assertEquals("55=*|54=*|6471=0|1=Default|6533=2|6556=h7|", fix(extended.build()),
                "without server support the range is dropped but the history level stays");
        timeRange(true);
        assertEquals("55=*|54=*|6471=0|1=Default|6533=2|6536=20240101-09:00:00|6537=20240102-09:00:00|6556=h7|",
                fix(extended.build()));
        assertTrue(fix(FixOrderStatusRequest.newBuilder().history(FixOrderStatusRequest.History.STANDARD)
                .startTime("20240101-09:00:00").endTime("").build()).endsWith("6533=1|6536=20240101-09:00:00|6537=|"),
                "a start alone still sends both range tags");

        FixOrderStatusRequest none = FixOrderStatusRequest.newBuilder().history(null)
                .startTime("20240101-09:00:00").endTime("20240102-09:00:00").build();
        assertEquals(FixOrderStatusRequest.History.NONE, none.getHistory());
        assertEquals("55=*|54=*|6471=0|1=Default|", fix(none), "no history, no range");
    }

    @Test
    void onlyATrackedExtendedRequestIsAnExtendedHistoryRequest() {
        TicketHistoryMgr.track("ext-1");
        try {
            assertTrue(FixOrderStatusRequest.newBuilder().history(FixOrderStatusRequest.History.EXTENDED)
                    .requestId("ext-1").build().isExtendedHistoryRequest());
            assertFalse(FixOrderStatusRequest.newBuilder().history(FixOrderStatusRequest.History.STANDARD)
                    .requestId("ext-1").build().isExtendedHistoryRequest());
            assertFalse(FixOrderStatusRequest.newBuilder().history(FixOrderStatusRequest.History.EXTENDED)
                    .requestId("ext-2").build().isExtendedHistoryRequest());
        } finally {
            TicketHistoryMgr.untrack("ext-1");
        }
    }
}
