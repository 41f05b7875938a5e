package feature.algotrader.validation;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Validators whose messages are shown together: each message panel registered with the group
 * shows the messages of all its validators whenever one of them turns valid or invalid. Linked
 * groups share their validators and panels.
 */
public class ValidationGroup implements ValidationHost {

	private List<FormValidator> validators = new CopyOnWriteArrayList<>();
	private List<ValidationMessageBinding> actions = new CopyOnWriteArrayList<>();

	public ValidationGroup(FormValidator owner) {
		add(owner);
	}

	/** Adds a validator; its outcome refreshes the group's panels. */
	public void add(FormValidator validator) {
		if (validator != null && !validators.contains(validator)) {
			validators.add(validator);
			validator.addPropertyChangeListener(e -> showMessages());
		}
	}

	@Override
	public void register(ValidationMessageBinding action) {
		actions.add(action);
		action.showMessages(getMessages());
	}

	/** The messages of all validators of the group, each once. */
	public List<String> getMessages() {
		List<String> all = new ArrayList<>();
		for (FormValidator v : validators) {
			for (String m : v.getMessages()) {
				if (!all.contains(m)) {
					all.add(m);
				}
			}
		}
		return all;
	}

	/** Whether every validator of the group is valid. */
	public boolean isValid() {
		for (FormValidator v : validators) {
			if (!v.isValid()) {
				return false;
			}
		}
		return true;
	}

	/** Shows the group's messages on every registered panel. */
	public void showMessages() {
		List<String> messages = getMessages();
		for (ValidationMessageBinding a : actions) {
			a.showMessages(messages);
		}
	}

	/** Makes the groups share one set of validators and panels. */
	public static void linkAll(ValidationGroup[] groups) {
		List<FormValidator> sharedValidators = new CopyOnWriteArrayList<>();
		List<ValidationMessageBinding> sharedActions = new CopyOnWriteArrayList<>();
		for (ValidationGroup g : groups) {
			if (g == null) {
				continue;
			}
			for (FormValidator v : g.validators) {
				if (!sharedValidators.contains(v)) {
					sharedValidators.add(v);
				}
			}
			for (ValidationMessageBinding a : g.actions) {
				if (!sharedActions.contains(a)) {
					sharedActions.add(a);
				}
			}
		}
		for (ValidationGroup g : groups) {
			if (g != null) {
				g.validators = sharedValidators;
				g.actions = sharedActions;
			}
		}
	}
}
