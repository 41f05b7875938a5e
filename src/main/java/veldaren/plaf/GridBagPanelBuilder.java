package veldaren.plaf;

import java.awt.Component;
import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.border.Border;

/**
 * Stacks components in one column of a grid bag layout. The n-th component added uses the n-th
 * constraints given (the last ones repeat); {@link #addLast} gives the final component the
 * remaining height.
 */
public class GridBagPanelBuilder {

	private final Container target;
	private final GridBagConstraints[] constraints;
	private int row;

	public GridBagPanelBuilder(GridBagConstraints... constraints) {
		this(new JPanel(), constraints);
	}

	public GridBagPanelBuilder(Container target, GridBagConstraints... constraints) {
		this.target = target;
		this.constraints = constraints.length == 0 ? new GridBagConstraints[] { new GridBagConstraints() } : constraints;
		target.setLayout(new GridBagLayout());
	}

	/** Builder for the container with one set of constraints: full width rows without weight. */
	public static GridBagPanelBuilder createLayout(Container target, int anchor, int fill, Insets insets) {
		GridBagConstraints c = new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0, anchor, fill, insets, 0, 0);
		return new GridBagPanelBuilder(target, c);
	}

	/** Empties the container and starts again at the first row. */
	public void reset() {
		target.removeAll();
		row = 0;
	}

	/** Border of the container, typically a titled one. */
	public void setTitle(Border border) {
		if (target instanceof JComponent) {
			((JComponent) target).setBorder(border);
		}
	}

	/** Adds the component in the next row. */
	public Component add(Component component) {
		GridBagConstraints c = (GridBagConstraints) constraints[Math.min(row, constraints.length - 1)].clone();
		c.gridx = 0;
		c.gridy = row++;
		target.add(component, c);
		return component;
	}

	/** Adds the component in the next row, taking all the remaining height. */
	public Component addLast(Component component) {
		GridBagConstraints c = (GridBagConstraints) constraints[Math.min(row, constraints.length - 1)].clone();
		c.gridx = 0;
		c.gridy = row++;
		c.weighty = 1.0;
		if (c.fill == GridBagConstraints.HORIZONTAL) {
			c.fill = GridBagConstraints.BOTH;
		} else if (c.fill == GridBagConstraints.NONE) {
			c.fill = GridBagConstraints.VERTICAL;
		}
		target.add(component, c);
		return component;
	}

	/** The container built. */
	public Container build() {
		target.validate();
		return target;
	}
}
