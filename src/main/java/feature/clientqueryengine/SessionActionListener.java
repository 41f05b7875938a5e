package feature.clientqueryengine;

/**
 * Told about a session action: its result when the action is done and when the state it produced
 * is dropped again (for instance at logout).
 */
public interface SessionActionListener {

	/** The action is done; data is what it produced, such as the session properties. */
	void onAction(Object data);

	/** What the action produced is no longer valid. */
	void onReset(Object data);
}
