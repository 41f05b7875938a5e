package veldaren.layout;

import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

/**
 * Lays a popup out again while the thumb of its scroll bar is dragged, so the items follow the
 * thumb.
 */
class TypeSelectAction extends MouseMotionAdapter {

	private final JtsPopupMenuLayout layout;

	TypeSelectAction(JtsPopupMenuLayout layout) {
		this.layout = layout;
	}

	@Override
	public void mouseDragged(MouseEvent e) {
		RendererTooltipGenerator.relayout(layout);
	}
}
