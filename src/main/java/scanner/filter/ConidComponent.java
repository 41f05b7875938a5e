package scanner.filter;

import java.awt.Component;

import javax.swing.JTextField;

import jutils.StringUtils;

import scanner.AdvancedFilter;
import scanner.filter.ui.FilterComponentBase;

import trader.common.ValidationException;

/**
 * Glue between a contract id filter field and its text box: non-empty text is checked by the
 * field and stored under the field's code.
 */
class ConidComponent extends FilterComponentBase {

	final ConidField conidField;

	final JTextField editor;

	ConidComponent(ConidField conidField, Component component, AbstractField field, JTextField editor) {
		super(component, field);
		this.conidField = conidField;
		this.editor = editor;
	}

	@Override
	public boolean applyTo(AdvancedFilter filter) throws ValidationException {
		String value = editor.getText();
		if (StringUtils.isNotEmpty(value)) {
			conidField.validate(value, editor);
		}
		return filter.setValue(conidField.getCode(), value);
	}

	@Override
	public void reset() {
		editor.setText(null);
	}

	@Override
	public void loadFrom(AdvancedFilter filter) {
		editor.setText(filter.getValue(conidField.getCode()));
	}
}
