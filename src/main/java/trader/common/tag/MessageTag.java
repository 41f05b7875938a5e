/*
 * Holds Tag constants whose texts are looked up by key on each use.
 */
package trader.common.tag;

/**
 * Texts of error messages.
 */
public final class MessageTag {

	public static final Tag NEGATIVE_PRICE = new Tag("Negative_Price");
	public static final Tag NOT_ACCESSIBLE = new Tag("Not_Accessible");

	private MessageTag() {
	}
}
