/*
 * Forwards each mouse drag event to the container's handleDrag, while plain moves fall to the
 * inherited empty method.
 */
package trader.tab;

import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

class TabDragAdapter extends MouseMotionAdapter {
	final ActivatableContainer frame;

	TabDragAdapter(ActivatableContainer bj) {
		this.frame = bj;
	}

	@Override
	public void mouseDragged(MouseEvent e) {
		frame.handleDrag(e);
	}

}
