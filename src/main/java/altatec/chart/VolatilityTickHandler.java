/*
 * Turns a callback that delivers a list of volatility ticks per option series key into one onTick
 * call per entry. Subclasses implement onTick, and a failed query also reaches them there.
 */
package altatec.chart;

import com.ib.jolt.ref.Volatility;
import com.ib.jolt.util.log.LogWriter;

import ia.dependency.Callback;

import java.util.List;

public abstract class VolatilityTickHandler
implements Callback< OptionSeriesKey, List< VolatilityTick>>
{
	@Override
	public void onResult(OptionSeriesKey key, List< VolatilityTick> val) {
		LogWriter.Debug( this, "received ticks", key, val.size() ); //$NON-NLS-1$

		// Entries are passed on in list order; an empty list produces no onTick call.
		for ( VolatilityTick entry : val) {
			onTick( key, entry.getIndex(), entry.getVolatility() );
		}
	}

	public abstract void onTick(OptionSeriesKey seriesKey, int expiryId, Volatility vol);

	@Override
	public void onError(OptionSeriesKey key, String error) {
		LogWriter.Info( this, "query failed", key, error); //$NON-NLS-1$
		// A failed query becomes a single onTick with expiry index -1 and Volatility.NAN, so
		// subclasses handle failures on the same path as data.
		onTick( key, -1, Volatility.NAN);
	}
}
