package veldaren.table;

import javax.swing.JComponent;

/**
 * A container that holds a combo field, e.g. the host of a hot list, so that a value chosen in a
 * popup can be written back into the field.
 */
public interface ComboHolder {

	/** The combo field held. */
	JComponent getCombo();
}
