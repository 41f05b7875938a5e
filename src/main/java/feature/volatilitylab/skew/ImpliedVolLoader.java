/*
 * When OptionSkewMode.getFlags() returns null and the handle is still open, completes the handle
 * with the shared implied-vol cache's result for the contract.
 */
package feature.volatilitylab.skew;

import jalrotor.models.Callback;

import jclient.Contract2;

import jutils.PendingHandle;
import jutils.thread.Loader;

final class ImpliedVolLoader implements Loader<Contract2, Double> {

	@Override
	public void loadImpliedVol(Contract2 contract, PendingHandle handle, Callback<Double> callback) {
		int[] is = OptionSkewMode.getFlags();
		boolean done = handle.isDone();
		if (is == null && !done) {
			handle.complete(SkewChartManager.getIvCache().get(contract, callback));
		}
	}

}
