/*
 * Loads the captured config into the matrix table and marks the table ready only afterwards, so
 * readiness is never set before the load.
 */
package feature.fx.matrix;

class ConfigLoadRunnable implements Runnable {
	final FxMatrixTable matrix;
	final FxMatrixConfig config;

	ConfigLoadRunnable (FxMatrixTable matrix, FxMatrixConfig config) {
		this.matrix = matrix;
		this.config = config;
	}
	
	@Override
	public void run() {
		FxMatrixTable.loadConfig(matrix,config);
		matrix.setReady(true);
	}	
}
