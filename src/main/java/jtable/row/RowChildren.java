package jtable.row;

import java.util.ArrayList;

/**
 * The child nodes of a tree row, in display order.
 */
public class RowChildren extends ArrayList<RowNode> {
	private static final long serialVersionUID = 1L;

	public RowChildren() {
		super(4);
	}
}
