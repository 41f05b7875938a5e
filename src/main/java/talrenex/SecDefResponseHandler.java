/*
 * Callback for one security definition request of an AnyExchangeLoader. A returned contract goes
 * into the loader's results, and an error adds this request's conId to the loader's failed ids.
 * After each response it checks whether results plus failed ids account for the whole id set. Once
 * they do, it logs the count and hands the loader's callback a copy of the failed ids.
 */
package talrenex;

import java.util.HashSet;

import jclient.Contract2;
import jutils.StringUtils;
import trader.common.data.DataCallback;

class SecDefResponseHandler implements DataCallback {
	final Integer conId;
	final AnyExchangeLoader owner;

	SecDefResponseHandler(AnyExchangeLoader loader, Integer conId) {
		this.owner = loader;
		this.conId = conId;
	}

	@Override
	public void onData(Contract2 contract) {
		AnyExchangeLoader.getResults(this.owner).add(contract);
		this.checkAllResponsesReceived();
	}

	@Override
	public void onError(String errMsg) {
		AnyExchangeLoader.getIds(this.owner).add(this.conId);
		this.checkAllResponsesReceived();
	}

	private void checkAllResponsesReceived() {
		String[] flags = ControlFlags.get();
		// Example: with 3 ids requested, 2 contracts and 1 error give 3 == 2 + 1, so the callback
		// fires on the third response.
		boolean allRespReceived = AnyExchangeLoader.getIdSet(this.owner).size() == AnyExchangeLoader.getResults(this.owner).size() + AnyExchangeLoader.getIds(this.owner).size();
		if (flags == null) {
			if (!allRespReceived) {
				return;
			}

			StringUtils.logFormat("sendMissingSecDefRequests: all %s responses received", new Object[]{Integer.valueOf(AnyExchangeLoader.getIdSet(this.owner).size())});
		}

		// A copy is passed, so later changes to the loader's list do not reach the callback.
		AnyExchangeLoader.getCallback(this.owner).onResponsesReceived(new HashSet<>(AnyExchangeLoader.getIds(this.owner)));
	}
}
