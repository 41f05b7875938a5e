package feature.fx.matrix;

import java.util.ArrayList;
import java.util.List;

/**
 * The columns of the currency matrix, in display order.
 */
public class ArColumns extends ArrayList<FxMatrixColumn> {

	public ArColumns() {
	}

	/** Columns named by the given currencies, in their order. */
	public ArColumns(List<String> names) {
		for (String name : names) {
			add(new FxMatrixColumn(name));
		}
	}

	/** The currency names of the columns, in order. */
	public List<String> names() {
		List<String> names = new ArrayList<>(size());
		for (FxMatrixColumn column : this) {
			names.add(column.getName());
		}
		return names;
	}

	/** Whether a column for the given currency is present. */
	public boolean contains(String name) {
		return contains(new FxMatrixColumn(name));
	}
}
