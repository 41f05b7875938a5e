package talrenex.history;

import static org.junit.jupiter.api.Assertions.*;

import org.apache.logging.log4j.Marker;
import org.apache.logging.log4j.core.Filter.Result;
import org.apache.logging.log4j.core.LogEvent;
import org.apache.logging.log4j.core.filter.MarkerFilter;
import org.apache.logging.log4j.core.impl.Log4jLogEvent;
import org.junit.jupiter.api.Test;

/** The ticket history log markers: a filter on a parent marker catches the lines tagged with its children. */
class MarkerSourceTest {

    private static LogEvent lineWith(Marker marker) {
        return Log4jLogEvent.newBuilder().setMarker(marker).build();
    }

    @Test
    void aQueryFilterCatchesTheFetchLinesButNotTheOthers() {
        MarkerFilter queryOnly = MarkerFilter.createFilter("QUERY", Result.ACCEPT, Result.DENY);
        // BlockFetcher tags its lines with REQUEST_TO_MGR, a child of QUERY and MGR_INTERFACE
        assertEquals(Result.ACCEPT, queryOnly.filter(lineWith(TicketHistoryMgr$LogMarkers.REQUEST_TO_MGR.getMarker())));
        assertEquals(Result.ACCEPT, queryOnly.filter(lineWith(TicketHistoryMgr$LogMarkers.QUERY_SENDING.getMarker())));
        assertEquals(Result.ACCEPT, queryOnly.filter(lineWith(TicketHistoryMgr$LogMarkers.QUERY_RESPONSE.getMarker())));
        assertEquals(Result.DENY, queryOnly.filter(lineWith(TicketHistoryMgr$LogMarkers.RESPONSE.getMarker())));
        assertEquals(Result.DENY, queryOnly.filter(lineWith(TicketHistoryMgr$LogMarkers.MGR_INTERFACE.getMarker())));

        MarkerFilter mgrOnly = MarkerFilter.createFilter("MGR_INTERFACE", Result.ACCEPT, Result.DENY);
        assertEquals(Result.ACCEPT, mgrOnly.filter(lineWith(TicketHistoryMgr$LogMarkers.REQUEST_TO_MGR.getMarker())));
        assertEquals(Result.DENY, mgrOnly.filter(lineWith(TicketHistoryMgr$LogMarkers.QUERY_SENDING.getMarker())));
    }

    @Test
    void eachConstantHandsOutOneSharedMarkerNamedAfterIt() {
        Marker m = TicketHistoryMgr$LogMarkers.QUERY_SENDING.getMarker();
        assertEquals("QUERY_SENDING", m.getName());
        assertSame(m, TicketHistoryMgr$LogMarkers.QUERY_SENDING.getMarker());
        assertFalse(TicketHistoryMgr$LogMarkers.RESPONSE.getMarker().hasParents());
    }
}
