/*
 * Moves the matrix drag to the point of the mouse event that was captured when this task was
 * created.
 */
package feature.fx.matrix;

import java.awt.event.MouseEvent;

class MouseDragRunnable implements Runnable {
	final FxMatrixTable matrix;
	final MouseEvent e;
	
	MouseDragRunnable(FxMatrixTable matrix, MouseEvent e) {
		this.matrix = matrix;
		this.e = e;
	}

	@Override
	public void run() {
		FxMatrixTable.dragTo(matrix,e.getPoint());
	}
}
