package scanner.filter;

import java.awt.Component;

import javax.swing.JTextField;

import scanner.AdvancedFilter;
import scanner.filter.ui.FilterComponentBase;

import trader.common.ValidationException;

/**
 * Glue between a text filter field and its text box: the text is validated by the field and
 * stored under the field's code.
 */
class TextFilterComponent extends FilterComponentBase {

	final StringField stringField;

	final JTextField editor;

	TextFilterComponent(StringField stringField, Component component, AbstractField field, JTextField editor) {
		super(component, field);
		this.stringField = stringField;
		this.editor = editor;
	}

	@Override
	public boolean applyTo(AdvancedFilter filter) throws ValidationException {
		return stringField.validateField(editor, filter);
	}

	@Override
	public void reset() {
		editor.setText(null);
	}

	@Override
	public void loadFrom(AdvancedFilter filter) {
		editor.setText(filter.getValue(stringField.getCode()));
	}
}
