/*
 * Receives a security-definition batch and adds each returned item to the owning exercise data
 * model through addSecurity, in list order.
 */
package trader.exercise.data;

import jclient.PortfolioTableListener;

import jsecdef.SecdefResponse;

class ContractBatchListener implements PortfolioTableListener {
final ExerciseDataModel owner;

private ContractBatchListener(ExerciseDataModel owner) {
	this.owner = owner;
}

@Override
public void process(SecdefResponse result) {
	for (int i = 0; i < result.getItems().size(); i++) {
		 ExerciseDataModel.addSecurity(owner, result.getItems().get(i));
	}
}

ContractBatchListener(ExerciseDataModel owner, PortfolioChangeListener marker) {
	this(owner);
}
}
