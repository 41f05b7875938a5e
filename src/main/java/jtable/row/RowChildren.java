package jtable.row;

/**
 * The child nodes of a tree row, in display order.
 */
public class RowChildren extends NonNullRowList {
	private static final long serialVersionUID = 1L;

	public RowChildren() {
		super();
	}
}
