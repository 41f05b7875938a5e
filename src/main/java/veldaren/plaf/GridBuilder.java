package veldaren.plaf;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.Box;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.Border;

import trader.common.tag.Tag;

/**
 * Lays components out in a grid bag panel, either along one row (each component in the next
 * column) or down one column (each component in the next row). A cell takes the constraints of
 * its column (the last ones repeat); {@link #finish} gives the spare room to a trailing filler.
 */
public class GridBuilder {

	private final JPanel panel;
	private final boolean vertical;
	private final GridBagConstraints[] constraints;
	/** The next column of a row builder, or the next row of a column builder. */
	private int next;
	/** True once a cell took weight along the builder's axis. */
	private boolean weighted;

	/** A column builder in a new panel; the n-th component of a row takes the n-th constraints. */
	public GridBuilder(GridBagConstraints... constraints) {
		this(new JPanel(), true, constraints);
	}

	private GridBuilder(JPanel panel, boolean vertical, GridBagConstraints... constraints) {
		this.panel = panel;
		this.vertical = vertical;
		this.constraints = constraints.length == 0 ? new GridBagConstraints[] { defaultConstraints() } : constraints;
		panel.setLayout(new GridBagLayout());
	}

	/** A row builder in a new panel. */
	public static GridBuilder create() {
		return forPanel(new JPanel());
	}

	/** A row builder in the given panel, which it empties. */
	public static GridBuilder forPanel(JPanel panel) {
		panel.removeAll();
		return new GridBuilder(panel, false, defaultConstraints());
	}

	/** A column builder in a new panel; every row is full width with the anchor, fill and insets. */
	public static GridBuilder vertical(int anchor, int fill, Insets insets) {
		return verticalIn(new JPanel(), anchor, fill, insets);
	}

	/** A column builder in the given panel, which it empties. */
	public static GridBuilder verticalIn(JPanel panel, int anchor, int fill, Insets insets) {
		panel.removeAll();
		return new GridBuilder(panel, true, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0, anchor, fill, insets, 0, 0));
	}

	private static GridBagConstraints defaultConstraints() {
		return new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(0, 0, 0, 0), 0, 0);
	}

	/** The constraints of the given column, placed in the next cell. */
	private GridBagConstraints nextCell(int column) {
		GridBagConstraints c = (GridBagConstraints) constraints[Math.min(column, constraints.length - 1)].clone();
		if (vertical) {
			c.gridx = column;
			c.gridy = next;
		} else {
			c.gridx = next;
			c.gridy = 0;
		}
		return c;
	}

	private Component place(Component component, GridBagConstraints c) {
		if (vertical ? c.weighty > 0 : c.weightx > 0) {
			weighted = true;
		}
		panel.add(component, c);
		next++;
		return component;
	}

	/** Adds the component in the next cell. */
	public Component add(Component component) {
		return place(component, nextCell(vertical ? 0 : next));
	}

	/** Adds a label with the text in the next cell. */
	public Component addLabel(String text) {
		return add(new JLabel(text));
	}

	/** Adds the tag's label in the next cell. */
	public Component addTagLabel(Tag tag) {
		return add(tag.createLabel());
	}

	/** Adds the component in the next cell with its own anchor, fill, weights and insets. */
	public Component addCell(Component component, int anchor, int fill, float weightx, float weighty, Insets insets) {
		GridBagConstraints c = nextCell(vertical ? 0 : next);
		c.anchor = anchor;
		c.fill = fill;
		c.weightx = weightx;
		c.weighty = weighty;
		c.insets = insets;
		return place(component, c);
	}

	/** Adds the component in the next cell, taking spare room by the weights. */
	public Component addWeighted(Component component, float weightx, float weighty) {
		GridBagConstraints c = nextCell(vertical ? 0 : next);
		c.weightx = weightx;
		c.weighty = weighty;
		return place(component, c);
	}

	/** Adds an empty cell taking spare room by the weights. */
	public Component addFiller(float weightx, float weighty) {
		GridBagConstraints c = nextCell(vertical ? 0 : next);
		c.weightx = weightx;
		c.weighty = weighty;
		c.fill = GridBagConstraints.BOTH;
		return place(Box.createGlue(), c);
	}

	/** Adds the components side by side in the next row of a column builder, each in its own column. */
	public void addRow(Component[] components) {
		if (!vertical) {
			for (Component component : components) {
				add(component);
			}
			return;
		}
		for (int column = 0; column < components.length; column++) {
			GridBagConstraints c = nextCell(column);
			if (c.weighty > 0) {
				weighted = true;
			}
			panel.add(components[column], c);
		}
		next++;
	}

	public void setBorder(Border border) {
		panel.setBorder(border);
	}

	/** The panel laid out. */
	public JPanel panel() {
		return panel;
	}

	/** Ends the layout: unless a cell already takes the spare room, a trailing filler does. */
	public void finish() {
		if (!weighted) {
			addFiller(vertical ? 0f : 1f, vertical ? 1f : 0f);
		}
		panel.revalidate();
	}
}
