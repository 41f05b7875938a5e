package scanner.sidecar.vehicle;

import javax.swing.JComponent;
import javax.swing.JLabel;

import veldaren.sidecar.LabelFactory;

import trader.common.tag.Tag;

class LabelledComponent<T extends JComponent> {
	
	private final JLabel label;
	private final T component;
	final SidecarFilterPanel owner;
	
	T getComponent() {
		return component;
	}

	/** The row's component; same as getComponent. */
	T getContent() {
		return component;
	}

	JLabel getLabel() {
		return label;
	}

	/**
	 * The label text gets a ":" suffix and the owner's font. The cast to T is unchecked, so a
	 * wrong component type fails only where it is used as T.
	 */
	LabelledComponent(SidecarFilterPanel owner, Tag label, JComponent comp) {
		this.owner = owner;
		this.label = LabelFactory.createLabel(owner.getFontType(), SidecarFilterPanel.createLabelFor(label.withSuffix(":")));
		this.label.setFont(owner.getFontType().font());
		this.component = (T) comp;
	}

	void setRowVisible(boolean visible) {
		getLabel().setVisible(visible);
		getComponent().setVisible(visible);
	}
	
	/**
	 * Does nothing here; subclasses override it to update their row.
	 */
	public void refresh() {}

	/**
	 * Brings the row up to date with the template; the panel calls this after the template
	 * changed. The same as refresh.
	 */
	void update() {
		refresh();
	}
}
