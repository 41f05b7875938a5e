/*
 * Holds Tag constants, one per language key; each looks its text up on every use, so it follows
 * the current language, and equals any Tag built with the same key. The private constructor below
 * keeps the holder from being instantiated.
 */
package trader.common.tag;

/**
 * Texts shared by the option and chart windows.
 */
public final class CommonTags {

	public static final Tag CALL = new Tag("Call");
	public static final Tag CONTRACT = new Tag("Contract");
	public static final Tag DATE = new Tag("Date");
	public static final Tag EXCHANGE = new Tag("Exchange");
	public static final Tag EXPIRY = new Tag("Expiry");
	public static final Tag LABEL = new Tag("Label");
	public static final Tag PUT = new Tag("Put");
	public static final Tag RIGHT = new Tag("Right");
	public static final Tag STATUS = new Tag("Status");
	public static final Tag TIME = new Tag("Time");
	public static final Tag i = new Tag("I");
	public static final Tag qU = new Tag("Q_U");

	private CommonTags() {
	}
}
