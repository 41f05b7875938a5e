package feature.mdbuttons;

import jclient.BlotterComponent;
import jclient.Contract2;
import jclient.RecordEvent;
import jclient.record.AccessLevelListener;

/**
 * What is done to a contract's instrument state for an access-level listener: subscribe it or
 * remove it. Contracts the filter already holds are left alone.
 */
interface Checks
{
   void handle(AccessLevelListener<RecordEvent> listener, BlotterComponent filter, Contract2 contract);
}
