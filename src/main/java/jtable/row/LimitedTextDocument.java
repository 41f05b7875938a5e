package jtable.row;

/**
 * The child list of a tree node, in display order.
 */
public class LimitedTextDocument extends RowChildren {
	private static final long serialVersionUID = 1L;

	public LimitedTextDocument() {
		super();
	}
}
