/*
 * Plain Tag constants for the contract description column, each built once from a fixed string key
 * when the class loads. Unlike the TextTag constants elsewhere in the package they do not have
 * formatTags, so callers use whatever Tag itself offers.
 */
package trader.common.tag;

/**
 * Texts of the contract description column.
 */
public final class Texts {

	public static final Tag ACTIVITY_LABEL = new Tag("Activity_Label");
	public static final Tag BASE_CURRENCY = new Tag("Base_Currency");
	public static final Tag CANCEL_HOTKEY_HINT = new Tag("Cancel_Hotkey_Hint");
	public static final Tag CHANGE_CONTRACT_ACTION = new Tag("Change_Contract_Action");
	public static final Tag CLICK_ACTION_HINT = new Tag("Click_Action_Hint");
	/**
	 * CODE_21_SUFFIX and OTHER_CODE_SUFFIX are separate keys, so each suffix can be changed on its
	 * own.
	 */
	public static final Tag CODE_21_SUFFIX = new Tag("Code_21_Suffix");
	public static final Tag CONCISE_HEADER = new Tag("Concise_Header");
	/**
	 * CONTRACT_HEADER and CONTRACT_HEADER_TOOLTIP are distinct keys for the header and its tool
	 * tip.
	 */
	public static final Tag CONTRACT_HEADER = new Tag("Contract_Header");
	public static final Tag CONTRACT_HEADER_TOOLTIP = new Tag("Contract_Header_Tooltip");
	public static final Tag CONTRACT_IDENTIFIER = new Tag("Contract_Identifier");
	public static final Tag CONTRACT_NOTES_TITLE = new Tag("Contract_Notes_Title");
	public static final Tag EXPIRED_NOTE = new Tag("Expired_Note");
	public static final Tag FUNDS_ON_HOLD = new Tag("Funds_On_Hold");
	/**
	 * The two IPO texts are separate keys, one for the expected state and one for the final price.
	 */
	public static final Tag IPO_EXPECTED = new Tag("Ipo_Expected");
	public static final Tag IPO_FINAL_PRICE = new Tag("Ipo_Final_Price");
	public static final Tag NAMED_DEFAULT_HINT = new Tag("Named_Default_Hint");
	public static final Tag OTHER_CODE_SUFFIX = new Tag("Other_Code_Suffix");
	public static final Tag PHYSICAL_DELIVERY = new Tag("Physical_Delivery");
	public static final Tag POSITION_ACCOUNT_HINT = new Tag("Position_Account_Hint");
	public static final Tag PRICE_RANGE = new Tag("Price_Range");
	public static final Tag SELECT_CONTRACT_ACTION = new Tag("Select_Contract_Action");
	public static final Tag SINGLE_DESC_TOOLTIP = new Tag("Single_Desc_Tooltip");
	public static final Tag UNAVAILABLE_CONTRACT = new Tag("Unavailable_Contract");

	/**
	 * The class is never instantiated; it only holds the constants.
	 */
	private Texts() {
	}
}
