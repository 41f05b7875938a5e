/*
 * Runnable the transporter schedules: while the transporter is still Created or Initializing it
 * triggers initialization, otherwise it drains the request queue from the front and hands each
 * query to request.
 */
package bravania;

class QueryRunner implements Runnable {

    final OdmTransporter transporter;
    QueryRunner( OdmTransporter transporter) {
        this.transporter = transporter;
    }

    @Override
    public void run() {
        // not started yet: let the transporter initialize
        if ( transporter.m_state.get() == OdmTransporter$State.Initializing || transporter.m_state.get() == OdmTransporter$State.Created) {
            transporter.initialize();
            // Returns without draining, so queries queued during initialization wait for a later
            // run.
            return;
        }
        // send every queued query
        while ( transporter.m_requestQ.size() > 0) {
            OnDemandQuery od = null;
            try {
                // Takes from the front so queries go out in the order they were queued; if remove
                // throws, the exception is swallowed and od is still null when passed on.
                od = transporter.m_requestQ.remove( 0);
            } catch (Exception ex) {
            }
            transporter.request( od);
        }
    }

}
