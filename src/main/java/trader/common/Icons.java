/*
 * Keeps a registry of image keys, reads each key's PNG from the class path when first asked, and
 * caches the result per file and per edge size. Three static tables hold the shared state: every
 * instance ever built, the instances by name and size, and each file read so far. The constants
 * below build the fixed keys; of() makes keys for other file names, and get(String) derives
 * variant keys. When an image is missing, the lookup follows a chain: a variant falls back to the
 * key it came from, a key made by of() falls back to NO_IMAGE, and a key with no fallback gets a
 * transparent square. The static tables are declared above the constants because each constructor
 * call writes to them while the class is still initialising.
 */
package trader.common;

import feature.svg.SvgIcon;
import twslaunch.trader.common.ScalableIcon;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;
import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 * The images of the user interface, each a {@link ContextKey} named after its file. An image is
 * read from {@code /images/<name>.png} on the class path (a {@code _pressed} and {@code _rollover}
 * file for the states); where the file is not shipped, a transparent placeholder of the asked
 * size stands in.
 */
public final class Icons implements ContextKey, SvgIcon, IconKey, ScalableIcon, twslaunch.trader.common.TintableIcon, twslaunch.trader.common.IconFactory, ColorScheme
{
	/** Edge of an icon when no size is asked. */
	public static final int DEFAULT_SIZE = 16;
	/** Edge of a large toolbar icon. */
	public static final int LARGE_SIZE = 32;

	private static final String FOLDER = "/images/";
	/**
	 * Every instance ever built goes in here: the constants, the keys made by of() and every
	 * variant. It is a plain ArrayList, so each read or write locks on the list. It must be
	 * initialised before the first constant, because the constructor adds to it.
	 */
	private static final List<Icons> ALL = new ArrayList<>();
	/**
	 * Keyed "name@size", for example "sort@16". The first instance registered under a key keeps
	 * that entry, and later instances with the same name and size are left out of this map.
	 */
	private static final Map<String, Icons> BY_NAME = new ConcurrentHashMap<>();
	/**
	 * Keyed by file name without folder or extension. A file that is missing or cannot be read is
	 * stored as NO_FILE. This map cannot hold null, and the sentinel also keeps the class path
	 * from being searched again for that name.
	 */
	private static final Map<String, Image> FILES = new ConcurrentHashMap<>();
	/**
	 * A sentinel compared by identity only. readFile never returns it; callers get null instead.
	 */
	private static final Image NO_FILE = new BufferedImage( 1, 1, BufferedImage.TYPE_INT_ARGB );

	/**
	 * Each constant has edge DEFAULT_SIZE and no fallback, so a constant whose file is missing
	 * shows a transparent square rather than the NO_IMAGE picture.
	 */
	public static final Icons ACCOUNTS = new Icons( "accounts" );
	public static final Icons ACTION_DESCRIPTION = new Icons( "action_description" );
	public static final Icons ACTION_ICON = new Icons( "action_icon" );
	public static final Icons ACTIVITY_MONITOR_LAYOUTS = new Icons( "activity_monitor_layouts" );
	public static final Icons ADD = new Icons( "add" );
	public static final Icons ADD_ICON = new Icons( "add_icon" );
	public static final Icons ADVISOR_SETUP = new Icons( "advisor_setup" );
	public static final Icons ALERT = new Icons( "alert" );
	public static final Icons ALGO_HINT = new Icons( "algo_hint" );
	public static final Icons ALLOCATION_MENU = new Icons( "allocation_menu" );
	public static final Icons ALLOW_PRE_OPEN = new Icons( "allow_pre_open" );
	public static final Icons ALLOW_PRE_OPEN_AND_IGNORE_AUCTION = new Icons( "allow_pre_open_and_ignore_auction" );
	public static final Icons ANALYSIS_ICON = new Icons( "analysis_icon" );
	public static final Icons ANALYST_ACTIONS = new Icons( "analyst_actions" );
	public static final Icons AWAY = new Icons( "away" );
	public static final Icons BLANK = new Icons( "blank" );
	public static final Icons BLOTTER = new Icons( "blotter" );
	public static final Icons BLOTTER_LAYOUTS = new Icons( "blotter_layouts" );
	public static final Icons BLOTTER_WINDOWS = new Icons( "blotter_windows" );
	public static final Icons BOOK_TV = new Icons( "book_tv" );
	public static final Icons BOT_ACTION_ICON = new Icons( "bot_action_icon" );
	public static final Icons BROWSER = new Icons( "browser" );
	public static final Icons BULLETIN = new Icons( "bulletin" );
	public static final Icons BUTTONS_WINDOW = new Icons( "buttons_window" );
	public static final Icons BUTTON_GROUPS = new Icons( "button_groups" );
	public static final Icons BUY_LEG = new Icons( "buy_leg" );
	public static final Icons CALCULATED_INDEX = new Icons( "calculated_index" );
	public static final Icons CALENDAR = new Icons( "calendar" );
	public static final Icons CANCEL = new Icons( "cancel" );
	public static final Icons CASH_QTY_TIP = new Icons( "cash_qty_tip" );
	public static final Icons CASH_QUANTITY_ICON = new Icons( "cash_quantity_icon" );
	public static final Icons CHART_BAR_DARK = new Icons( "chart_bar_dark" );
	public static final Icons CHART_BAR_LIGHT = new Icons( "chart_bar_light" );
	public static final Icons CHART_BAR_SELECTED_DARK = new Icons( "chart_bar_selected_dark" );
	public static final Icons CHART_BAR_SELECTED_LIGHT = new Icons( "chart_bar_selected_light" );
	public static final Icons CHART_CANDLE_DARK = new Icons( "chart_candle_dark" );
	public static final Icons CHART_CANDLE_LIGHT = new Icons( "chart_candle_light" );
	public static final Icons CHART_CANDLE_SELECTED_DARK = new Icons( "chart_candle_selected_dark" );
	public static final Icons CHART_CANDLE_SELECTED_LIGHT = new Icons( "chart_candle_selected_light" );
	public static final Icons CHART_LINE_DARK = new Icons( "chart_line_dark" );
	public static final Icons CHART_LINE_LIGHT = new Icons( "chart_line_light" );
	public static final Icons CHART_LINE_SELECTED_DARK = new Icons( "chart_line_selected_dark" );
	public static final Icons CHART_LINE_SELECTED_LIGHT = new Icons( "chart_line_selected_light" );
	public static final Icons CHECK = new Icons( "check" );
	public static final Icons CLASSIC = new Icons( "classic" );
	public static final Icons CLEAR = new Icons( "clear" );
	public static final Icons CLEAR_FILTER = new Icons( "clear_filter" );
	public static final Icons CLOSE = new Icons( "close" );
	public static final Icons COLLAPSE = new Icons( "collapse" );
	public static final Icons COLLAPSED_ICON = new Icons( "collapsed_icon" );
	public static final Icons CONFIGURE = new Icons( "configure" );
	public static final Icons CONFIGURE_ICON = new Icons( "configure_icon" );
	public static final Icons CONFIGURE_ICON_ALT = new Icons( "configure_icon_alt" );
	public static final Icons CONFIGURE_ICON_V2 = new Icons( "configure_icon_v2" );
	public static final Icons CONFIRM = new Icons( "confirm" );
	public static final Icons CONFLICT = new Icons( "conflict" );
	public static final Icons CONNECTOR = new Icons( "connector" );
	public static final Icons CROSS_ENTRY = new Icons( "cross_entry" );
	public static final Icons CUSTOM = new Icons( "custom" );
	public static final Icons CUSTOMIZE_ICON = new Icons( "customize_icon" );
	public static final Icons DAILY_LINEUP = new Icons( "daily_lineup" );
	public static final Icons DARK = new Icons( "dark" );
	public static final Icons DARK_DEFAULT_ICON = new Icons( "dark_default_icon" );
	public static final Icons DARK_ICON = new Icons( "dark_icon" );
	public static final Icons DARK_KEYED_ICONS = new Icons( "dark_keyed_icons" );
	public static final Icons DARK_SCHEME = new Icons( "dark_scheme" );
	public static final Icons DARK_SYMBOL_ICONS = new Icons( "dark_symbol_icons" );
	public static final Icons DATE_ICON = new Icons( "date_icon" );
	public static final Icons DATE_PANEL = new Icons( "date_panel" );
	public static final Icons DATE_PICKER = new Icons( "date_picker" );
	public static final Icons DEFAULT_DARK = new Icons( "default_dark" );
	public static final Icons DEFAULT_ICON = new Icons( "default_icon" );
	public static final Icons DEFAULT_LIGHT = new Icons( "default_light" );
	public static final Icons DEFAULT_WINDOW = new Icons( "default_window" );
	public static final Icons DELETE = new Icons( "delete" );
	public static final Icons DELETE_ROW = new Icons( "delete_row" );
	public static final Icons DELTA_HEADER = new Icons( "delta_header" );
	public static final Icons DETAILS = new Icons( "details" );
	public static final Icons DETAILS_MENU = new Icons( "details_menu" );
	public static final Icons DISMISS = new Icons( "dismiss" );
	public static final Icons DISMISS_HOVER = new Icons( "dismiss_hover" );
	public static final Icons DISPLAY = new Icons( "display" );
	public static final Icons DIVIDEND = new Icons( "dividend" );
	public static final Icons DIVIDEND_DATE = new Icons( "dividend_date" );
	public static final Icons DROP_DOWN_ARROW = new Icons( "drop_down_arrow" );
	public static final Icons DROP_ICON = new Icons( "drop_icon" );
	public static final Icons EDIT_DATE = new Icons( "edit_date" );
	public static final Icons EMPTY_PORTFOLIO_ICON = new Icons( "empty_portfolio_icon" );
	public static final Icons EMPTY_VALUE_ICON = new Icons( "empty_value_icon" );
	public static final Icons ERROR_REPORT = new Icons( "error_report" );
	public static final Icons ESG_ICON = new Icons( "esg_icon" );
	public static final Icons EXCLUDED = new Icons( "excluded" );
	public static final Icons EXPAND = new Icons( "expand" );
	public static final Icons EXPANDED_ICON = new Icons( "expanded_icon" );
	public static final Icons EXPAND_PRIMARY = new Icons( "expand_primary" );
	public static final Icons EXPIRY_FLAG = new Icons( "expiry_flag" );
	public static final Icons EXPORT_TICKETS = new Icons( "export_tickets" );
	public static final Icons EXTERNAL_LINK = new Icons( "external_link" );
	public static final Icons FALLBACK_VIEW = new Icons( "fallback_view" );
	public static final Icons FAQ_ICON_DARK = new Icons( "faq_icon_dark" );
	public static final Icons FAQ_ICON_LIGHT = new Icons( "faq_icon_light" );
	public static final Icons FEWER_OPTIONS = new Icons( "fewer_options" );
	public static final Icons FILTER = new Icons( "filter" );
	public static final Icons FINANCIAL_DATA = new Icons( "financial_data" );
	public static final Icons FIRST_MODE = new Icons( "first_mode" );
	/**
	 * Its file "first_mode_pressed" is also the one FIRST_MODE's getPressedImage reads. Both share
	 * the single FILES entry, so the file is read once.
	 */
	public static final Icons FIRST_MODE_PRESSED = new Icons( "first_mode_pressed" );
	public static final Icons FLAG = new Icons( "flag" );
	public static final Icons FLAGS = new Icons( "flags" );
	public static final Icons FLIP_HORIZONTAL_16_16 = new Icons( "flip_horizontal_16_16" );
	public static final Icons FLIP_VERTICAL_16_16 = new Icons( "flip_vertical_16_16" );
	public static final Icons FUNDAMENTALS = new Icons( "fundamentals" );
	public static final Icons GATEWAY_CONNECTED = new Icons( "gateway_connected" );
	public static final Icons GATEWAY_CONNECTED_DARK = new Icons( "gateway_connected_dark" );
	public static final Icons GATEWAY_DISCONNECTED = new Icons( "gateway_disconnected" );
	public static final Icons GATEWAY_DISCONNECTED_DARK = new Icons( "gateway_disconnected_dark" );
	public static final Icons HALTED = new Icons( "halted" );
	public static final Icons HEADER_ICON = new Icons( "header_icon" );
	public static final Icons HEADER_MARKER = new Icons( "header_marker" );
	public static final Icons HELP = new Icons( "help" );
	public static final Icons HIDE = new Icons( "hide" );
	public static final Icons HIDE_V2 = new Icons( "hide_v2" );
	public static final Icons HOTKEYS = new Icons( "hotkeys" );
	public static final Icons HOT_NEWS = new Icons( "hot_news" );
	public static final Icons HURT = new Icons( "hurt" );
	public static final Icons ICON_LEFT_ARROW = new Icons( "icon_left_arrow" );
	public static final Icons ICON_LEVEL_0 = new Icons( "icon_level_0" );
	public static final Icons ICON_LEVEL_1 = new Icons( "icon_level_1" );
	public static final Icons ICON_LEVEL_2 = new Icons( "icon_level_2" );
	public static final Icons ICON_LEVEL_3 = new Icons( "icon_level_3" );
	public static final Icons IGNORE_OPENING_AUCTION = new Icons( "ignore_opening_auction" );
	public static final Icons IMPACT_KEY = new Icons( "impact_key" );
	public static final Icons IMPORT_TICKETS = new Icons( "import_tickets" );
	public static final Icons INDEX_WAIT = new Icons( "index_wait" );
	public static final Icons INDICATORS = new Icons( "indicators" );
	public static final Icons INFO = new Icons( "info" );
	public static final Icons INFO_BAR = new Icons( "info_bar" );
	public static final Icons INFO_ICON = new Icons( "info_icon" );
	public static final Icons INFO_MARK = new Icons( "info_mark" );
	public static final Icons INTERACTIVE_DESCRIPTION = new Icons( "interactive_description" );
	public static final Icons INTEREST_RATE = new Icons( "interest_rate" );
	public static final Icons INTRO = new Icons( "intro" );
	public static final Icons INTRO_TEXT = new Icons( "intro_text" );
	public static final Icons IPO_BADGE = new Icons( "ipo_badge" );
	public static final Icons ITEM_ICON = new Icons( "item_icon" );
	public static final Icons ITEM_MARKER = new Icons( "item_marker" );
	public static final Icons LAST_ROW_MARKER = new Icons( "last_row_marker" );
	public static final Icons LAYOUT = new Icons( "layout" );
	public static final Icons LEAF_ROW = new Icons( "leaf_row" );
	public static final Icons LEARN_HINT = new Icons( "learn_hint" );
	public static final Icons LEFT_ARROW = new Icons( "left_arrow" );
	public static final Icons LEGEND_HIDE = new Icons( "legend_hide" );
	public static final Icons LEGEND_SHOW = new Icons( "legend_show" );
	public static final Icons LIGHT = new Icons( "light" );
	public static final Icons LIGHT_DEFAULT_ICON = new Icons( "light_default_icon" );
	public static final Icons LIGHT_ICON = new Icons( "light_icon" );
	public static final Icons LIGHT_KEYED_ICONS = new Icons( "light_keyed_icons" );
	public static final Icons LIGHT_SCHEME = new Icons( "light_scheme" );
	public static final Icons LIGHT_SYMBOL_ICONS = new Icons( "light_symbol_icons" );
	public static final Icons LINK = new Icons( "link" );
	public static final Icons LIST_BUTTON_ICON = new Icons( "list_button_icon" );
	public static final Icons LOADING = new Icons( "loading" );
	public static final Icons LOCKED = new Icons( "locked" );
	public static final Icons LOCKED_DARK = new Icons( "locked_dark" );
	public static final Icons MAIN_PAGE = new Icons( "main_page" );
	public static final Icons MANUAL_MODE = new Icons( "manual_mode" );
	public static final Icons MATURITY = new Icons( "maturity" );
	public static final Icons MAXIMIZE = new Icons( "maximize" );
	public static final Icons MENU_ACTION = new Icons( "menu_action" );
	public static final Icons MENU_ARROW = new Icons( "menu_arrow" );
	public static final Icons MENU_ICON = new Icons( "menu_icon" );
	public static final Icons MESSAGE = new Icons( "message" );
	public static final Icons MESSAGE_ACTION = new Icons( "message_action" );
	public static final Icons MODIFIED = new Icons( "modified" );
	public static final Icons MODIFY = new Icons( "modify" );
	public static final Icons MORE_OPTIONS = new Icons( "more_options" );
	public static final Icons MOSAIC_V2_SCHEME = new Icons( "mosaic_v2_scheme" );
	public static final Icons MULTICHARTS_ICON = new Icons( "multicharts_icon" );
	public static final Icons MULTICHARTS_LOGO = new Icons( "multicharts_logo" );
	public static final Icons NAMED_DARK = new Icons( "named_dark" );
	public static final Icons NAMED_LIGHT = new Icons( "named_light" );
	public static final Icons NEAR_TOUCH = new Icons( "near_touch" );
	public static final Icons NEAR_TOUCH_SPREAD = new Icons( "near_touch_spread" );
	public static final Icons NEUTRAL = new Icons( "neutral" );
	public static final Icons NEW_SPREAD = new Icons( "new_spread" );
	public static final Icons NEW_SPREAD_DARK = new Icons( "new_spread_dark" );
	public static final Icons NEXT = new Icons( "next" );
	public static final Icons NONE = new Icons( "none" );
	public static final Icons NOTES = new Icons( "notes" );
	public static final Icons NOTICE = new Icons( "notice" );
	/**
	 * The fallback of every key made by of(). Its own fallback is null, so the chain ends here: if
	 * "no_image.png" is missing too, a blank square of the asked edge is used.
	 */
	public static final Icons NO_IMAGE = new Icons( "no_image" );
	public static final Icons NO_SETTING = new Icons( "no_setting" );
	public static final Icons OPEN_WINDOW = new Icons( "open_window" );
	public static final Icons OPTIONS = new Icons( "options" );
	public static final Icons OPTIONS_ALTERNATE = new Icons( "options_alternate" );
	public static final Icons OPTIONS_MODERN = new Icons( "options_modern" );
	public static final Icons ORDER_BUTTON = new Icons( "order_button" );
	public static final Icons ORDER_ENTRY = new Icons( "order_entry" );
	public static final Icons OUTSIDE_RTH = new Icons( "outside_rth" );
	public static final Icons OUTSIDE_RTH_EXTENDED = new Icons( "outside_rth_extended" );
	public static final Icons PASTE_SETTINGS = new Icons( "paste_settings" );
	public static final Icons PENDING = new Icons( "pending" );
	public static final Icons PENDING_MODIFIED = new Icons( "pending_modified" );
	public static final Icons PERMISSION = new Icons( "permission" );
	public static final Icons PICK = new Icons( "pick" );
	public static final Icons PLAIN = new Icons( "plain" );
	public static final Icons PLAY = new Icons( "play" );
	public static final Icons PREVIOUS = new Icons( "previous" );
	public static final Icons PRE_OPEN_ALLOWED = new Icons( "pre_open_allowed" );
	public static final Icons PRE_OPEN_ONLY = new Icons( "pre_open_only" );
	public static final Icons PRICE_PDF = new Icons( "price_pdf" );
	public static final Icons PRINT = new Icons( "print" );
	public static final Icons PROFILE_SELECTOR = new Icons( "profile_selector" );
	public static final Icons QR_NOTE_ICON = new Icons( "qr_note_icon" );
	public static final Icons QUANTITY_HINT = new Icons( "quantity_hint" );
	public static final Icons QUESTION_QUEUE = new Icons( "question_queue" );
	public static final Icons QUICK_START_ICON = new Icons( "quick_start_icon" );
	public static final Icons QUOTE_DETAILS = new Icons( "quote_details" );
	public static final Icons RAPID_CONFIG = new Icons( "rapid_config" );
	public static final Icons RATING_HIGH = new Icons( "rating_high" );
	public static final Icons RATING_LOW = new Icons( "rating_low" );
	public static final Icons RATING_MEDIUM = new Icons( "rating_medium" );
	public static final Icons RATING_NONE = new Icons( "rating_none" );
	public static final Icons REBALANCE_ICON = new Icons( "rebalance_icon" );
	public static final Icons REFRESH = new Icons( "refresh" );
	public static final Icons REFRESH_TICKETS = new Icons( "refresh_tickets" );
	public static final Icons REGISTRY = new Icons( "registry" );
	public static final Icons REMOTE_MODE = new Icons( "remote_mode" );
	public static final Icons REMOVE = new Icons( "remove" );
	public static final Icons REMOVE_COLUMN = new Icons( "remove_column" );
	public static final Icons REMOVE_ICON = new Icons( "remove_icon" );
	public static final Icons REMOVE_ITEM = new Icons( "remove_item" );
	public static final Icons RENAME_COORDINATES = new Icons( "rename_coordinates" );
	public static final Icons RESTRICTED = new Icons( "restricted" );
	public static final Icons RESTRICTION = new Icons( "restriction" );
	public static final Icons RIGHT_ARROW = new Icons( "right_arrow" );
	public static final Icons ROW_ACTIONS = new Icons( "row_actions" );
	public static final Icons ROW_MARKER = new Icons( "row_marker" );
	public static final Icons RTH_ONLY = new Icons( "rth_only" );
	public static final Icons SAVE = new Icons( "save" );
	public static final Icons SCANNER_LABEL = new Icons( "scanner_label" );
	public static final Icons SCENARIO = new Icons( "scenario" );
	public static final Icons SEARCH = new Icons( "search" );
	public static final Icons SECOND_MODE = new Icons( "second_mode" );
	public static final Icons SECOND_MODE_PRESSED = new Icons( "second_mode_pressed" );
	public static final Icons SEC_TYPE = new Icons( "sec_type" );
	public static final Icons SELECTOR = new Icons( "selector" );
	public static final Icons SELL_LEG = new Icons( "sell_leg" );
	public static final Icons SETTINGS = new Icons( "settings" );
	public static final Icons SHOW_BLOTTER = new Icons( "show_blotter" );
	public static final Icons SIDECAR_BUTTON = new Icons( "sidecar_button" );
	public static final Icons SIDECAR_IMAGE = new Icons( "sidecar_image" );
	public static final Icons SLB = new Icons( "slb" );
	public static final Icons SNAPSHOT = new Icons( "snapshot" );
	public static final Icons SORT = new Icons( "sort" );
	public static final Icons SORT_1_ASC = new Icons( "sort_1_asc" );
	public static final Icons SORT_1_DESC = new Icons( "sort_1_desc" );
	public static final Icons SORT_2_ASC = new Icons( "sort_2_asc" );
	public static final Icons SORT_2_DESC = new Icons( "sort_2_desc" );
	public static final Icons SORT_3_ASC = new Icons( "sort_3_asc" );
	public static final Icons SORT_3_DESC = new Icons( "sort_3_desc" );
	public static final Icons SORT_ASC = new Icons( "sort_asc" );
	public static final Icons SORT_ASCENDING = new Icons( "sort_ascending" );
	public static final Icons SORT_ASC_SECONDARY = new Icons( "sort_asc_secondary" );
	public static final Icons SORT_DESC = new Icons( "sort_desc" );
	public static final Icons SORT_DESCENDING = new Icons( "sort_descending" );
	public static final Icons SORT_DESC_SECONDARY = new Icons( "sort_desc_secondary" );
	public static final Icons SPECIAL = new Icons( "special" );
	public static final Icons SPREAD = new Icons( "spread" );
	public static final Icons STATUS = new Icons( "status" );
	public static final Icons STOP = new Icons( "stop" );
	public static final Icons STRIKE_ACTIVE = new Icons( "strike_active" );
	public static final Icons STRIKE_INACTIVE = new Icons( "strike_inactive" );
	public static final Icons STRIP_TITLE = new Icons( "strip_title" );
	public static final Icons STUDY = new Icons( "study" );
	public static final Icons STUDY_LIST = new Icons( "study_list" );
	public static final Icons SUGGESTION_MATCH = new Icons( "suggestion_match" );
	public static final Icons SUMMARY = new Icons( "summary" );
	public static final Icons SURFACE_3D = new Icons( "surface_3d" );
	public static final Icons SWITCH_VIEW = new Icons( "switch_view" );
	public static final Icons SYMBOL = new Icons( "symbol" );
	public static final Icons TEARSHEET = new Icons( "tearsheet" );
	public static final Icons TEXT_STYLE = new Icons( "text_style" );
	public static final Icons THEME = new Icons( "theme" );
	public static final Icons TICKER_STATUS = new Icons( "ticker_status" );
	public static final Icons TOGGLE_DESCRIPTION = new Icons( "toggle_description" );
	public static final Icons TOGGLE_OFF = new Icons( "toggle_off" );
	public static final Icons TOGGLE_ON = new Icons( "toggle_on" );
	public static final Icons TOOLBAR_ACTION = new Icons( "toolbar_action" );
	public static final Icons TOOLTIP_ICON = new Icons( "tooltip_icon" );
	public static final Icons TOUR_ICON = new Icons( "tour_icon" );
	public static final Icons TRANSFER_ICON = new Icons( "transfer_icon" );
	public static final Icons TREE_COLLAPSED = new Icons( "tree_collapsed" );
	public static final Icons TREE_EXPANDED = new Icons( "tree_expanded" );
	public static final Icons UNAVAILABLE = new Icons( "unavailable" );
	public static final Icons UNIFIED_CALENDAR = new Icons( "unified_calendar" );
	public static final Icons UNLOCKED = new Icons( "unlocked" );
	public static final Icons UNLOCKED_DARK = new Icons( "unlocked_dark" );
	public static final Icons USE_DEFAULT = new Icons( "use_default" );
	public static final Icons VALIDATION_ERROR = new Icons( "validation_error" );
	public static final Icons VAR_ICON = new Icons( "var_icon" );
	public static final Icons VAR_ICON_MOSAIC = new Icons( "var_icon_mosaic" );
	public static final Icons VIDEO_ICON = new Icons( "video_icon" );
	public static final Icons VIEW_MODE = new Icons( "view_mode" );
	public static final Icons VIEW_MODE_EXTENDED = new Icons( "view_mode_extended" );
	public static final Icons VIEW_MODE_FULL = new Icons( "view_mode_full" );
	public static final Icons VOLATILITY_LAB = new Icons( "volatility_lab" );
	public static final Icons WARNING = new Icons( "warning" );
	public static final Icons WEB_BOT_DARK = new Icons( "web_bot_dark" );
	public static final Icons WEB_BOT_LIGHT = new Icons( "web_bot_light" );
	public static final Icons WEB_BOT_TILE_DARK = new Icons( "web_bot_tile_dark" );
	public static final Icons WEB_BOT_TILE_LIGHT = new Icons( "web_bot_tile_light" );
	public static final Icons WEB_VIEW = new Icons( "web_view" );
	public static final Icons ZOOM_IN = new Icons( "zoom_in" );
	public static final Icons ZOOM_OUT = new Icons( "zoom_out" );
	/**
	 * These names keep their mixed case, so the file read is, for example,
	 * "/images/activeIcon.png", and getDescription returns the name unchanged because it has no
	 * underscore.
	 */
	public static final Icons activeIcon = new Icons( "activeIcon" );
	public static final Icons arrowIcon = new Icons( "arrowIcon" );
	public static final Icons checked = new Icons( "checked" );
	public static final Icons closePriceIcon = new Icons( "closePriceIcon" );
	public static final Icons darkChecked = new Icons( "darkChecked" );
	public static final Icons darkUnchecked = new Icons( "darkUnchecked" );
	public static final Icons defaultIcon = new Icons( "defaultIcon" );
	public static final Icons exerciseIcon = new Icons( "exerciseIcon" );
	public static final Icons gm = new Icons( "gm" );
	public static final Icons indicativeDataIcon = new Icons( "indicativeDataIcon" );
	public static final Icons itemIcon = new Icons( "itemIcon" );
	public static final Icons liquidateLastIcon = new Icons( "liquidateLastIcon" );
	public static final Icons missingContractIcon = new Icons( "missingContractIcon" );
	public static final Icons optionExerciseIcon = new Icons( "optionExerciseIcon" );
	public static final Icons restrictionsIcon = new Icons( "restrictionsIcon" );
	public static final Icons unchecked = new Icons( "unchecked" );
	public static final Icons contractStatusIcon = new Icons( "contractStatusIcon" );

	private final String name;
	private final int size;
	/**
	 * The key drawn when this key's own file is missing. It is null for constants, the parent key
	 * for variants, and NO_IMAGE for keys made by of().
	 */
	private final Icons fallback;
	/**
	 * Caches the variant keys by the variant string as given, before lower-casing. So "US" and
	 * "us" are two cache entries that share one file name.
	 */
	private final Map<String, Icons> variants = new ConcurrentHashMap<>();
	/**
	 * Caches images by edge in pixels. The mapping runs at most once per edge, so each edge is
	 * resolved once per key, including whatever its fallback produces.
	 */
	private final Map<Integer, Image> sized = new ConcurrentHashMap<>();
	/**
	 * Built on first use from the image at the key's own size. It is volatile so that another
	 * thread sees the reference once it is written.
	 */
	private volatile Icon icon;

	private Icons( String name )
	{
		// Constants use the default edge and no fallback.
		this( name, DEFAULT_SIZE, null );
	}

	private Icons( String name, int size, Icons fallback )
	{
		this.name = name;
		this.size = size;
		this.fallback = fallback;
		// Locks on the list because variants and keys from of() can be built from any thread after
		// the class is initialised.
		synchronized ( ALL )
		{
			ALL.add( this );
		}
		// A duplicate name and size is kept out of the map. For example, SORT.get("asc") builds
		// "sort_asc@16", but SORT_ASC already holds that entry. The new variant is still added to
		// ALL and cached by SORT, and it is a separate object whose fallback is SORT.
		BY_NAME.putIfAbsent( name + "@" + size, this );
	}

	/** The key of a toolbar image file in the normal size. */
	public static ContextKey get( String fileName, Object status )
	{
		// Gives the key for the file at edge DEFAULT_SIZE. For example, "sort.png" finds the SORT
		// constant through "sort@16".
		return of( fileName, DEFAULT_SIZE );
	}

	/** The key of a toolbar image file in the large size. */
	public static ContextKey getLarge( String fileName, Object status )
	{
		// Same lookup as get, at edge LARGE_SIZE. For example, "sort.png" gives "sort@32", which
		// no constant holds, so a new key with fallback NO_IMAGE is made the first time.
		return of( fileName, LARGE_SIZE );
	}

	private static Icons of( String fileName, int size )
	{
		// A null file name maps to the "blank" key rather than failing.
		String base = fileName == null ? "blank" : stripExtension( fileName );
		// The constructor registers the new key itself, so no computeIfAbsent here (it may not be re-entered).
		String key = base + "@" + size;
		Icons known = BY_NAME.get( key );
		if ( known == null )
		{
			// The new key registers itself in BY_NAME, so the result is discarded here.
			new Icons( base, size, NO_IMAGE );
			// Reads the map again instead of using the new object. If two threads build the same
			// key at once, both get the one that won putIfAbsent.
			known = BY_NAME.get( key );
		}
		return known;
	}

	private static String stripExtension( String fileName )
	{
		int dot = fileName.lastIndexOf( '.' );
		// Only the last dot counts, and a dot at index 0 is kept. "a.b.png" becomes "a.b",
		// ".hidden" stays ".hidden", and "sort" stays "sort".
		return dot > 0 ? fileName.substring( 0, dot ) : fileName;
	}

	/** Reads every image ahead, so the first window opens without file reads. */
	public static void load()
	{
		List<Icons> all;
		// Copies the list under the lock and reads the images outside it, so file reads don't
		// block threads that are building keys. A key added after the copy is read later, on first
		// use.
		synchronized ( ALL )
		{
			all = new ArrayList<>( ALL );
		}
		for ( Icons key : all )
		{
			// Fills each key's image cache at its own edge and, through it, FILES. State files and
			// other edges are still read when first asked for.
			key.getImage();
		}
	}

	private static Image readFile( String fileName )
	{
		// Runs at most once per file name, even when several keys or threads ask at once.
		Image image = FILES.computeIfAbsent( fileName, f -> {
			try ( InputStream in = Icons.class.getResourceAsStream( FOLDER + f + ".png" ) )
			{
				// A resource that is not found gives a null stream, and try-with-resources skips
				// closing a null resource. ImageIO.read returns null when no installed reader can
				// decode the data. Both cases, and an IOException, end as NO_FILE.
				Image read = in == null ? null : ImageIO.read( in );
				return read != null ? read : NO_FILE;
			}
			catch ( IOException e )
			{
				return NO_FILE;
			}
		} );
		// Turns the sentinel back into null, so callers test for a missing file with a plain null
		// check.
		return image == NO_FILE ? null : image;
	}

	/** A transparent image of the given edge. */
	private static BufferedImage blank( int width, int height )
	{
		// BufferedImage rejects a width or height of zero or less, so both are raised to at least
		// one pixel.
		return new BufferedImage( Math.max( 1, width ), Math.max( 1, height ), BufferedImage.TYPE_INT_ARGB );
	}

	private static Image resize( Image image, int width, int height )
	{
		BufferedImage result = blank( width, height );
		Graphics2D g = result.createGraphics();
		g.setRenderingHint( java.awt.RenderingHints.KEY_INTERPOLATION, java.awt.RenderingHints.VALUE_INTERPOLATION_BILINEAR );
		// Stretches the whole source onto the target without keeping its aspect ratio. A 16 by 12
		// file asked at edge 32 is drawn 32 by 32.
		g.drawImage( image, 0, 0, result.getWidth(), result.getHeight(), null );
		g.dispose();
		return result;
	}

	public String getName()
	{
		return name;
	}

	/** The id the image is known by outside the client, e.g. on the bot page: its name. */
	public String id()
	{
		return getName();
	}

	/** The class path resource of the plain image. */
	@Override
	public String getPath()
	{
		// The path follows the name even when that file is missing and the image comes from a
		// fallback. For example, a variant "flag_us" reports "/images/flag_us.png".
		return FOLDER + name + ".png";
	}

	/** The variant of this image set for a name, e.g. a symbol's or a theme's image. */
	public Icons get( String variant )
	{
		// The variant name is the parent name, an underscore and the lower-cased variant, with the
		// parent as fallback. For example, FLAG.get("US") reads "flag_us.png" and draws FLAG's
		// image when that file is missing. A null variant is not accepted as a map key.
		return variants.computeIfAbsent( variant, v -> new Icons( name + "_" + v.toLowerCase(), size, this ) );
	}

	public Icons forName( String variant )
	{
		return get( variant );
	}

	public Icons forKey( Object key )
	{
		// String.valueOf turns a null key into "null", so FLAG.forKey(null) gives the variant
		// "flag_null".
		return get( String.valueOf( key ) );
	}

	/** The image of the named variant. */
	public Image getImage( String variant )
	{
		return get( variant ).getImage();
	}

	@Override
	public Image getImage()
	{
		// The key's own edge goes through the same cache as every other size, so getImage and
		// getSizedImage(size) return the same object.
		return getSizedImage( size );
	}

	@Override
	public Image getSizedImage( int edge )
	{
		return sized.computeIfAbsent( edge, e -> {
			Image file = readFile( name );
			// The "fallback != this" guard stops the chain from coming back to this key's own
			// cache while it is being filled. A fallback works on its own map, so the nested
			// computeIfAbsent is on a different map.
			if ( file == null && fallback != null && fallback != this )
			{
				return fallback.getSizedImage( e );
			}
			// At the key's own edge the file is returned as read, whatever its pixel size: a
			// 20-pixel file under a 16 key comes back at 20. Any other edge is redrawn to a square
			// of that edge, and a missing file with no fallback gives a transparent square.
			return file == null ? blank( e, e ) : ( e == size ? file : resize( file, e, e ) );
		} );
	}

	@Override
	public Image getPlaceholderImage()
	{
		// A new transparent image on each call, never cached, at the key's own edge.
		return blank( size, size );
	}

	@Override
	public Icon currentIcon()
	{
		return getIcon();
	}

	@Override
	public Icon getIcon()
	{
		// Two threads may both build an icon here, and either one may be kept. Both wrap the same
		// cached image, so they draw alike.
		Icon result = icon;
		if ( result == null )
		{
			result = new ImageIcon( getImage() );
			icon = result;
		}
		return result;
	}

	/** The icon drawn at the given edge. */
	public Icon withSize( int edge ) { return new ImageIcon( getSizedImage( edge ) ); }

	/** The icon drawn at its own size times the factor, at least one pixel. */
	public Icon scaled( double factor ) { return withSize( Math.max( 1, (int) Math.round( size * factor ) ) ); }

	private Image stateFile( String state )
	{
		// Reads "<name>_<state>", for example "flag_pressed". The state file is returned at its
		// own pixel size and is not resized or cached per edge. When it is missing, the plain
		// image at the key's size is used, and that image follows the fallback chain. The chain
		// itself is never searched for a state file.
		Image file = readFile( name + "_" + state );
		return file != null ? file : getImage();
	}

	@Override
	public Icon getPressedIcon()
	{
		return new ImageIcon( getPressedImage() );
	}

	@Override
	public Icon getRolloverIcon()
	{
		return new ImageIcon( getRolloverImage() );
	}

	@Override
	public Image getPressedImage()
	{
		// A new ImageIcon is made on each call to getPressedIcon, but the file read behind it is
		// cached in FILES.
		return stateFile( "pressed" );
	}

	@Override
	public Image getRolloverImage()
	{
		// Same lookup as the pressed image, with the "_rollover" suffix.
		return stateFile( "rollover" );
	}

	@Override
	public ContextKey getFallback()
	{
		return fallback;
	}

	/** The image of a button state: 0 plain, 1 rollover, 2 pressed. */
	@Override
	public Image getStateImage( int state )
	{
		// Any value other than 1 or 2, including negatives, gives the plain image.
		switch ( state )
		{
			case 1:
				return getRolloverImage();
			case 2:
				return getPressedImage();
			default:
				return getImage();
		}
	}

	@Override
	public Image getScaledImage( int edge, float scale )
	{
		// Rounds the scaled edge, with a minimum of one pixel. Edge 16 at scale 1.25 gives 20, and
		// at 0.01 it gives round(0.16) = 0, raised to 1. Each distinct result gets its own cache
		// entry.
		return getSizedImage( Math.max( 1, Math.round( edge * scale ) ) );
	}

	@Override
	public String getDescription()
	{
		// Only underscores are changed: "sort_1_asc" becomes "sort 1 asc", and case is left as it
		// is.
		return name.replace( '_', ' ' );
	}

	@Override
	public String toString()
	{
		// The bare name, without size, so a key made at edge 32 prints the same as the constant of
		// that name.
		return name;
	}
}
