/*
 * Lays out an operator combo box over a value text field and wires both to the base page's
 * listeners. loadFrom shows a condition's operator and value text and makes the two controls
 * editable only when editing. saveTo rejects blank text, then lets the condition parse the text,
 * and only then writes the chosen operator and updates the page state.
 */
package trader.alert.wizard;

import javax.swing.BoxLayout;
import javax.swing.JComboBox;
import javax.swing.JTextField;

import jutils.StringUtils;

import trader.alert.data.AlertCondition;
import trader.alert.data.AlertOperator;
import trader.common.ComponentUtils;
import trader.common.InvalidInputException;
import trader.common.ValidationException;
import trader.common.tag.Tag;
import trader.common.tag.Tags;
import trader.common.ui.FormPanel;

/**
 * The wizard page of a condition that compares one value: how it compares, and the value, typed
 * as text and read by the condition itself.
 */
class ValuePage extends holidaysKey {
    private static final long serialVersionUID = 1L;

    private final JComboBox<AlertOperator> operatorBox = new JComboBox<>(AlertOperator.values());
    private final JTextField valueField = new JTextField(12);

    ValuePage(Tag title) {
        super(titleOf(title));
        FormPanel form = new FormPanel();
        form.addLabeledField(Tags.OPERATOR.text(), operatorBox);
        form.addLabeledField(title.text(), valueField);
        getContentPanel().setLayout(new BoxLayout(getContentPanel(), BoxLayout.PAGE_AXIS));
        getContentPanel().add(ComponentUtils.createFiller());
        getContentPanel().add(form);
        getContentPanel().add(ComponentUtils.createFiller());
        // Both controls report edits through listeners the base page supplies, so any change in
        // either one reaches it.
        operatorBox.addActionListener(getChangeListener());
        valueField.getDocument().addDocumentListener(getDocumentListener());
    }

    @Override
    public void loadFrom(AlertCondition alert, boolean editing, feature.wizard.WizardContext controller) {
        setContext(controller);
        operatorBox.setSelectedItem(alert.getOperator());
        valueField.setText(alert.getValueText());
        operatorBox.setEnabled(editing);
        valueField.setEditable(editing);
    }

    @Override
    public AlertCondition saveTo(AlertCondition alert) throws ValidationException {
        // Trimming makes text such as "  " empty, so it is rejected before the condition sees it;
        // the field is passed with the error so the error points to it.
        String text = valueField.getText().trim();
        if (StringUtils.isEmpty(text)) {
            throw new ValidationException(Tags.INVALID_VALUE.text(), valueField);
        }
        try {
            alert.setFromString(text);
        } catch (InvalidInputException e) {
            throw new ValidationException(e.getMessage(), valueField);
        }
        // The operator is set only after the text was accepted, so a parse failure leaves the
        // condition's operator as it was.
        alert.setOperator((AlertOperator) operatorBox.getSelectedItem());
        updateState();
        return alert;
    }
}
