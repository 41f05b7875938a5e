/*
 * Handles the reply to the definition query that ExerciseContract.setDetail starts when no status
 * is known yet.
 */
package trader.exercise.data;

import jclient.Contract2;

import jutils.StringUtils;

import trader.common.data.DataCallback;

/**
 * Applies a contract definition query result to an exercise contract.
 */
class DefinitionQueryListener 
		implements DataCallback {
	
	final ExerciseContract owner;
	
	DefinitionQueryListener(ExerciseContract owner) {
		this.owner = owner;
	}

	@Override
	public void onSuccess(Contract2 result) {
		// The status is stored before the settled check below, because isSettled returns false
		// while status is null.
		ExerciseContract.setStatus(owner, result.getDefinition().getInstrumentType());
		ExerciseContract.getDetail(owner).refresh(result);
		// setDetail skipped notification while it waited for this reply, so listeners hear about
		// the new detail here, and only if the contract is settled.
		if (owner.isSettled()) owner.notifyListeners();
	}

	@Override
	public void onFailure(String errorDescription) {
		// On failure the status stays unset, so isSettled keeps returning false.
		StringUtils.log("exercise underlying query failed at Contract.definitionContent: " + errorDescription);
	}

}
