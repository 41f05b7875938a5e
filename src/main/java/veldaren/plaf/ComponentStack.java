package veldaren.plaf;

import java.awt.Component;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * Collects components to be stacked top to bottom, left aligned, and builds the panel that
 * holds them.
 */
public final class ComponentStack {

	private final List<Component> components = new ArrayList<>();

	private ComponentStack() {
	}

	public static ComponentStack create() {
		return new ComponentStack();
	}

	/** Adds the component below those added before. */
	public ComponentStack add(Component component) {
		components.add(component);
		return this;
	}

	/** A transparent panel with the components stacked in the order added. */
	public JPanel build() {
		JPanel panel = new JPanel();
		panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
		panel.setOpaque(false);
		for (Component c : components) {
			if (c instanceof JComponent) {
				((JComponent) c).setAlignmentX(Component.LEFT_ALIGNMENT);
			}
			panel.add(c);
		}
		return panel;
	}
}
