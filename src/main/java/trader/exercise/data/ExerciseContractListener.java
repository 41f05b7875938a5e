package trader.exercise.data;

/**
 * Listens to an exercisable contract: told after its position, quantities or details change.
 */
public interface ExerciseContractListener {

	void contractChanged(ExerciseData contract);
}
