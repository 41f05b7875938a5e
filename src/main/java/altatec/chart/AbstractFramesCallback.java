/*
 * Funnels both outcomes of an option series query into handleFrames, so subclasses have one path
 * to implement.
 */
package altatec.chart;

import com.ib.jolt.util.log.LogWriter;

import ia.dependency.Callback;

import java.util.Collections;

/**
 * Distributes query results.
 */
public abstract class AbstractFramesCallback implements Callback<OptionSeriesKey,OptionChainFrames> {

	@Override
	public void onResponse( OptionSeriesKey key, OptionChainFrames frames ) {
		LogWriter.Debug( this, "received historical data and frames", key, frames.getFrames().size(), frames.getFrameMap().size() );
		handleFrames( key, frames );
	}

	@Override
	public void onFailure( OptionSeriesKey key, String result ) {

		LogWriter.Info( this, "query failed", key, result );
		// An empty list and map stand for failure, so handleFrames runs once per query either way
		// and needs no null checks.
		handleFrames( key, new OptionChainFrames( Collections.emptyList(), Collections.emptyMap() ) );
	}

	/** Receives the frames for the key; on failure they are empty. */
	public abstract void handleFrames( OptionSeriesKey key, OptionChainFrames frames );
}
