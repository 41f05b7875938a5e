package feature.probabilitylab.calc;

/**
 * A change to a distribution that cannot be applied; it carries the reject shown for it.
 */
class ValidationException extends Exception {

	private static final long serialVersionUID = 1L;

	private final ModificationReject reject;

	ValidationException(String message) {
		super(message);
		this.reject = ModificationReject.INVALID_ADJUSTMENT;
	}

	/** The reject the task is marked with. */
	ModificationReject getReject() {
		return reject;
	}
}
