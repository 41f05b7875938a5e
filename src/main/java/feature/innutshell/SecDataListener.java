/*
 * Collects contract lookups for one security id into a map that may be shared with other
 * listeners. It completes a shared future once the map holds as many entries as there are expected
 * keys.
 */
package feature.innutshell;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.CompletableFuture;

import jclient.Contract2;

import trader.common.data.DataCallback;

class SecDataListener implements DataCallback
{
	final Map results;
	final Integer requestId;
	final Set expectedKeys;
	final CompletableFuture future;
	final Flags owner;

	SecDataListener(Flags owner, Map results, Integer id, Set secIds, CompletableFuture future)
	{
		this.owner = owner;
		this.results = results;
		this.requestId = id;
		this.expectedKeys = secIds;
		this.future = future;
	}

	/*============================================================================================*/
	/*= public												     =*/
	/*============================================================================================*/

	@Override
	public void onData(Contract2 contract)
	{
		results.put(requestId, contract);
		notifyIfComplete();
	}

	@Override
	public void onError(String s)
	{
		// On error Contract2.priceKey is stored under the id, so the failed lookup still counts
		// toward completion.
		results.put(requestId, Contract2.priceKey);
		Flags.logger().error("Unable to get sec data for {} : {}", requestId, s);
		notifyIfComplete();
	}

	/*============================================================================================*/
	/*= private												     =*/
	/*============================================================================================*/

	private void notifyIfComplete()
	{
		int reqSize = expectedKeys.size();
		// With three expected keys the third distinct id completes the future; repeated callbacks
		// for one id overwrite rather than add.
		if(reqSize == results.size())
		{
			future.complete(results);
		}
	}
}
