package trader.common.document;

/**
 * A text field's document whose length can be limited after the field is made.
 */
public interface FieldDocument {

	/** Accepts no text longer than the given number of characters. */
	void setLimit(int limit);
}
