package feature.probabilitylab.calc;

/**
 * A series that is not a probability distribution: its area is not 1 or it does not start and end
 * at zero.
 */
class JournalPanelListener extends Exception {

	private static final long serialVersionUID = 1L;

	JournalPanelListener(String message) {
		super(message);
	}
}
