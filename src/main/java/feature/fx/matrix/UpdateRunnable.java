/*
 * Calls FxMatrixView.update on the captured view when run.
 */
package feature.fx.matrix;

class UpdateRunnable implements Runnable {
	final FxMatrixView panel;

	UpdateRunnable(FxMatrixView panel){
		this.panel=panel;
	}

	@Override
	public void run() {
		FxMatrixView.update(panel);
	}
}
