package trader.common;

import java.util.Set;

import jclient.BaseRecord;
import jclient.Contract2;
import jclient.RecordEvent;
import jclient.record.AccessLevelListener;

/**
 * Told when the contracts a view has orders in change, e.g. when its contract is switched: the
 * contracts whose orders were added and removed, with the listeners that follow the orders and
 * the access rules of their records.
 */
public interface OrdersChangeListener
{
	void onOrdersChanged( Contract2 oldContract, Contract2 newContract, Set<Contract2> added, Set<Contract2> removed,
			AccessLevelListener<RecordEvent> orderListener, AccessLevelListener<BaseRecord> recordRestrictions );
}
