package advisor.ui;

import java.awt.LayoutManager;
import java.awt.event.MouseEvent;

import javax.swing.JPanel;

/**
 * Panel the method list renderer wraps each cell label in, so a marker can sit beside the text.
 * The wrapper stands in for the label, so it shows the label's tooltip.
 */
class BaseOrderSetting extends JPanel {
	final AdvisorListCellRenderer renderer;

	BaseOrderSetting(AdvisorListCellRenderer renderer, LayoutManager layout) {
		super(layout);
		this.renderer = renderer;
		setOpaque(true);
	}

	@Override
	public String getToolTipText() {
		return renderer.getToolTipText();
	}

	@Override
	public String getToolTipText(MouseEvent event) {
		return renderer.getToolTipText();
	}
}
