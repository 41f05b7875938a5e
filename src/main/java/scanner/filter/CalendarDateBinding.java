/*
 * Binds a date field to a calendar panel. applyTo reads the panel's text, checks it and stores it
 * under the field's code; reset clears the panel and loadFrom copies the stored value back into
 * it.
 */
package scanner.filter;

import java.awt.Component;

import feature.date.CalendarPanel;
import jutils.DateChecks;
import jutils.StringUtils;

import scanner.AdvancedFilter;
import scanner.filter.ui.FilterComponentBase;
import trader.common.ValidationException;

class CalendarDateBinding extends FilterComponentBase {

	final CalendarPanel dateSource;
	
	final CalendarDateField dateField;
	
	CalendarDateBinding(CalendarDateField dateField, Component component, AbstractField field, CalendarPanel dateSource) {
		super(component, field);
		this.dateField = dateField;
		this.dateSource = dateSource;
	}
	
	@Override
	public boolean applyTo(AdvancedFilter filter) throws ValidationException {
		final String text = dateSource.getDateText();

		// Empty text skips both checks and is still stored under the code.
		if (StringUtils.isNotEmpty(text)) {
			if (!DateChecks.isValidDate(text)) {
				throw ValidationException.invalidValue(text, dateSource.getEditorComponent());
			}
			// For fields marked as future, a valid date must also not lie in the past. Both errors
			// name the panel's editor component.
			if (CalendarDateField.isFuture(dateField)) {
				if (!DateChecks.isNotPast(text)) {
					throw ValidationException.fromTag("Past_Expire_Date", dateSource.getEditorComponent());
				}
			}
		}

		return filter.putValue(dateField.getCode(), text);
	}

	@Override
	public void reset() {
		dateSource.setDateText((String) null);
	}

	@Override
	public void loadFrom(AdvancedFilter filter) {
		final String code = filter.getValue(dateField.getCode());
		dateSource.setDateText(code);
	}

}
