/*
 * Controls one transporter query: cancelling moves its state to Canceled, takes it off the send
 * queue, interrupts its connection if it is downloading, and cancels the transaction. It reads
 * state and id from the shared OnDemandQuery, so it sees the transporter's updates directly.
 */
package bravania;

import com.ib.jolt.util.log.LogWriter;

import calvarel.IaHttpConnectionIf;

class RequestController implements OdRiskServiceControlIf {
    
    final OnDemandQuery query;
    final OdmTransporter transporter;
    
    RequestController( OdmTransporter transporter, OnDemandQuery query) {
        this.transporter = transporter;
        this.query = query;
    }
    
    @Override
    public void cancelRequest() {
        // The atomic swap means that among concurrent cancels only the first sees a live previous
        // state; the rest see Canceled and return at once.
        OdRiskServiceControlIf$RequestState prevState = query.getStateRef().getAndSet( OdRiskServiceControlIf$RequestState.Canceled);
        if ( prevState == OdRiskServiceControlIf$RequestState.Done || prevState == OdRiskServiceControlIf$RequestState.Canceled || prevState == OdRiskServiceControlIf$RequestState.Failed) {
            LogWriter.Info( this, "Skipped cancel for already finished request", query.getQueryID(), prevState);
            // For Done or Failed, restore the state the swap overwrote, so a finished request does
            // not read as Canceled.
            if ( prevState != OdRiskServiceControlIf$RequestState.Canceled)
                query.getStateRef().set( prevState);
            return;
        }
        LogWriter.Info( this, "Cancelling request...", query.getQueryID(), prevState);
        
        // Removing it from the queue keeps QueryRunner from sending a query that was canceled
        // while still Init or Queued.
        transporter.m_requestQ.remove( query);
        
        // Only a downloading query has an open connection to interrupt, looked up by query id;
        // both branches then cancel the transaction with the same reason.
        if( prevState == OdRiskServiceControlIf$RequestState.Downloading) {
            IaHttpConnectionIf requestCon = transporter.m_connections.get( query.getQueryID());
            if ( requestCon != null) {
                LogWriter.Info( this, "Interrupt ongoing request", query.getQueryID());
                requestCon.interrupt();
            }
            transporter.cancelTransaction( query.getQueryID(), "Request canceled");
        } else {
            transporter.cancelTransaction( query.getQueryID(), "Request canceled");
        }
        
    }

    @Override
    public OdRiskServiceControlIf$RequestState getState() {
        return query.getStateRef().get();
    }

    @Override
    public long getRequestId() {
        return query.getQueryID();
    }

    @Override
    public void destroy() {
        // Destroying the controller cancels the request, which does nothing if the request has
        // already finished.
        cancelRequest();
    }

}
