/*
 * Receives the last trade dates of an underlying for an InterpolatedVolatility, sorts them and
 * passes them as a read-only list to its expiry selection. An empty or null set only logs a
 * warning, and so does any error. In either case no volatility terms are requested.
 */
package nia;

import com.ib.jolt.util.Sets;
import com.ib.jolt.util.log.LogWriter;

import app.dependency.Callback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import jclient.Contract2;

class LtdListener implements Callback<Contract2, Set<String>>
{
	final InterpolatedVolatility volatility;

	LtdListener(InterpolatedVolatility volatility)
	{
		this.volatility = volatility;
	}

	@Override
	public void onResolved(Contract2 underlying, Set<String> ltds)
	{
		if ( Sets.notNull(ltds).isEmpty() )
		{
			LogWriter.Warn(volatility, "Missing LTDs");
			return;
		}

		List<String> sortedLtds = new ArrayList<>(ltds);

		// Sorting is required because selectExpiries stops at the first date on or after its start
		// date. yyyyMMdd strings sort in date order.
		Collections.sort(sortedLtds);

		InterpolatedVolatility.accessSelectExpiries(volatility, Collections.unmodifiableList(sortedLtds));
	}

	@Override
	public void onError(Contract2 underlying, String errorMessage)
	{
		LogWriter.Warn(volatility, "Can't resolve LTDs", InterpolatedVolatility.accessContractId(volatility));
	}
}
