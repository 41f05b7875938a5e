/*
 * Presents one row for a range filter: an exclude box holding the minimum, an include box holding
 * the maximum, and a combo box choosing which range filter the bounds belong to. applyTo reads
 * both boxes, resolves the combo selection through the virtual filter's label and name maps to a
 * RangeFilter, checks numeric ranges, and writes the bounds under that filter's min and max codes.
 * validateRange parses each side and calls reportInvalidRange when min exceeds max. reset and
 * loadFrom pass through to the bound fields and their components.
 */
package scanner.filter;

import java.awt.Component;

import javax.swing.JComboBox;
import javax.swing.JComponent;

import feature.formatter.FormatConfig;
import jutils.StringUtils;

import scanner.AdvancedFilter;
import scanner.filter.ui.ComponentText;
import scanner.filter.ui.FilterComponent2;
import scanner.filter.ui.FilterRow;
import trader.common.ValidationException;
import trader.common.document.ValueParser;
import trader.common.tag.Tags;

/**
 * A UI element that lets the user edit the parameters for a RangeFilter.
 */
public final class RangeFilterRow implements FilterRow {

	/**
	 * Supplies the two maps that turn the combo selection into the RangeFilter that applyTo
	 * writes.
	 */
	final VirtualFilter virtualFilter;
	/**
	 * The filter this row was built for; getField reports its min field, while applyTo writes to
	 * whichever filter the combo box selects.
	 */
	private final RangeFilter rangeFilter;
	private final RangeBoundFields owner;
	private final JComboBox comboBox;

	/**
	 * Builds the message from the min and max field labels and always throws, naming the exclude
	 * component.
	 */
	void reportInvalidRange(RangeFilter filter) throws ValidationException {
		final String colList = Tags.INVALID_RANGE.format(new String[] { filter.getMinField().getLabel(), filter.getMaxField().getLabel() });
		Component focussed = getExcludeComponent().getComponent();
		throw new ValidationException(colList, focussed);
	}

	String getIncludeValue() throws ValidationException {
		return ComponentText.read(getIncludeComponent());
	}

	String getExcludeValue() throws ValidationException {
		return ComponentText.read(getExcludeComponent());
	}

	String getExcludeText(AdvancedFilter filter) throws ValidationException {
		return ComponentText.read(getExcludeComponent(), filter);
	}

	@Override
	public FilterComponent2 getExcludeComponent() {
		return RangeBoundFields.excludeComponentOf(owner);
	}

	@Override
	public FilterComponent2 getIncludeComponent() {
		return RangeBoundFields.includeComponentOf(owner);
	}

	/**
	 * This row has neither an auxiliary nor an option component.
	 */
	@Override
	public FilterComponent2 getAuxiliaryComponent() {
		return null;
	}

	String getIncludeText(AdvancedFilter filter) throws ValidationException {
		return ComponentText.read(getIncludeComponent(), filter);
	}

	@Override
	public RangeFilter getRangeFilter() {
		return rangeFilter;
	}

	@Override
	public FilterComponent2 getOptionComponent() {
		return null;
	}

	public JComboBox getComboBox() {
		return comboBox;
	}

	@Override
	public void reset() {
		owner.clear();
	}

	@Override
	public AbstractField getField() {
		return getRangeFilter().getMinField();
	}

	@Override
	public boolean applyTo(AdvancedFilter filter) throws ValidationException {
		final String exclude = getExcludeValue();
		final String include = getIncludeValue();

		// Nothing is written, and false is returned, only when both boxes are empty.
		if (!StringUtils.isNotEmpty(exclude) && !StringUtils.isNotEmpty(include)) {
			return false;
		}

		final ComboValue value = (ComboValue) comboBox.getSelectedItem();
		// The selected ComboValue maps to a label, and that label maps to the RangeFilter to
		// write.
		String type = (String) VirtualFilter.comboLabelsOf(virtualFilter).get(value);
		RangeFilter filter2 = (RangeFilter) VirtualFilter.rangeFiltersByNameOf(virtualFilter).get(type);
		boolean isString = filter2.isString();

		// Only non-string ranges are checked for min <= max
		if (!isString) {
			validateRange(filter2);
		}

		// Exclude is stored as the min and include as the max; both puts run, so a change in
		// either makes the result true.
		boolean b1 = filter.putValue(filter2.getMinField().getCode(), exclude);
		boolean b2 = filter.putValue(filter2.getMaxField().getCode(), include);

		return b1 || b2;
	}

	@Override
	public void loadFrom(AdvancedFilter filter) {
		// Each component is loaded only when present.
		if (getIncludeComponent() != null) {
			getIncludeComponent().loadFrom(filter);
		}
		if (getExcludeComponent() != null) {
			getExcludeComponent().loadFrom(filter);
		}
	}

	/**
	 * Parses each bound with FormatConfig.numberFormat when FormatConfig.isNumeric accepts the
	 * text, and with ValueParser otherwise; text neither accepts throws against its own box.
	 */
	private void validateRange(RangeFilter filter) throws ValidationException {
		final String min = getExcludeValue();
		final String max = getIncludeValue();
		double v1;
		double v2;

		// Not both fields should be blank at the same time.
		// Missing range values should be interpreted as any value is allowed for that range.
		// If either min or max is missing the maximum double value is used as a "permitted value" for
		// the value of that range.
		if (!StringUtils.isNotEmpty(min)) {
			// A blank bound becomes Double.MAX_VALUE only so that v1 is assigned; the comparison
			// below is skipped whenever either side is blank.
			v1 = Double.MAX_VALUE;
		} else {
			try {
				v1 = FormatConfig.isNumeric(min) ? FormatConfig.numberFormat.parse(min).doubleValue() : ValueParser
						.toDouble(min);
			} catch (Exception e1) {
				throw ValidationException.invalidValue(min, (JComponent) getExcludeComponent().getComponent());
			}
		}

		if (!StringUtils.isNotEmpty(max)) {
			v2 = Double.MAX_VALUE;
		} else {
			try {
				v2 = FormatConfig.isNumeric(max) ? FormatConfig.numberFormat.parse(max).doubleValue() : ValueParser.toDouble(max);
			} catch (Exception e1) {
				throw ValidationException.invalidValue(max, (JComponent) getIncludeComponent().getComponent());
			}
		}

		// With one side blank the range is open and accepted, so min "5" with an empty max passes.
		if (!StringUtils.isNotEmpty(min) || !StringUtils.isNotEmpty(max)) {
			return;
		}

		// With both set, min "10" and max "5" give 10 > 5 and raise the error, while equal values
		// pass.
		if (v1 > v2) {
			reportInvalidRange(filter);
		}
	}

	private RangeFilterRow(VirtualFilter virtualFilter, RangeFilter rangeFilter, RangeBoundFields bounds, JComboBox comboBox) {
		this.virtualFilter = virtualFilter;
		this.rangeFilter = rangeFilter;
		this.owner = bounds;
		this.comboBox = comboBox;
	}

	/**
	 * Takes a ConstructorAccess argument that it does not use and forwards the rest to the private
	 * constructor.
	 */
	RangeFilterRow(VirtualFilter virtualFilter, RangeFilter rangeFilter, RangeBoundFields bounds, JComboBox comboBox, ConstructorAccess access) {
		this(virtualFilter, rangeFilter, bounds, comboBox);
	}

	/**
	 * @return the virtualFilter
	 */
	@Override
	public VirtualFilter getVirtualFilter() {
		return virtualFilter;
	}

	/**
	 * @return the component of the exclude filter component
	 */
	@Override
	public java.awt.Component getComponent() {
		// The row's component is that of the exclude (min) box.
		return RangeBoundFields.excludeComponentOf(owner).getComponent();
	}

}
