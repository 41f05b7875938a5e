/*
 * Wraps a greeks request for one contract, spot, volatility and time, and hands the manager's
 * listener a snapshot built from the first returned entry, then asks the manager to release the
 * request.
 */
package optionmodel;

import com.ib.jolt.ref.Volatility;
import com.ib.jolt.ref.contract.ContractID;
import com.ib.nia.model.data.AdjustedEntry;
import com.ib.nia.model.data.Greeks;
import com.ib.nia.service.GreeksRequest;

import java.util.Map;

import jutils.StringUtils;

/**
 * Handler for a greeks request that passes the first result to the listener.
 */
class GreeksCallback extends GreeksRequest {
	final EquityOptionModelManager manager;
	final GreeksSink listener;
	private boolean done = false;

	GreeksCallback(EquityOptionModelManager m, ContractID c, double spot, Volatility vol, long dt, GreeksSink l) {
		super(c, spot, vol, dt);
		this.manager = m;
		this.listener = l;
	}

	@Override
	public void onData(Map<ContractID, AdjustedEntry> idMap) {
		// Once one result has been forwarded, later deliveries return here without touching the
		// manager.
		if (done)
			return;

		try {
			// Only the first entry the map's iterator yields is used; the return inside the loop
			// skips any others.
			for (Map.Entry<ContractID, AdjustedEntry> entry : idMap.entrySet()) {
				AdjustedEntry c = entry.getValue();

				Greeks request = c.getGreeks();

				GreeksSnapshot greeks = new GreeksSnapshot(request);

				listener.onGreeks(c.getContractId(), greeks);

				done = true;
				return;
			}
		} catch (Exception e) {
			StringUtils.logError(e);
		} finally {
			// Runs for every delivery that passes the done check, including an empty map or a
			// thrown exception, so the request is released even when nothing reached the listener.
			EquityOptionModelManager.releaseGreeksRequest(manager, this);
		}
	}
}
