package jconnection.service;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import jclient.ClientContext;
import jfix.ColumnFilter;
import twslaunch.jconnection.ConnectedEvent;
import twslaunch.jconnection.ConnectionFailedEvent;
import twslaunch.trader.common.url.WebRegionMgr$CookbookMode;

/** Which farm socket a service connects to next: sockets in turn, sites in turn, unknown hosts skipped. */
class ServiceConnectionTrackerTest {

    private final ServiceName farm = new ServiceName("trackerfarm");
    private final ServiceSite siteA = new ServiceSite("a", ServiceType.NONE), siteB = new ServiceSite("b", ServiceType.NONE);
    private final ServiceSocket a1 = socket("HOSTA1"), a2 = socket("HOSTA2"), b1 = socket("HOSTB1");
    private final ServiceConnectionTracker tracker = new ServiceConnectionTracker(farm);

    private static ServiceSocket socket(String host) {
        return new ServiceSocket(new ExchangeKey(host, ColumnFilter.STOCK, DataService.TOP));
    }

    @BeforeEach
    void sites() {
        siteA.addPoint(a1);
        siteA.addPoint(a2);
        siteB.addPoint(b1);
        ClientContext.getInstance().getServiceTopology().setSites(farm, List.of(siteA, siteB));
        ClientContext.getInstance().getRegionMgr().setCookbookMode(WebRegionMgr$CookbookMode.AUTO);
        tracker.setRandomized(false);
    }

    @AfterEach
    void forget() {
        ClientContext.getInstance().getServiceTopology().setSites(farm, null);
    }

    @Test
    void socketsAreHandedOutSiteBySiteThenStartOverOnceAllWereUsed() {
        assertSame(a1, tracker.getCurrentSocket());
        assertSame(a2, tracker.nextSocket());
        assertTrue(tracker.isCurrentSite(siteA));
        assertSame(b1, tracker.nextSocket());
        assertTrue(tracker.isCurrentSite(siteB));
        assertTrue(tracker.isExhausted());
        assertSame(b1, tracker.nextSocket(), "the used marks are cleared, the current site kept");
        tracker.reset();
        assertSame(a1, tracker.nextSocket());
    }

    @Test
    void unknownHostsAreSkippedUntilTheyConnectAndForgottenOnModeChange() {
        ConnectionFailedEvent unknown = new ConnectionFailedEvent(a1.getExchangeKey(), new java.io.IOException("Unknown host hostA1"));
        tracker.onError(new ConnectionFailedEvent(a2.getExchangeKey(), new java.io.IOException("Connection refused")));
        tracker.onError(unknown);
        assertSame(a2, tracker.nextSocket());
        assertTrue(tracker.hasAvailableSocket(siteA));

        tracker.onError(new ConnectionFailedEvent(b1.getExchangeKey(), new java.io.IOException("Unknown host hostB1")));
        assertFalse(tracker.hasAvailableSocket(siteB));
        ClientContext.getInstance().getRegionMgr().setCookbookMode(WebRegionMgr$CookbookMode.ON);
        tracker.onConnected(new ConnectedEvent("HOSTA2"));
        assertTrue(tracker.hasAvailableSocket(siteB), "a cookbook mode change clears the host lists");

        tracker.onError(unknown);
        tracker.onConnected(new ConnectedEvent("HOSTA1"));
        tracker.onError(unknown);
        tracker.reset();
        assertSame(a1, tracker.nextSocket(), "a host that connected is not excluded again");
        assertSame(a2, tracker.nextSocket());
        assertSame(b1, tracker.nextSocket());
        assertFalse(tracker.isExhausted(), "an unconnected socket of a host that connected before can still be tried");
    }
}
