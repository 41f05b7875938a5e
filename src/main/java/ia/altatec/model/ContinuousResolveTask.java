/*
 * Adapts a detail request's callback to a consumer. On data, it passes on the contract given at
 * construction; on error, it only logs a warning.
 */
package ia.altatec.model;

import com.ib.jolt.util.log.LogWriter;

import java.util.function.Consumer;

import jclient.Contract2;

import trader.common.data.DataCallback;

class ContinuousResolveTask implements DataCallback {
	final ContinuousContractModel model;
	final Consumer consumer;
	final Contract2 contract;

	ContinuousResolveTask(ContinuousContractModel model, Consumer consumer, Contract2 contract) {
		this.model = model;
		this.consumer = consumer;
		this.contract = contract;
	}

	@Override
	public void onData(Contract2 result) {
		// The loaded result is ignored.
		consumer.accept(contract);
	}

	@Override
	public void onError(String error) {
		LogWriter.Warn(this, "Failed to run tasks", error, contract, consumer);
	}
}
