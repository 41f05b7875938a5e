package veldaren.table.sparse;

/** The plain layout of a sparse cell: its parts side by side from the leading edge, on one baseline. */
public class BasicSparseLayoutModel extends SparseLayoutManager implements SparseLayoutModel {

	private static final long serialVersionUID = 1L;
}
