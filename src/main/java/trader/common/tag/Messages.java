/*
 * Holds Tag constants; each looks up its key's text on every use, and equals any Tag with the same
 * key, however it was built.
 */
package trader.common.tag;

/**
 * Texts of column tips and notices.
 */
public final class Messages {

	public static final Tag EXCHANGE_PREFIX = new Tag("Exchange_Prefix");
	public static final Tag EXEC_PRICE_ASK_TIP = new Tag("Exec_Price_Ask_Tip");
	public static final Tag EXEC_PRICE_BID_TIP = new Tag("Exec_Price_Bid_Tip");
	public static final Tag NAMED_DEFAULT_TIP = new Tag("Named_Default_Tip");
	public static final Tag SYMBOL_NOTICE = new Tag("Symbol_Notice");

	private Messages() {
	}
}
