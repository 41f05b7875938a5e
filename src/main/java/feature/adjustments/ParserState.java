package feature.adjustments;

/**
 * One state of the adjustment response parser: it takes the lines of the section it was
 * created for.
 */
interface ParserState {

	/** Handles one line of the current section. */
	void handleResponse(String response);
}
