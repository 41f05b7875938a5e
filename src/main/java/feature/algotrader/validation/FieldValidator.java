package feature.algotrader.validation;

/**
 * A form validator that belongs to a validation group, so its messages show with those of the
 * other parts of the form. start() hooks it to the fields and runs the first pass.
 */
public abstract class FieldValidator extends FormValidator {

	private final ValidationGroup group = new ValidationGroup(this);
	private boolean started;

	public ValidationGroup getGroup() {
		return group;
	}

	/** Registers the fields whose edits trigger a pass, then validates once. */
	public void start() {
		if (!started) {
			started = true;
			registerComponents();
		}
		validate();
	}

	public boolean isStarted() {
		return started;
	}

	/** Adds the fields whose edits trigger validation (see addComponents). */
	protected abstract void registerComponents();
}
