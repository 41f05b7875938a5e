package ji18n.messages;

/**
 * A pattern or definition that could not be read, with the error and where it came from.
 */
public class TranslationError {

	private final String pattern;
	private final Exception error;
	private final String context;

	public TranslationError(String pattern, Exception error, String context) {
		this.pattern = pattern;
		this.error = error;
		this.context = context;
	}

	public String getPattern() {
		return pattern;
	}

	public Exception getError() {
		return error;
	}

	public String getContext() {
		return context;
	}

	@Override
	public String toString() {
		return context + ": " + pattern + ": " + error;
	}
}
