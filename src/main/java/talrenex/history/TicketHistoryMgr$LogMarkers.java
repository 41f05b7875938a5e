/*
 * Named log4j markers for the history manager, with QUERY as parent of the query markers and
 * REQUEST_TO_MGR also under MGR_INTERFACE.
 */
package talrenex.history;

import java.util.Arrays;

import org.apache.logging.log4j.Marker;

public enum TicketHistoryMgr$LogMarkers implements MarkerSource {
  
  MGR_INTERFACE,
  QUERY,
  REQUEST_TO_MGR(MGR_INTERFACE, QUERY),
  QUERY_SENDING(QUERY),
  QUERY_RESPONSE(QUERY),
  RESPONSE
  
  ;

  private TicketHistoryMgr$LogMarkers() {
  }

  private TicketHistoryMgr$LogMarkers(final TicketHistoryMgr$LogMarkers... parents) {
    // name() is already set when this body runs; parents must be declared above, since they are
    // passed as constants.
    this.getMarker().setParents(Arrays.stream(parents)
        .map(TicketHistoryMgr$LogMarkers::getMarker)
        .toArray(i -> new Marker[i]));
  }  

}
