/*
 * Forwards every mouse-drag motion event on the matrix to FxMatrixTable.handleDrag for that same
 * table.
 */
package feature.fx.matrix;

import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

class DragMotionAdapter extends MouseMotionAdapter {
	final FxMatrixTable matrix;

	DragMotionAdapter(FxMatrixTable matrix) {
		this.matrix = matrix;
	}

	public void mouseDragged(MouseEvent e) {
		FxMatrixTable.handleDrag(matrix,e);
	}
}
