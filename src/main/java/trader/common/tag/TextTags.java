/*
 * Named texts for permission notes and portfolio columns. Each field is a TextTag made once, when
 * the class is first loaded, and shared by every caller. Because they are TextTag rather than
 * plain Tag, any of them can be given through formatTags, which fills each placeholder with the
 * text of a tag and uses an empty string for a null tag.
 */
package trader.common.tag;

/**
 * Texts of permission notes and portfolio columns.
 */
public final class TextTags {

	/**
	 * Each constant's key is its upper-case name in mixed case, and no two keys are the same.
	 */
	public static final TextTag ACCESS_HINT = new TextTag("Access_Hint");
	public static final TextTag ACCESS_LINK = new TextTag("Access_Link");
	public static final TextTag ACCESS_TEMPLATE = new TextTag("Access_Template");
	public static final TextTag ACTION_TEMPLATE = new TextTag("Action_Template");
	public static final TextTag DRILL_DOWN_TITLE = new TextTag("Drill_Down_Title");
	/**
	 * The restricted and limited variants are kept apart by filter, scan and general kind; each is
	 * a key of its own, so changing one text leaves the others as they are.
	 */
	public static final TextTag FILTER_RESTRICTED_WITH_DETAILS = new TextTag("Filter_Restricted_With_Details");
	public static final TextTag FIXED_SIDS = new TextTag("Fixed_Sids");
	public static final TextTag LIMITED_FOR_SCOPE = new TextTag("Limited_For_Scope");
	public static final TextTag MARKET_DATA_COLUMN = new TextTag("Market_Data_Column");
	public static final TextTag NO_REQUEST_SCOPE = new TextTag("No_Request_Scope");
	public static final TextTag NO_SUBSCRIPTION_ACCESS_HINT = new TextTag("No_Subscription_Access_Hint");
	public static final TextTag OVERLAY_TEXT = new TextTag("Overlay_Text");
	public static final TextTag OVERLINE_COLUMN = new TextTag("Overline_Column");
	public static final TextTag POSITION_TIP = new TextTag("Position_Tip");
	public static final TextTag POSITION_TITLE = new TextTag("Position_Title");
	public static final TextTag PRIVATE_LOCATE_TIP = new TextTag("Private_Locate_Tip");
	public static final TextTag PRIVATE_LOCATE_TITLE = new TextTag("Private_Locate_Title");
	public static final TextTag RENEW_ACTION = new TextTag("Renew_Action");
	public static final TextTag RENEW_HINT = new TextTag("Renew_Hint");
	/**
	 * A *_FOR_SCOPE text and its TOOLTIP_*_FOR_SCOPE twin are distinct keys, so the cell text and
	 * the tool tip can differ.
	 */
	public static final TextTag RESTRICTED_FOR_SCOPE = new TextTag("Restricted_For_Scope");
	public static final TextTag RESTRICTED_WITH_DETAILS = new TextTag("Restricted_With_Details");
	public static final TextTag SCAN_LIMITED_WITH_DETAILS = new TextTag("Scan_Limited_With_Details");
	public static final TextTag SCAN_RESTRICTED_WITH_DETAILS = new TextTag("Scan_Restricted_With_Details");
	public static final TextTag SETTLED_TIP = new TextTag("Settled_Tip");
	public static final TextTag SUBSCRIBE_ACTION = new TextTag("Subscribe_Action");
	public static final TextTag SUBSCRIBE_HINT = new TextTag("Subscribe_Hint");
	/**
	 * The tool tip constants from here to TOOLTIP_RESTRICTED_WITH_DETAILS match cell texts above
	 * but use their own keys.
	 */
	public static final TextTag TOOLTIP_DETAILS = new TextTag("Tooltip_Details");
	public static final TextTag TOOLTIP_LIMITED_FOR_SCOPE = new TextTag("Tooltip_Limited_For_Scope");
	public static final TextTag TOOLTIP_LIMITED_WITH_DETAILS = new TextTag("Tooltip_Limited_With_Details");
	public static final TextTag TOOLTIP_LINK = new TextTag("Tooltip_Link");
	public static final TextTag TOOLTIP_RESTRICTED_FOR_SCOPE = new TextTag("Tooltip_Restricted_For_Scope");
	public static final TextTag TOOLTIP_RESTRICTED_WITH_DETAILS = new TextTag("Tooltip_Restricted_With_Details");
	public static final TextTag UNSETTLED_TIP = new TextTag("Unsettled_Tip");
	public static final TextTag UPGRADE_ACTION = new TextTag("Upgrade_Action");
	public static final TextTag UPGRADE_HINT = new TextTag("Upgrade_Hint");
	/**
	 * These lower-case fields are ordinary constants built just like the others; only their field
	 * names break the pattern.
	 */
	public static final TextTag emptyFormat = new TextTag("Empty_Format");
	public static final TextTag header = new TextTag("Header");
	public static final TextTag rowFormat = new TextTag("Row_Format");
	public static final TextTag summaryFormat = new TextTag("Summary_Format");
	public static final TextTag toggleLabel = new TextTag("Toggle_Label");

	/**
	 * The class is never instantiated; it only holds the constants.
	 */
	private TextTags() {
	}
}
