package feature.algotrader.validation;

import java.awt.event.ActionListener;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JSpinner;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.JTextComponent;

import trader.common.ValidationException;

/**
 * Validates the fields of a form each time one of them changes. A subclass fills in
 * onPreValidate (adjusts the form before the check) and onValidate (records errors with addError
 * and marks the fields at fault with markInvalid). Marked fields get the invalid background and
 * a tooltip with their messages until the next pass finds them valid.
 */
public abstract class FormValidator {

	/** Property fired when the form turns valid or invalid. */
	public static final String VALID_PROPERTY = "valid";

	/** Strict mode restores styles fully and lists every message in tooltips. */
	private static volatile boolean strict = true;
	/** While suspended, no field styling is applied. */
	private static volatile boolean suspended;

	private final List<JComponent> components = new ArrayList<>();
	private final List<String> messages = new ArrayList<>();
	private final Map<JComponent, List<String>> fieldMessages = new LinkedHashMap<>();
	private final Set<JComponent> invalidComponents = new LinkedHashSet<>();
	private final PropertyChangeSupport changes = new PropertyChangeSupport(this);
	private final ActionListener actionTrigger = e -> validate();
	private final DocumentListener documentTrigger = new DocumentListener() {
		@Override
		public void insertUpdate(DocumentEvent e) {
			validate();
		}

		@Override
		public void removeUpdate(DocumentEvent e) {
			validate();
		}

		@Override
		public void changedUpdate(DocumentEvent e) {
			validate();
		}
	};

	private boolean valid = true;
	private boolean active = true;
	private boolean validating;

	public static boolean isStrict() {
		return strict;
	}

	public static void setStrict(boolean value) {
		strict = value;
	}

	public static boolean isSuspended() {
		return suspended;
	}

	public static void setSuspended(boolean value) {
		suspended = value;
	}

	/**
	 * Validates again whenever one of the components changes: text edits, combo and button
	 * actions, spinner moves.
	 */
	public void addComponents(JComponent... list) {
		for (JComponent c : list) {
			if (c == null || components.contains(c)) {
				continue;
			}
			components.add(c);
			if (c instanceof JTextComponent) {
				((JTextComponent) c).getDocument().addDocumentListener(documentTrigger);
			} else if (c instanceof JComboBox) {
				((JComboBox<?>) c).addActionListener(actionTrigger);
			} else if (c instanceof AbstractButton) {
				((AbstractButton) c).addActionListener(actionTrigger);
			} else if (c instanceof JSpinner) {
				((JSpinner) c).addChangeListener(e -> validate());
			}
		}
	}

	/** While inactive, validate() does nothing. */
	public void setActive(boolean active) {
		this.active = active;
	}

	public boolean isActive() {
		return active;
	}

	/**
	 * Runs one pass: clears the previous messages and marks, lets the subclass adjust the form and
	 * check it, then styles the fields at fault and updates the valid state. A ValidationException
	 * from the check counts as one more error.
	 */
	public void validate() {
		if (!active || validating) {
			return;
		}
		validating = true;
		try {
			clearMarks();
			onPreValidate();
			try {
				onValidate();
			} catch (ValidationException e) {
				addError(e.getMessage());
			}
			for (JComponent c : invalidComponents) {
				ValidationStyler.applyInvalidStyle(c);
				List<String> own = fieldMessages.get(c);
				ValidationStyler.setInvalidTooltip(c, own == null || own.isEmpty() ? messages : own, true);
			}
			setValid(messages.isEmpty() && invalidComponents.isEmpty());
		} finally {
			validating = false;
		}
	}

	/** Adjusts the form before it is checked. */
	public abstract void onPreValidate();

	/** Checks the form, recording what is wrong with addError and markInvalid. */
	protected abstract void onValidate() throws ValidationException;

	/** Records an error of the form. */
	public void addError(String message) {
		addMessage(message);
	}

	/** Records a message shown for the form. */
	public void addMessage(String message) {
		if (message != null && !message.isEmpty() && !messages.contains(message)) {
			messages.add(message);
		}
	}

	/** Records a message against one field and marks the field invalid. */
	public void addFieldMessage(JComponent component, String message) {
		if (component == null) {
			return;
		}
		List<String> own = fieldMessages.computeIfAbsent(component, c -> new ArrayList<>());
		if (message != null && !own.contains(message)) {
			own.add(message);
		}
		invalidComponents.add(component);
	}

	/** Marks a field as being at fault. */
	public void markInvalid(JComponent component) {
		if (component != null) {
			invalidComponents.add(component);
		}
	}

	/** Marks a field as being at fault, with the message shown for it; see addFieldMessage. */
	public void markInvalid(JComponent component, String message) {
		addFieldMessage(component, message);
	}

	/** The messages of the last pass, in the order recorded. */
	public List<String> getMessages() {
		return Collections.unmodifiableList(new ArrayList<>(messages));
	}

	public boolean isValid() {
		return valid;
	}

	/** Stores the outcome of a pass and tells listeners when it changed. */
	protected void setValid(boolean valid) {
		boolean old = this.valid;
		this.valid = valid;
		changes.firePropertyChange(VALID_PROPERTY, old, valid);
	}

	public void addPropertyChangeListener(PropertyChangeListener l) {
		changes.addPropertyChangeListener(l);
	}

	public void removePropertyChangeListener(PropertyChangeListener l) {
		changes.removePropertyChangeListener(l);
	}

	private void clearMarks() {
		for (JComponent c : invalidComponents) {
			ValidationStyler.restoreBackground(c);
			ValidationStyler.restoreTooltip(c);
		}
		invalidComponents.clear();
		fieldMessages.clear();
		messages.clear();
	}
}
