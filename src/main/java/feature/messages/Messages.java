/*
 * Builds the application's registry of messages: each constant is made through create, which adds
 * it to ALL in field order, and ALL in turn backs the read-only view and resetAll. Show records
 * the message as current and, when forced, turns the message's mandatory flag on just around that
 * one call so a message the user switched off still appears. The two bindAction methods put the
 * same F1 binding either into the windows a message opens or into one given window's root pane.
 * ChangesPrompt turns a yes/no/cancel dialog into the numbers 0, 1 and -1.
 */
package feature.messages;

import java.awt.Component;
import java.awt.Window;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JRootPane;
import javax.swing.KeyStroke;
import javax.swing.RootPaneContainer;
import javax.swing.SwingUtilities;

import jclient.ApplicationMode;

import trader.common.tag.Tag;

/**
 * The messages of the application. Each one keeps whether the user still wants to see it; the
 * id is the key of that choice in the preferences, so ids must not change.
 */
public final class Messages {

   /**
    * Must be declared above the constants: static initializers run top to bottom, so if this moved
    * below them, create would call add on a null list and class initialization would fail with a
    * NullPointerException. It is filled only by create, which is called only from the field
    * initializers below, so its content is fixed once the class is loaded.
    */
   private static final List<Message2> ALL = new ArrayList<>();

   /**
    * Ids run from 1 to 145 without gaps, one per constant, and are the keys of the users' stored
    * choices. A new message needs an id no other message uses, including 146, which
    * MessageSettings.ALGO_TRANSMIT already takes.
    */
   public static final Message2 ACCOUNT_REQUIRED = create(1, Message2.WARNING, "Message_Account_Required");
   public static final Message2 ACCOUNT_UNSUPPORTED = create(2, Message2.WARNING, "Message_Account_Unsupported");
   public static final Message2 ACTIVATE_WINDOW = create(3, Message2.INFORMATION, "Message_Activate_Window");
   public static final Message2 ACTIVITY_FEATURE = create(4, Message2.INFORMATION, "Message_Activity_Feature");
   public static final Message2 ADVISOR_SETUP = create(5, Message2.INFORMATION, "Message_Advisor_Setup");
   public static final Message2 ALGO_COMMISSION = create(6, Message2.INFORMATION, "Message_Algo_Commission");
   public static final Message2 ALLOCATIONS_INTRO = create(7, Message2.INFORMATION, "Message_Allocations_Intro");
   public static final Message2 ALLOCATION_CONFIRM = create(8, Message2.QUESTION, "Message_Allocation_Confirm");
   public static final Message2 ALTERNATIVE_FIRSTS = create(9, Message2.INFORMATION, "Message_Alternative_Firsts");
   public static final Message2 ALTERNATIVE_THIRDS = create(10, Message2.INFORMATION, "Message_Alternative_Thirds");
   public static final Message2 ANY_STOP_WARNING = create(11, Message2.WARNING, "Message_Any_Stop_Warning");
   public static final Message2 BASKET = create(12, Message2.QUESTION, "Message_Basket");
   public static final Message2 BLINK_CHANGE = create(13, Message2.INFORMATION, "Message_Blink_Change");
   public static final Message2 BREAK_TAG_WARNING = create(14, Message2.WARNING, "Message_Break_Tag_Warning");
   public static final Message2 BROWSER_ERROR = create(15, Message2.WARNING, "Message_Browser_Error");
   public static final Message2 BUYING_POWER_HINT = create(16, Message2.INFORMATION, "Message_Buying_Power_Hint");
   public static final Message2 CASH_BALANCE_HINT = create(17, Message2.INFORMATION, "Message_Cash_Balance_Hint");
   public static final Message2 CASH_QTY_BUYING_POWER_CHECK = create(18, Message2.INFORMATION, "Message_Cash_Qty_Buying_Power_Check");
   public static final Message2 CASH_QTY_TIP = create(19, Message2.INFORMATION, "Message_Cash_Qty_Tip");
   public static final Message2 CASH_QUANTITY_NOTICE = create(20, Message2.INFORMATION, "Message_Cash_Quantity_Notice");
   public static final Message2 CASH_QUANTITY_WARNING = create(21, Message2.WARNING, "Message_Cash_Quantity_Warning");
   public static final Message2 CLOSE_ALL_CURRENCIES = create(22, Message2.QUESTION, "Message_Close_All_Currencies");
   public static final Message2 CLOSE_CURRENCY = create(23, Message2.QUESTION, "Message_Close_Currency");
   public static final Message2 CLOSE_CURRENCY_WITH_ACCOUNT = create(24, Message2.QUESTION, "Message_Close_Currency_With_Account");
   public static final Message2 CLOSE_POSITION_CONFIRM = create(25, Message2.QUESTION, "Message_Close_Position_Confirm");
   public static final Message2 CLOSE_RESTRICTED = create(26, Message2.QUESTION, "Message_Close_Restricted");
   public static final Message2 COLUMN_REMOVAL = create(27, Message2.QUESTION, "Message_Column_Removal");
   public static final Message2 COMPANY_EVENTS = create(28, Message2.INFORMATION, "Message_Company_Events");
   public static final Message2 CONFIRM = create(29, Message2.QUESTION, "Message_Confirm");
   public static final Message2 CONFIRMATION = create(30, Message2.QUESTION, "Message_Confirmation");
   public static final Message2 CONFIRM_CANCEL = create(31, Message2.QUESTION, "Message_Confirm_Cancel");
   public static final Message2 CONFIRM_CANCEL_ORDER = create(32, Message2.QUESTION, "Message_Confirm_Cancel_Order");
   public static final Message2 CONFIRM_HEDGE_BASKET = create(33, Message2.QUESTION, "Message_Confirm_Hedge_Basket");
   public static final Message2 CONFIRM_SEND = create(34, Message2.QUESTION, "Message_Confirm_Send");
   public static final Message2 CONFIRM_TRADE_DIFFERENCE = create(35, Message2.QUESTION, "Message_Confirm_Trade_Difference");
   public static final Message2 CONFIRM_WARNING = create(36, Message2.QUESTION, "Message_Confirm_Warning");
   public static final Message2 CONTRACT_MODEL_SORT_HINT = create(37, Message2.INFORMATION, "Message_Contract_Model_Sort_Hint");
   public static final Message2 CONTRACT_SORT_HINT = create(38, Message2.INFORMATION, "Message_Contract_Sort_Hint");
   public static final Message2 CROSS_CONFIRMATION = create(39, Message2.QUESTION, "Message_Cross_Confirmation");
   public static final Message2 CROSS_ORDER_CONFIRM = create(40, Message2.QUESTION, "Message_Cross_Order_Confirm");
   public static final Message2 CROSS_SIDE = create(41, Message2.INFORMATION, "Message_Cross_Side");
   public static final Message2 DATE_NOTICE = create(42, Message2.INFORMATION, "Message_Date_Notice");
   public static final Message2 DEFAULT = create(43, Message2.INFORMATION, "Message_Default");
   public static final Message2 DEFAULT_MESSAGES = create(44, Message2.INFORMATION, "Message_Default_Messages");
   public static final Message2 DEFAULT_NOTICE = create(45, Message2.INFORMATION, "Message_Default_Notice");
   public static final Message2 DELETE_FILE = create(46, Message2.QUESTION, "Message_Delete_File");
   public static final Message2 DESTINATION_NOTICE = create(47, Message2.INFORMATION, "Message_Destination_Notice");
   public static final Message2 DIALOGS = create(48, Message2.QUESTION, "Message_Dialogs");
   public static final Message2 DIVIDEND_WARNING = create(49, Message2.WARNING, "Message_Dividend_Warning");
   public static final Message2 DOLLAR_MESSAGE = create(50, Message2.INFORMATION, "Message_Dollar_Message");
   public static final Message2 DUPLICATE_ORDERS = create(51, Message2.QUESTION, "Message_Duplicate_Orders");
   public static final Message2 FACE_VALUE_INFO = create(52, Message2.INFORMATION, "Message_Face_Value_Info");
   public static final Message2 FAVORITE_REPLACED = create(53, Message2.INFORMATION, "Message_Favorite_Replaced");
   public static final Message2 FILTER_RESTRICTED = create(54, Message2.WARNING, "Message_Filter_Restricted");
   public static final Message2 FOCUS_WINDOW = create(55, Message2.INFORMATION, "Message_Focus_Window");
   public static final Message2 FUNDAMENTALS_PERMISSION = create(56, Message2.INFORMATION, "Message_Fundamentals_Permission");
   public static final Message2 FX_CONTENT = create(57, Message2.INFORMATION, "Message_Fx_Content");
   public static final Message2 HIDE_WINDOW = create(58, Message2.INFORMATION, "Message_Hide_Window");
   public static final Message2 IMPORT_NOTICE = create(59, Message2.INFORMATION, "Message_Import_Notice");
   public static final Message2 INCREMENT_NOTICE = create(60, Message2.INFORMATION, "Message_Increment_Notice");
   public static final Message2 INDEX_ARB_CHOICE = create(61, Message2.QUESTION, "Message_Index_Arb_Choice");
   public static final Message2 INSTANCE = create(62, Message2.INFORMATION, "Message_Instance");
   public static final Message2 LAYOUT_CHANGED = create(63, Message2.INFORMATION, "Message_Layout_Changed");
   public static final Message2 LEVELS_NOTICE = create(64, Message2.INFORMATION, "Message_Levels_Notice");
   public static final Message2 LIVE_TV_PROMPT = create(65, Message2.QUESTION, "Message_Live_Tv_Prompt");
   public static final Message2 LOAD_ERROR = create(66, Message2.WARNING, "Message_Load_Error");
   public static final Message2 LOAD_PARTITIONS = create(67, Message2.INFORMATION, "Message_Load_Partitions");
   public static final Message2 LONG_LOAD_PROMPT = create(68, Message2.QUESTION, "Message_Long_Load_Prompt");
   public static final Message2 MANDATORY_PRICE_CAP = create(69, Message2.INFORMATION, "Message_Mandatory_Price_Cap");
   public static final Message2 MANUAL_ORDER_TIME = create(70, Message2.INFORMATION, "Message_Manual_Order_Time");
   public static final Message2 MANUAL_ORDER_TIME_INTRO = create(71, Message2.INFORMATION, "Message_Manual_Order_Time_Intro");
   public static final Message2 MARKET_PRICE_CAP = create(72, Message2.INFORMATION, "Message_Market_Price_Cap");
   public static final Message2 MARKET_TO_BBO_WARNING = create(73, Message2.WARNING, "Message_Market_To_Bbo_Warning");
   public static final Message2 MAXIMIZED_WINDOW = create(74, Message2.INFORMATION, "Message_Maximized_Window");
   public static final Message2 MIN_LIMIT_NOTICE = create(75, Message2.INFORMATION, "Message_Min_Limit_Notice");
   public static final Message2 MODELS = create(76, Message2.INFORMATION, "Message_Models");
   public static final Message2 MODEL_MARKETPLACE_FLAG = create(77, Message2.INFORMATION, "Message_Model_Marketplace_Flag");
   public static final Message2 MODEL_NOTICE = create(78, Message2.INFORMATION, "Message_Model_Notice");
   public static final Message2 MTM_CONFIRMATION = create(79, Message2.QUESTION, "Message_Mtm_Confirmation");
   public static final Message2 MULTI_LINE_WARNING = create(80, Message2.WARNING, "Message_Multi_Line_Warning");
   public static final Message2 NEGATIVE_CASH_ACCOUNTS = create(81, Message2.INFORMATION, "Message_Negative_Cash_Accounts");
   public static final Message2 NOTHING_TO_COLLAPSE = create(82, Message2.INFORMATION, "Message_Nothing_To_Collapse");
   public static final Message2 NOTHING_TO_EXPAND = create(83, Message2.INFORMATION, "Message_Nothing_To_Expand");
   public static final Message2 NOTICE = create(84, Message2.INFORMATION, "Message_Notice");
   public static final Message2 OCA_NAME_CONFLICT = create(85, Message2.QUESTION, "Message_Oca_Name_Conflict");
   public static final Message2 ONE_SHARE_NOTICE = create(86, Message2.INFORMATION, "Message_One_Share_Notice");
   public static final Message2 OPEN_BROWSER_FAILED = create(87, Message2.WARNING, "Message_Open_Browser_Failed");
   public static final Message2 ORDER_CONFIRM = create(88, Message2.QUESTION, "Message_Order_Confirm");
   public static final Message2 ORDER_CONFIRMATION = create(89, Message2.QUESTION, "Message_Order_Confirmation");
   public static final Message2 ORDER_LIMITS = create(90, Message2.QUESTION, "Message_Order_Limits");
   public static final Message2 ORDER_NOT_CONFIRMED = create(91, Message2.QUESTION, "Message_Order_Not_Confirmed");
   public static final Message2 ORDER_QUANTITY_WARNING = create(92, Message2.WARNING, "Message_Order_Quantity_Warning");
   public static final Message2 ORIGIN_CONFIRMATION = create(93, Message2.QUESTION, "Message_Origin_Confirmation");
   public static final Message2 ORTH_WARNING = create(94, Message2.WARNING, "Message_Orth_Warning");
   public static final Message2 OWNERSHIP_DATES = create(95, Message2.INFORMATION, "Message_Ownership_Dates");
   public static final Message2 PCT_QTY_TIP = create(96, Message2.INFORMATION, "Message_Pct_Qty_Tip");
   public static final Message2 PERMISSION_DIALOG = create(97, Message2.INFORMATION, "Message_Permission_Dialog");
   public static final Message2 POPUP_FOCUS_LOST = create(98, Message2.INFORMATION, "Message_Popup_Focus_Lost");
   public static final Message2 POPUP_MOVED = create(99, Message2.INFORMATION, "Message_Popup_Moved");
   public static final Message2 PRESET_CONFLICTS = create(100, Message2.QUESTION, "Message_Preset_Conflicts");
   public static final Message2 PRESET_PURGE = create(101, Message2.QUESTION, "Message_Preset_Purge");
   public static final Message2 PRICE_NOTICE = create(102, Message2.INFORMATION, "Message_Price_Notice");
   public static final Message2 QUOTE_DETAILS = create(103, Message2.INFORMATION, "Message_Quote_Details");
   public static final Message2 QUOTE_ON_SELECTION = create(104, Message2.INFORMATION, "Message_Quote_On_Selection");
   public static final Message2 REBALANCE = create(105, Message2.INFORMATION, "Message_Rebalance");
   public static final Message2 REBALANCE_WARNING = create(106, Message2.WARNING, "Message_Rebalance_Warning");
   public static final Message2 REF_CONTRACT = create(107, Message2.INFORMATION, "Message_Ref_Contract");
   public static final Message2 REF_CONTRACT_BATCH = create(108, Message2.INFORMATION, "Message_Ref_Contract_Batch");
   public static final Message2 RISK_NAV_MESSAGE = create(109, Message2.INFORMATION, "Message_Risk_Nav_Message");
   public static final Message2 SAVE_PROMPT = create(110, Message2.QUESTION, "Message_Save_Prompt");
   public static final Message2 SCAN_RESTRICTED = create(111, Message2.WARNING, "Message_Scan_Restricted");
   public static final Message2 SCAN_TYPE_DISABLED = create(112, Message2.WARNING, "Message_Scan_Type_Disabled");
   public static final Message2 SERVER_NOTICE = create(113, Message2.INFORMATION, "Message_Server_Notice");
   public static final Message2 SETTINGS = create(114, Message2.INFORMATION, "Message_Settings");
   public static final Message2 SHARES_HINT = create(115, Message2.INFORMATION, "Message_Shares_Hint");
   public static final Message2 SHARES_MESSAGE = create(116, Message2.INFORMATION, "Message_Shares_Message");
   public static final Message2 SHOW_WINDOW = create(117, Message2.INFORMATION, "Message_Show_Window");
   public static final Message2 SMALL_ORDER_VALUE = create(118, Message2.INFORMATION, "Message_Small_Order_Value");
   public static final Message2 SNAPSHOT_POPUP = create(119, Message2.INFORMATION, "Message_Snapshot_Popup");
   public static final Message2 SORT_CHANGED = create(120, Message2.INFORMATION, "Message_Sort_Changed");
   public static final Message2 SORT_HINT = create(121, Message2.INFORMATION, "Message_Sort_Hint");
   public static final Message2 SPREAD_BUILDER = create(122, Message2.INFORMATION, "Message_Spread_Builder");
   public static final Message2 SPREAD_CONFIRM = create(123, Message2.QUESTION, "Message_Spread_Confirm");
   public static final Message2 SSO_CONFIRM = create(124, Message2.QUESTION, "Message_Sso_Confirm");
   public static final Message2 SSO_FAILED = create(125, Message2.WARNING, "Message_Sso_Failed");
   public static final Message2 SSO_NOTICE = create(126, Message2.INFORMATION, "Message_Sso_Notice");
   public static final Message2 SSO_NOT_HANDLED = create(127, Message2.WARNING, "Message_Sso_Not_Handled");
   public static final Message2 STATUS = create(128, Message2.INFORMATION, "Message_Status");
   public static final Message2 STRATEGY_BUILDER_TIP = create(129, Message2.INFORMATION, "Message_Strategy_Builder_Tip");
   public static final Message2 SUBSCRIBE_PROMPT = create(130, Message2.QUESTION, "Message_Subscribe_Prompt");
   public static final Message2 TICKET_OWNERSHIP = create(131, Message2.INFORMATION, "Message_Ticket_Ownership");
   public static final Message2 VOLATILITY_TAB_MESSAGE = create(132, Message2.INFORMATION, "Message_Volatility_Tab_Message");
   public static final Message2 WATCHLIST_DELETE = create(133, Message2.QUESTION, "Message_Watchlist_Delete");
   public static final Message2 WEB_BOT = create(134, Message2.INFORMATION, "Message_Web_Bot");
   public static final Message2 WINDOW_READY_CHECK = create(135, Message2.INFORMATION, "Message_Window_Ready_Check");
   public static final Message2 ZERO_TO_SMART = create(136, Message2.INFORMATION, "Message_Zero_To_Smart");
   /**
    * The lower-case constants are made the same way as the rest, so they are also in ALL and keep
    * the id sequence going.
    */
   public static final Message2 addLegsToQuotePanel = create(137, Message2.INFORMATION, "Message_Add_Legs_To_Quote_Panel");
   public static final Message2 defaultChecker = create(138, Message2.INFORMATION, "Message_Default_Checker");
   public static final Message2 featureEnabled = create(139, Message2.INFORMATION, "Message_Feature_Enabled");
   public static final Message2 hintsEnabled = create(140, Message2.INFORMATION, "Message_Hints_Enabled");
   public static final Message2 introSuffix = create(141, Message2.INFORMATION, "Message_Intro_Suffix");
   public static final Message2 introVendorModelsWebapp = create(142, Message2.INFORMATION, "Message_Intro_Vendor_Models_Webapp");
   /**
    * Shares its text key with MANUAL_ORDER_TIME_INTRO but has its own id (143 against 71), so the
    * user's choice for one is kept apart from the other even though both show the same text.
    */
   public static final Message2 manualOrderTimeIntro = create(143, Message2.INFORMATION, "Message_Manual_Order_Time_Intro");
   public static final Message2 requestWindow = create(144, Message2.INFORMATION, "Message_Request_Window");
   public static final Message2 selectionPrompt = create(145, Message2.QUESTION, "Message_Selection_Prompt");

   /** The message on screen now, or the last one shown. */
   public static volatile Message2 current = INSTANCE;

   /** Asks whether to keep changes: 0 keep, 1 drop, -1 cancel. */
   public static final ChangesPrompt confirmChanges = new ChangesPrompt(new Tag("Message_Confirm_Changes"));

   /**
    * Holds only static members, so no instance is ever made.
    */
   private Messages() {
   }

   /**
    * Every message made here gets the TRADING mode and is appended to ALL, so ALL keeps field
    * order: ACCOUNT_REQUIRED (id 1) comes first and selectionPrompt (id 145) last. A Message2
    * built elsewhere with its own constructor call is not added.
    */
   private static Message2 create(int id, int kind, String textKey) {
      Message2 m = new Message2(id, kind, new Tag(textKey), ApplicationMode.TRADING);
      ALL.add(m);
      return m;
   }

   /** All messages, e.g. for the settings page that turns them back on. */
   public static List<Message2> all() {
      // Callers cannot add or remove entries through this view, but the Message2 objects in it are
      // the live constants, so calling setEnabled on one changes the message itself.
      return Collections.unmodifiableList(ALL);
   }

   /** Turns every message back on. */
   public static void resetAll() {
      // Covers only the messages in ALL; a message built outside create, such as
      // MessageSettings.ALGO_TRANSMIT, keeps whatever choice the user made.
      for (Message2 m : ALL) {
         m.setEnabled(true);
      }
   }

   /**
    * Shows a message with its prompt object filled into the text; with {@code force} it is shown
    * even when the user turned it off.
    */
   public static boolean show(Object prompt, Message2 message, boolean force) {
      // Set before the message is shown, and even when it then stays hidden because the user
      // turned it off; the field is volatile, so other threads read the latest value.
      current = message;
      // Forcing matters only for a disabled message. With force true and the message enabled,
      // control falls through to the plain show below; with force true and the message disabled,
      // it is shown as mandatory; with force false, the user's choice decides.
      if (force && !message.isEnabled()) {
         // Mandatory is turned on only for the duration of this one show call.
         message.setMandatory(true);
         try {
            return message.show(prompt);
         } finally {
            // Runs even when show throws, so later calls that are not forced respect the user's
            // choice again. The flag is set to false, not back to the value it had before the
            // call.
            message.setMandatory(false);
         }
      }
      // The result is whatever Message2.show returns for this prompt; the prompt object is passed
      // through unchanged.
      return message.show(prompt);
   }

   /** Binds the action to F1 in every window the message opens, as bindAction(Window, Action) does for one window. */
   public static void bindAction(Message2 message, Action action) {
      // A null message is ignored without an error; the action is handed on without a check.
      if (message != null) {
         message.bindAction(action);
      }
   }

   /** Binds the action to F1 in the window, so the user can open the message settings from it. */
   public static void bindAction(Window window, Action action) {
      // Only windows with a root pane, such as JFrame, JDialog or JWindow, can take the key
      // binding; any other window is left without one and no error is raised.
      if (!(window instanceof RootPaneContainer)) {
         return;
      }
      JRootPane root = ((RootPaneContainer) window).getRootPane();
      // The action is stored under its NAME when it has one, otherwise under the action object
      // itself. For example, an action named "Settings" is stored under the key "Settings", so
      // binding a second action with that name to the same window replaces the first.
      Object key = action.getValue(Action.NAME) != null ? action.getValue(Action.NAME) : action;
      // WHEN_IN_FOCUSED_WINDOW makes F1 work whichever component of the window has the focus;
      // binding again replaces the earlier F1 entry of this root pane.
      root.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke("F1"), key);
      // The input map only maps the keystroke to the key; this entry maps the same key to the
      // action, and without it pressing F1 would do nothing.
      root.getActionMap().put(key, action);
   }

   /** A three-way question about unsaved changes. */
   public static final class ChangesPrompt {
      /**
       * Supplies both the body text and the title of the dialog.
       */
      private final Tag m_text;

      /**
       * Package-private, so prompts can only be made inside this package; confirmChanges is the
       * one made here.
       */
      ChangesPrompt(Tag text) {
         m_text = text;
      }

      /** 0 to keep the changes, 1 to drop them, -1 when the user cancels. */
      public int ask(Component parent) {
         // Resolves the parent to its enclosing window so the dialog is owned by and centered over
         // that window; a null parent gives a null owner.
         Window owner = parent == null ? null : SwingUtilities.getWindowAncestor(parent);
         // When the parent is not yet inside a window, the parent itself is passed; with both
         // null, JOptionPane falls back to its shared default frame. The call blocks until the
         // user answers.
         int answer = JOptionPane.showConfirmDialog(owner != null ? owner : parent, m_text.getText(),
               m_text.getTitle(), JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE);
         // Maps the three buttons to the contract of ask: Yes gives 0 (keep the changes), No gives
         // 1 (drop them), and every other result gives -1.
         switch (answer) {
            case JOptionPane.YES_OPTION:
               return 0;
            case JOptionPane.NO_OPTION:
               return 1;
            // Covers Cancel as well as CLOSED_OPTION, which showConfirmDialog returns when the
            // user closes the dialog from its title bar, so closing the dialog counts as
            // cancelling.
            default:
               return -1;
         }
      }
   }
}
