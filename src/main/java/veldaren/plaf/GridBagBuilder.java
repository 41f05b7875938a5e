package veldaren.plaf;

import java.awt.Component;
import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.Box;

/**
 * Lays components side by side in one row of a grid bag layout, each in the next column with
 * the same anchor, fill and insets. A filler takes the free width, so fillers on both sides
 * center the components and one at the end keeps them at the start.
 */
public class GridBagBuilder {

	private final Container target;
	private final GridBagConstraints constraints;
	private int column;

	private GridBagBuilder(Container target, GridBagConstraints constraints) {
		this.target = target;
		this.constraints = constraints;
		target.setLayout(new GridBagLayout());
	}

	/** A builder for the container: components centered vertically, not stretched, no insets. */
	public static GridBagBuilder of(Container target) {
		return create(target, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0));
	}

	/**
	 * A builder for the container.
	 *
	 * @param anchor where a component sits in its cell, a GridBagConstraints anchor
	 * @param fill how a component is stretched in its cell, a GridBagConstraints fill
	 * @param insets space around each component
	 */
	public static GridBagBuilder create(Container target, int anchor, int fill, Insets insets) {
		GridBagConstraints c = new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, anchor, fill, insets, 0, 0);
		return new GridBagBuilder(target, c);
	}

	/** Adds the component in the next column. */
	public Component add(Component component) {
		GridBagConstraints c = (GridBagConstraints) constraints.clone();
		c.gridx = column++;
		c.gridy = 0;
		target.add(component, c);
		return component;
	}

	/** Adds an empty column that takes the free width. */
	public Component addFiller() {
		GridBagConstraints c = (GridBagConstraints) constraints.clone();
		c.gridx = column++;
		c.gridy = 0;
		c.weightx = 1.0;
		c.fill = GridBagConstraints.HORIZONTAL;
		Component filler = Box.createHorizontalGlue();
		target.add(filler, c);
		return filler;
	}

	/** The container built. */
	public Container build() {
		target.validate();
		return target;
	}
}
