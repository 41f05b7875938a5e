package veldaren.sidecar;

import java.awt.Component;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BoxLayout;
import javax.swing.JPanel;

/**
 * Transparent body of a collapsible sidecar section; its entries are stacked vertically.
 */
class TransparentPanelFactory extends JPanel {
	private final CollapsibleSection owner;

	TransparentPanelFactory(CollapsibleSection owner) {
		this.owner = owner;
		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
		setOpaque(false);
	}

	/** Removes every entry. */
	public void clear() {
		removeAll();
	}

	/** The entry labels of the panel, in display order. */
	static List<SidecarEntryLabel> entriesOf(TransparentPanelFactory panel) {
		List<SidecarEntryLabel> result = new ArrayList<>();
		for (Component c : panel.getComponents()) {
			if (c instanceof SidecarEntryLabel) {
				result.add((SidecarEntryLabel) c);
			}
		}
		return result;
	}

	/** Lays out the entries again and repaints the section. */
	public void refresh() {
		revalidate();
		repaint();
		owner.revalidate();
		owner.repaint();
	}
}
