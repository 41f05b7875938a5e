/*
 * Callback that receives a single contract, with no error or completion signal.
 */
package optionmodel.order;

import jclient.Contract2;

public interface DataListener {
	public void onData(Contract2 contract);
}
