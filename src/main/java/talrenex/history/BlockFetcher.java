/*
 * Drains the manager's pending request map, handing each query and its collection to
 * TicketHistoryMgr.fetch until the map is empty, with a debug line for each block and one at the
 * end.
 */
package talrenex.history;

import java.util.Collection;
import java.util.Map;

class BlockFetcher implements Runnable {
  
  final TicketHistoryMgr manager;
  
  BlockFetcher(final TicketHistoryMgr mgr) {
    manager = mgr;
  }

  @Override
  public void run() {
    
    // Requests queued after the last emptiness check wait for the next run.
    while (!manager.pendingRequests.isEmpty()) {
      
      TicketHistoryMgr.getLogger().debug(TicketHistoryMgr$LogMarkers.REQUEST_TO_MGR.getMarker(),
          "TicketHistoryMgr - fetch running block");
      
      final Map.Entry e = manager.pendingRequests.pollFirstEntry();
      
      TicketHistoryMgr.fetch(manager, (HistoryQuery) e.getKey(), (Collection) e.getValue());
      
    }
    
    TicketHistoryMgr.getLogger().debug(TicketHistoryMgr$LogMarkers.REQUEST_TO_MGR.getMarker(),
        "TicketHistoryMgr - fetch running block finished");

  }
  
}
