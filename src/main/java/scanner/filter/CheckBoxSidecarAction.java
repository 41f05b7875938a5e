package scanner.filter;

import javax.swing.JCheckBox;

import scanner.sidecar.vehicle.ValueAction;

/**
 * Sidecar handler of a check box field: its value is the check box state, and executing it
 * toggles the check box as a click would.
 */
class CheckBoxSidecarAction implements ValueAction {

	private final CheckBoxEditor owner;

	CheckBoxSidecarAction(CheckBoxEditor owner) {
		this.owner = owner;
	}

	@Override
	public void execute() {
		JCheckBox checkBox = BooleanField.checkBoxOf(owner.booleanField);
		if (checkBox.isEnabled()) {
			checkBox.doClick();
		}
	}

	@Override
	public Object getValue() {
		return Boolean.valueOf(BooleanField.checkBoxOf(owner.booleanField).isSelected());
	}
}
