/*
 * Reloads the owning exercise model from its remote source when run, unless the model has been
 * disposed by then, in which case it does nothing.
 */
package trader.exercise.data;

class RefreshTask 
implements Runnable {
final ExerciseDataModel owner;

RefreshTask(ExerciseDataModel owner) {
	this.owner = owner;
}

@Override
public void run() {
	if (ExerciseDataModel.isDisposed(this.owner)) return;
	this.owner.reload(ExerciseDataModel.getRemote(this.owner));
}
}
