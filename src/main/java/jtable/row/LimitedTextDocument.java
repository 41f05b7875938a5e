package jtable.row;

import java.util.ArrayList;

/**
 * The child list of a tree node, in display order.
 */
public class LimitedTextDocument extends ArrayList<RowNode> {
	private static final long serialVersionUID = 1L;

	public LimitedTextDocument() {
		super(4);
	}
}
