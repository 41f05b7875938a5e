/*
 * Holds Tag constants whose texts are looked up by key on each use.
 */
package trader.common.tag;

/**
 * Texts of order notices.
 */
public final class Notices {

	public static final Tag OVERRIDE_SENT = new Tag("Override_Sent");
	public static final Tag PRICE_CAP_INFO = new Tag("Price_Cap_Info");

	private Notices() {
	}
}
