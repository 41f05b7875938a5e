package scanner.filter.ui;

import java.awt.Component;

import scanner.AdvancedFilter;
import scanner.filter.AbstractField;
import scanner.filter.RangeFilter;
import scanner.filter.VirtualFilter;

import trader.common.ValidationException;

/**
 * One row of a filter editor: the inputs that edit one filter (the exclude or lower side, the
 * include or upper side, and optional auxiliary and option inputs), and the transfer of their
 * values to and from the scan parameters.
 */
public interface FilterRow {

	/** The input of the lower (exclude) side. */
	FilterComponent2 getExcludeComponent();

	/** The input of the upper (include) side. */
	FilterComponent2 getIncludeComponent();

	/** An extra input beside the two sides; null when the row has none. */
	FilterComponent2 getAuxiliaryComponent();

	/** The input of the row's option; null when the row has none. */
	FilterComponent2 getOptionComponent();

	/** The range the row edits; null for a row that edits no range. */
	RangeFilter getRangeFilter();

	/** The filter the row belongs to. */
	VirtualFilter getVirtualFilter();

	/** The field that stands for the row, e.g. in messages and focus handling. */
	AbstractField getField();

	/** The component that takes the focus for the row. */
	Component getComponent();

	/** Clears the inputs. */
	void reset();

	/**
	 * Validates the inputs and writes them into the scan parameters; true if the parameters
	 * changed.
	 */
	boolean applyTo(AdvancedFilter filter) throws ValidationException;

	/** Fills the inputs from the scan parameters. */
	void loadFrom(AdvancedFilter filter);
}
