package com.ib.nia.omed.view;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

import com.ib.nia.omed.model.control.VolCurveController;
import com.ib.nia.omed.model.hierarchy.DatedNode;
import com.ib.nia.service.ServiceRecord;

/**
 * Edit popup row.
 */
class EditRow {

	/**
	 * The label shows the contract date in DatedNode's format. The field starts with the record's
	 * current note.
	 */
	public EditRow(EditorPanel editorPanel, ServiceRecord serviceRecord) {
		owner = editorPanel;
		this.service = serviceRecord;
		String label = DatedNode.dateFormat.format(serviceRecord.getContract().getDate().cal().getTime());
		this.label = new JLabel(label);
		this.textField = new JTextField(serviceRecord.getNote());
		this.textField.addKeyListener(new EditKeyListener(this, editorPanel));
		this.textField.addFocusListener(new SelectTextOnFocus(this, owner));
	}
	
	/**
	 * use owner reference to call parent's methods and fields
	 */
	final EditorPanel owner;

	private final JLabel label;

	private final JTextField textField;

	private final ServiceRecord service;

	/**
	 * Checks if there is any text in the text field.
	 * 
	 * @return true if there is text.
	 */
	public boolean hasText() {
		String text = textField.getText();
		// Null or whitespace-only text counts as no text.
		return null == text ? false : !text.trim().isEmpty();
	}

	public String getText() {
		// The stored note is always trimmed.
		return textField.getText().trim();
	}

	/**
	 * Saves the trimmed note for this record's contract and limit through the shared controller.
	 */
	public void onOk() {
		VolCurveController controller = VolCurveController.getInstance();
		controller.setContractLimitNote(service.getContract(), service.getLimit(),
				getText());
	}

	/**
	 * Returns date label to display on the popup
	 * 
	 * @return the label.
	 */
	public JComponent getLabel() {
		return label;
	}

	/**
	 * Text field to display on the popup.
	 * 
	 * @return the text field
	 */
	public JComponent getTextField() {
		return textField;
	}

	/**
	 * When the field is blank, focus moves to it before the message appears and the method returns
	 * false.
	 */
	public boolean validate() {
		if (!hasText()) {
			textField.requestFocusInWindow();
			JOptionPane.showMessageDialog(textField,
					EditorPanel.getMessage("Invalid_value2"));//$NON-NLS-1$
			return false;
		}
		return true;
	}

	/**
	 * Get the text field.
	 * 
	 * @param editor
	 *            the editor
	 * @return the text field.
	 */
	static JTextField textFieldOf(EditRow editor) {
		return editor.textField;
	}
}
