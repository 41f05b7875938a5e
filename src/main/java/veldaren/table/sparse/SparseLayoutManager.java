package veldaren.table.sparse;

import java.awt.FlowLayout;

/**
 * Lays the parts of a sparse table cell side by side from the leading edge, aligned on their
 * text baseline, with the gaps set by setHgap and setVgap (none by default).
 */
public class SparseLayoutManager extends FlowLayout {

	private static final long serialVersionUID = 1L;

	public SparseLayoutManager() {
		super(LEADING, 0, 0);
		setAlignOnBaseline(true);
	}
}
