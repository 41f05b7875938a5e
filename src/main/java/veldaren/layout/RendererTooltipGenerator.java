package veldaren.layout;

import java.awt.Container;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;

/**
 * Moves a popup's items when its scroll bar's value changes: the container is laid out again at
 * the new offset and repainted.
 */
class RendererTooltipGenerator implements AdjustmentListener {

	private final JtsPopupMenuLayout layout;

	RendererTooltipGenerator(JtsPopupMenuLayout layout) {
		this.layout = layout;
	}

	@Override
	public void adjustmentValueChanged(AdjustmentEvent e) {
		relayout(layout);
	}

	static void relayout(JtsPopupMenuLayout layout) {
		Container container = JtsPopupMenuLayout.getContainer(layout);
		layout.layoutContainer(container);
		container.repaint();
	}
}
