/*
 * Binds a pattern-list field to a list panel holding include and exclude patterns. applyTo writes
 * each list under its own code, reset clears the panel, and loadFrom delegates to the field.
 */
package scanner.filter;

import java.awt.Component;
import java.util.List;

import jutils.StringUtils;

import scanner.AdvancedFilter;
import scanner.EncoderType;
import scanner.filter.ui.FilterComponentBase;
import scanner.filter.ui.PatternListUI;

/**
 * GUI adapter for string pattern lists.
 */
class PatternListView extends FilterComponentBase {
	
	final PatternListUI listPanel;
	
	final PatternListField patternField;
	
	PatternListView(PatternListField patternField, Component component, AbstractField field, PatternListUI listPanel) {
		super(component, field);
		this.patternField = patternField;
		this.listPanel = listPanel;
	}

	@Override
	public boolean applyTo(AdvancedFilter filter) {
		boolean changed = false;;
		// Encoders are registered before any value is put; the exclude code gets one only when it
		// is non-empty.
		if (patternField.isIgnoreCase()) {
			filter.setEncoder(patternField.getCode(), EncoderType.CaseInsensitive);
			if (StringUtils.isNotEmpty(patternField.getCodeNot())) {
				filter.setEncoder(patternField.getCodeNot(), EncoderType.CaseInsensitive);
			}
		}
		// getValues(true) supplies the list written under getCode and getValues(false) the list
		// written under getCodeNot.
		final List values = listPanel.getValues(true);
		final List excludeValues = listPanel.getValues(false);
		
		
		// Each list is joined with the field's separator, so "a" and "b" with ";" give "a;b", and
		// a null list writes null. Both puts always run, so the result is true if either changed.
		if (filter.putValue(patternField.getCode(), (values==null) ? null : StringUtils.join(values, patternField.getSeparator()))) {
			changed = true;
		}
		if (filter.putValue(patternField.getCodeNot(), (excludeValues==null) ? null : StringUtils.join(excludeValues, patternField.getSeparator()))) {
			changed = true;
		}
		
		return changed;
	}

	@Override
	public void reset() {
		listPanel.clear();
	}

	@Override
	public void loadFrom(AdvancedFilter filter) {
		PatternListField.loadValuesFor(patternField, filter, listPanel);
	}
	

}
