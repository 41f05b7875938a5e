/*
 * Named texts of the allocation tool, each a TextKey built from a fixed string key.
 */
package trader.common.tag;

/**
 * Texts of the allocation tool.
 */
public final class TextKeys {

	/**
	 * TextKey adds nothing to Tag beyond its constructor, so these constants fit wherever a Tag is
	 * expected, such as TagMenuItem or TagSelector.
	 */
	public static final TextKey ALLOCATION_TOOL_TITLE = new TextKey("Allocation_Tool_Title");
	public static final TextKey DECREASE_BY_LABEL = new TextKey("Decrease_By_Label");
	public static final TextKey HELP_PRIMARY_BUTTON = new TextKey("Help_Primary_Button");
	public static final TextKey HELP_SECONDARY_BUTTON = new TextKey("Help_Secondary_Button");
	public static final TextKey HELP_TEXT = new TextKey("Help_Text");
	public static final TextKey INCREASE_BY_LABEL = new TextKey("Increase_By_Label");
	public static final TextKey INVALID_PERCENT_ERROR = new TextKey("Invalid_Percent_Error");
	public static final TextKey PROGRESS_MESSAGE = new TextKey("Progress_Message");
	public static final TextKey PROGRESS_TITLE = new TextKey("Progress_Title");
	public static final TextKey SETTINGS_CATEGORY = new TextKey("Settings_Category");
	/**
	 * The tool tip lines and their suffixes are four separate keys, so each piece can be changed
	 * on its own.
	 */
	public static final TextKey TOOLTIP_FIRST_LINE = new TextKey("Tooltip_First_Line");
	public static final TextKey TOOLTIP_FIRST_SUFFIX = new TextKey("Tooltip_First_Suffix");
	public static final TextKey TOOLTIP_SECOND_LINE = new TextKey("Tooltip_Second_Line");
	public static final TextKey TOOLTIP_SECOND_SUFFIX = new TextKey("Tooltip_Second_Suffix");

	/**
	 * Only the constants are used; the class is never instantiated.
	 */
	private TextKeys() {
	}
}
