/*
 * Receives a list of ContractInfo results or an error message.
 */
package optionmodel.order;

import java.util.List;

public interface OrderListener {
	public void onResults(List<ContractInfo> results);
	public void onError(String errorMsg);		
}
