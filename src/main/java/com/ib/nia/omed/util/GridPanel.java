package com.ib.nia.omed.util;

import java.awt.GridLayout;

import javax.swing.JPanel;

/**
 * A panel laying its children out in a grid of equal cells, filled row by row.
 */
public class GridPanel extends JPanel {

	/**
	 * @param rows the rows of the grid
	 * @param columns the columns of the grid
	 * @param gap the space between the cells, in pixels, both ways
	 */
	public GridPanel(int rows, int columns, int gap) {
		super(new GridLayout(rows, columns, gap, gap));
	}
}
