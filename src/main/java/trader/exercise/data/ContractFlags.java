package trader.exercise.data;

/**
 * Writes the position and cap worked out from the exercise rules into its contract.
 */
class ContractFlags implements PositionCapTarget {

	final ExerciseContract contract;

	ContractFlags(ExerciseContract contract) {
		this.contract = contract;
	}

	@Override
	public void setPosition(Integer position) {
		ExerciseContract.setPosition(contract, position);
	}

	@Override
	public void setPositionCap(int positionCap) {
		ExerciseContract.setPositionCap(contract, positionCap);
	}
}
