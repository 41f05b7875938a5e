package trader.common;

import java.util.Set;

import jclient.BaseRecord;
import jclient.Contract2;
import jclient.RecordEvent;
import jclient.record.AccessLevelListener;

/**
 * Told when the market depth selection of a book changes: the contract asked for and the one
 * shown, the exchanges whose top of book and whose full depth are wanted, and the sinks the
 * top of book and the depth records go to.
 */
public interface EntryFilter {

    void onDepthChanged(Contract2 requestedContract, Contract2 currentContract, Set<?> topMarkets,
            Set<?> deepMarkets, AccessLevelListener<RecordEvent> topDataSink,
            AccessLevelListener<BaseRecord> marketDataSink);
}
