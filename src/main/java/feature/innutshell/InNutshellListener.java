/*
 * Callback contract through which a subscription delivers messages, completion and errors.
 */
package feature.innutshell;

import feature.fyi.lib.json.JsonEncoder;

public interface InNutshellListener
{
	void onMessage(JsonEncoder message);
	void onComplete();
	void onError(Throwable e);
}
