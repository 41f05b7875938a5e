/*
 * Row for a single execution with no children: it never expands, is never allocatable, and toggle
 * does nothing. Its label and exec text are null and its ratio is Fraction.UNSET.
 */
package feature.awaypta;

import java.util.List;

import talrenex.DataRow;

import talnozo.Fraction;

class LeafAwayPtaRow extends AbstractAwayPtaRow {
	LeafAwayPtaRow(DataRow dataRow) {
		super(dataRow);
	}

	@Override
	AbstractAwayPtaRow$ExpandState getExpandState() {
		return AbstractAwayPtaRow$ExpandState.NA;
	}

	@Override
	void toggle() {
	}

	@Override
	List<AbstractAwayPtaRow> getChildren() {
		// Returns null, not an empty list, so callers must check the expand state or isExpandable
		// before using the result.
		return null;
	}

	@Override
	boolean isExpandable() {
		return false;
	}

	@Override
	boolean isAllocatable() {
		return false;
	}

	/**
	 * True only when the execution id starts with "F-"; a null id gives false.
	 */
	boolean isFuture() {
		String key = getKey();
		if (key == null) {
			return false;
		}
		return key.startsWith("F-");
	}

	@Override
	String getLabel() {
		return null;
	}

	@Override
	Fraction getRatio() {
		return Fraction.UNSET;
	}

	@Override
	String getExecText() {
		return null;
	}
}
