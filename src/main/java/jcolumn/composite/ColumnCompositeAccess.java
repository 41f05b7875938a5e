/*
 * Static catalogue for the composite order column: each ColumnFilter rule is paired with a column
 * through the CompositeColumnLabel factories, which build icon, action and status labels, and the
 * labels are then grouped into fixed arrays that form different label sets. Everything is created
 * during class initialization in textual order, so each rule must sit above the labels that use it
 * and each label above the arrays that list it, because a forward reference would capture null.
 * The static order checks near the end are also exposed package-wide, so rules such as
 * TradableOrderRule reuse the same transmit and transfer logic.
 */
package jcolumn.composite;

import jclient.Order;
import jclient.OrderRow;

import jcolumn.ButtonOrderColumn;
import jcolumn.CancelOrderColumn;
import jcolumn.CancelOrderColumn$ButtonCancelOrderColumn;
import jcolumn.CancelOrderColumn$IconCancelOrderColumn;
import jcolumn.ComboLegActionColumn;
import jcolumn.SaveOrderColumn;
import jcolumn.TransOrderColumn;
import jcolumn.exercise.OptionExerciseInstructionEntryColumn;
import jcolumn.hints.AlertHintColumn;
import jcolumn.hints.AllowedOrderQuantityHintColumn;
import jcolumn.hints.AutoRoutedColumn;
import jcolumn.hints.ComboLeginStatusColumn;
import jcolumn.hints.CompletedStatusColumn;
import jcolumn.hints.ConflictingRefContractsColumn;
import jcolumn.hints.DisableAutoResetColumn;
import jcolumn.hints.ErrorOrderStatusColumn;
import jcolumn.hints.IgnoreRthHintColumn;
import jcolumn.hints.MarketCappedHint;
import jcolumn.hints.MissingAttribsColumn;
import jcolumn.hints.PendingDeactivatedHint;
import jcolumn.hints.TicketNotesHint;
import jcolumn.hints.TriggeredHintColumn;

import jtable.basic.CellContext;

import jutils.StringUtils;

import trader.alert.table.orders.AlertUtils;

/** 
 * Holds the labels of the composite column, the rules deciding their visibility
 * and the label sets built from them.
 */
public class ColumnCompositeAccess {

    /**
     * Public so callers can reach the same column instance that ORDER_STATUS_LABEL is built on.
     */
    public static final PlainStatusColumn STATUS_COLUMN = new PlainStatusColumn();
    /**
     * Each rule is a single shared instance. TRADABLE_RULE backs both TRANS_ORDER_ACTION and
     * TRANS_ORDER_ACTION_2, and SAVE_RULE backs both save actions, so each pair always agrees on
     * visibility.
     */
    private static final ColumnFilter TRADABLE_RULE = new TradableOrderRule();
    private static final ColumnFilter SAVE_RULE = new PreparableOrderRule();
    /**
     * Also returned by getCancelRule. The button and icon cancel variants below use their own
     * rules, so their visibility can differ from CANCEL_ORDER_ACTION.
     */
    private static final ColumnFilter CANCEL_RULE = new ActionableOrderRule();
    private static final ColumnFilter BUTTON_CANCEL_RULE = new ActionableXOrderRule();
    private static final ColumnFilter ICON_CANCEL_RULE = new ActionableVOrderRule();
    /**
     * The three alert rules pair with the INSTANCE, SECONDARY and TERTIARY alert hint columns, in
     * that order.
     */
    private static final ColumnFilter ALERT_RULE = new HxOrHzRule();
    private static final ColumnFilter ALERT_RULE_2 = new HyOrHzRule();
    private static final ColumnFilter ALERT_RULE_3 = new HzRule();
    private static final ColumnFilter PENDING_RULE = new OpenOrJkRule();
    private static final ColumnFilter MARKET_CAPPED_RULE = new AccountEnabledRule();
    private static final ColumnFilter IGNORE_RTH_RULE = new IgnoreRthRule();
    private static final ColumnFilter STATUS_RULE = new NotPendingFixRule();
    private static final ColumnFilter COMBO_LEG_RULE = new FixOrderStatusRule();
    private static final ColumnFilter COMBO_LEG_STATUS_RULE = new OrderActiveRule();
    private static final ColumnFilter TRIGGERED_RULE = new AccountPermissionRule();
    private static final ColumnFilter ALLOWED_QTY_RULE = new FlowOrderConditionRule();
    private static final ColumnFilter DISABLE_RESET_RULE = new FlowOrderRule();
    private static final ColumnFilter MISSING_ATTRIBS_RULE = new ActionableOrderRule2();
    private static final ColumnFilter AUTO_ROUTED_RULE = new ProductAvailableRule();
    private static final ColumnFilter COMPLETED_RULE = new PreparableOrderRule2();
    private static final ColumnFilter CONFLICT_RULE = new OrderActionableRule2();
    private static final ColumnFilter COMPOSITE_RULE_26 = new DuplicablePreparableDecoratorRule();
    private static final ColumnFilter COMPOSITE_RULE_27 = new PreparableDecoratorRule();
    /**
     * Public, unlike the other rules, so code outside this class can evaluate the notes and error
     * criteria directly.
     */
    public static final ColumnFilter NOTES_RULE = new NotesColumnCriteria();
    public static final ColumnFilter ERROR_RULE = new ErrorColumnCriteria();
    
    /**
     * Labels are built by three factories: createIcon for hints, createAction for clickable
     * columns and createStatus for the status text. Each label stores the rule that decides
     * whether it shows for a given order row.
     */
    private static final CompositeColumnLabel DISABLE_RESET_ICON 
                                    = CompositeColumnLabel.createIcon( 
                                        DISABLE_RESET_RULE, 
                                        DisableAutoResetColumn.INSTANCE);
    private static final CompositeColumnLabel ALERT_ICON 
                                    = CompositeColumnLabel.createIcon( 
                                        ALERT_RULE, 
                                        AlertHintColumn.INSTANCE);
    private static final CompositeColumnLabel ALERT_ICON_2 
                                    = CompositeColumnLabel.createIcon( 
                                        ALERT_RULE_2, 
                                        AlertHintColumn.SECONDARY);
    private static final CompositeColumnLabel ALERT_ICON_3 
                                    = CompositeColumnLabel.createIcon( 
                                        ALERT_RULE_3, 
                                        AlertHintColumn.TERTIARY);
    private static final CompositeColumnLabel IGNORE_RTH_ICON 
                                    = CompositeColumnLabel.createIcon( 
                                        IGNORE_RTH_RULE, 
                                        IgnoreRthHintColumn.INSTANCE);
    /**
     * The two-argument createAction is used for the plain-style actions that go into ALL_LABELS.
     * The *_2 and cancel variants further down pass an explicit LabelStyle instead.
     */
    private static final CompositeColumnLabel TRANS_ORDER_ACTION 
                                    = CompositeColumnLabel.createAction( 
                                        TRADABLE_RULE, 
                                        new TransOrderColumn());
    private static final CompositeColumnLabel SAVE_ORDER_ACTION 
                                    = CompositeColumnLabel.createAction( 
                                        SAVE_RULE, 
                                        new SaveOrderColumn());
    private static final CompositeColumnLabel CANCEL_ORDER_ACTION 
                                    = CompositeColumnLabel.createAction( 
                                        CANCEL_RULE, 
                                        new CancelOrderColumn());
    /**
     * The only label made with createStatus. It is listed in ALL_LABELS and, as the last entry, in
     * ORDER_LABELS_SHORT.
     */
    public static final CompositeColumnLabel ORDER_STATUS_LABEL 
                                    = CompositeColumnLabel.createStatus( 
                                        STATUS_RULE, 
                                        STATUS_COLUMN);
    private static final CompositeColumnLabel ALLOWED_QTY_ICON 
                                    = CompositeColumnLabel.createIcon( 
                                        ALLOWED_QTY_RULE, 
                                        AllowedOrderQuantityHintColumn.INSTANCE);
    private static final CompositeColumnLabel PENDING_ICON 
                                    = CompositeColumnLabel.createIcon( 
                                        PENDING_RULE, 
                                        PendingDeactivatedHint.INSTANCE);
    private static final CompositeColumnLabel MARKET_CAPPED_ICON 
                                    = CompositeColumnLabel.createIcon( 
                                        MARKET_CAPPED_RULE, 
                                        MarketCappedHint.INSTANCE);
    private static final CompositeColumnLabel MISSING_ATTRIBS_ICON 
                                    = CompositeColumnLabel.createIcon( 
                                        MISSING_ATTRIBS_RULE, 
                                        new MissingAttribsColumn());

    static {
        // This block runs at its textual position, after MISSING_ATTRIBS_ICON has been created and
        // before AUTO_ROUTED_ICON. It installs a two-slot array whose elements are null. Because
        // the handlers field below has no initializer, reaching its declaration does not overwrite
        // this value.
        setHandlers( new StringUtils[ 2]);
    }

    private static final CompositeColumnLabel AUTO_ROUTED_ICON 
                                    = CompositeColumnLabel.createIcon( 
                                        AUTO_ROUTED_RULE, 
                                        AutoRoutedColumn.INSTANCE);
    private static final CompositeColumnLabel COMPLETED_ICON 
                                    = CompositeColumnLabel.createIcon( 
                                        COMPLETED_RULE, 
                                        new CompletedStatusColumn());
    public static final CompositeColumnLabel COMBO_LEG_ACTION 
                                    = CompositeColumnLabel.createAction( 
                                        COMBO_LEG_RULE, 
                                        new ComboLegActionColumn());
    public static final CompositeColumnLabel TRIGGERED_ICON 
                                    = CompositeColumnLabel.createIcon( 
                                        TRIGGERED_RULE, 
                                        new TriggeredHintColumn());
    public static final CompositeColumnLabel COMBO_LEG_STATUS_ICON 
                                    = CompositeColumnLabel.createIcon( 
                                        COMBO_LEG_STATUS_RULE, 
                                        new ComboLeginStatusColumn());
	/**
	 * Uses the same rule as TRANS_ORDER_ACTION but gets its own TransOrderColumn and BUTTON style.
	 * It appears only in ORDER_LABELS_ALT.
	 */
	public static final CompositeColumnLabel TRANS_ORDER_ACTION_2 
                                    = CompositeColumnLabel.createAction( 
                                        TRADABLE_RULE, 
                                        new TransOrderColumn(), 
                                        LabelStyle.BUTTON);
    private static final CompositeColumnLabel SAVE_ORDER_ACTION_2 
                                    = CompositeColumnLabel.createAction( 
                                        SAVE_RULE, 
                                        new SaveOrderColumn(), 
                                        LabelStyle.BUTTON);
    /**
     * The two cancel variants use different rules (BUTTON_CANCEL_RULE and ICON_CANCEL_RULE) and
     * styles. Both are listed in ORDER_LABELS_ALT, where whichever rules pass decide what shows.
     */
    public static final CompositeColumnLabel BUTTON_CANCEL_ACTION 
                                    = CompositeColumnLabel.createAction( 
                                        BUTTON_CANCEL_RULE, 
                                        new CancelOrderColumn$ButtonCancelOrderColumn(), 
                                        LabelStyle.BUTTON);
    public static final CompositeColumnLabel ICON_CANCEL_ACTION 
                                    = CompositeColumnLabel.createAction( 
                                        ICON_CANCEL_RULE, 
                                        new CancelOrderColumn$IconCancelOrderColumn(), 
                                        LabelStyle.ICON);
    /**
     * Listed only in ALL_LABELS.
     */
    public static final CompositeColumnLabel CONFLICT_ICON 
                                    = CompositeColumnLabel.createIcon( 
                                        CONFLICT_RULE, 
                                        new ConflictingRefContractsColumn());
    private static final CompositeColumnLabel ERROR_ICON 
                                    = CompositeColumnLabel.createIcon( 
                                        ERROR_RULE, 
                                        new ErrorOrderStatusColumn());
    
    /**
     * The two TEXT-style actions appear only in EXTRA_LABELS, together with the option exercise
     * label.
     */
    private static final CompositeColumnLabel COMPOSITE_ACTION_26 
                                    = CompositeColumnLabel.createAction( 
                                        COMPOSITE_RULE_26, 
                                        new CompositeUtilities$26(), 
                                        LabelStyle.TEXT);
    private static final CompositeColumnLabel COMPOSITE_ACTION_27 
                                    = CompositeColumnLabel.createAction( 
                                        COMPOSITE_RULE_27, 
                                        new CompositeUtilities$27(), 
                                        LabelStyle.TEXT);
    /**
     * Takes its filter from OptionExerciseInstructionEntryColumn.FILTER rather than from a rule
     * declared in this class.
     */
    public static final CompositeColumnLabel OPTION_EXERCISE_LABEL 
                                    = CompositeColumnLabel.createOptionExerciseInstruction( 	
                                        OptionExerciseInstructionEntryColumn.FILTER, 
                                        new OptionExerciseInstructionEntryColumn());
    public static final CompositeColumnLabel NOTES_ICON 
                                    = CompositeColumnLabel.createIcon( 
                                        NOTES_RULE, 
                                        TicketNotesHint.INSTANCE);

    
	/**
	 * Full set of 21 labels. It is the only array containing the plain-style trade, save and
	 * cancel actions, CONFLICT_ICON, NOTES_ICON and ERROR_ICON. The arrays share the same label
	 * objects, so a label listed in several sets is one instance.
	 */
	public static final CompositeColumnLabel[] ALL_LABELS = new CompositeColumnLabel[] {

        MARKET_CAPPED_ICON,
        COMBO_LEG_STATUS_ICON,
        COMPLETED_ICON,

        DISABLE_RESET_ICON,
				
		TRANS_ORDER_ACTION,
		SAVE_ORDER_ACTION,
		CANCEL_ORDER_ACTION,

		COMBO_LEG_ACTION,

		ALLOWED_QTY_ICON,
		ALERT_ICON,
        ALERT_ICON_2,
        ALERT_ICON_3,
		IGNORE_RTH_ICON,
        AUTO_ROUTED_ICON,
		PENDING_ICON,
        
		TRIGGERED_ICON,
        CONFLICT_ICON,
		
		ORDER_STATUS_LABEL,
		
		MISSING_ATTRIBS_ICON,
		NOTES_ICON,
        ERROR_ICON,
    };

    /**
     * Hint-only set with no action labels, no TRIGGERED_ICON and no CONFLICT_ICON.
     * MISSING_ATTRIBS_ICON comes just before the status label, which closes the set.
     */
    public static final CompositeColumnLabel[] ORDER_LABELS_SHORT = new CompositeColumnLabel[] {

        MARKET_CAPPED_ICON,
        COMBO_LEG_STATUS_ICON,
        COMPLETED_ICON,

        DISABLE_RESET_ICON,
                
        ALLOWED_QTY_ICON,
        ALERT_ICON,
        ALERT_ICON_2,
        ALERT_ICON_3,
        IGNORE_RTH_ICON,
        AUTO_ROUTED_ICON,
        PENDING_ICON,
        MISSING_ATTRIBS_ICON,
        
        ORDER_STATUS_LABEL,
    };

    /**
     * Set without the status label. It carries COMBO_LEG_ACTION, TRIGGERED_ICON and the
     * BUTTON/ICON-styled trade, save and cancel actions instead of the plain ones.
     */
    public static final CompositeColumnLabel[] ORDER_LABELS_ALT = new CompositeColumnLabel[] {

        MARKET_CAPPED_ICON,
        COMBO_LEG_STATUS_ICON,
        COMPLETED_ICON,

        DISABLE_RESET_ICON,
                
        COMBO_LEG_ACTION,

        ALLOWED_QTY_ICON,
        ALERT_ICON,
        ALERT_ICON_2,
        ALERT_ICON_3,
        IGNORE_RTH_ICON,
        AUTO_ROUTED_ICON,
        PENDING_ICON,

        TRIGGERED_ICON,
        
        TRANS_ORDER_ACTION_2,
        SAVE_ORDER_ACTION_2,
        BUTTON_CANCEL_ACTION,
        ICON_CANCEL_ACTION,
    };
    	
	/**
	 * Holds the labels kept out of the other sets: option exercise and the two TEXT actions.
	 */
	public static final CompositeColumnLabel[] EXTRA_LABELS = new CompositeColumnLabel[] {
        OPTION_EXERCISE_LABEL,
        COMPOSITE_ACTION_26,
        COMPOSITE_ACTION_27,
    };

    /**
     * Set by the static block during initialization and later replaced wholesale by setHandlers.
     * getHandlers hands out this same array reference.
     */
    private static StringUtils[] handlers;

    /**
     * Private constructor; every member is static.
     */
    private ColumnCompositeAccess() {}
    
    /**
     * True when the order is pending transmit for the source AlertUtils derives from the cell
     * context. Otherwise it is true only when the row's button is shown and the order can
     * transmit.
     */
    private static boolean checkOrderAllowed( final CellContext< ? > cellContext, 
                                              final Order order, 
                                              final OrderRow orderRow) 
    {
		boolean allowed = order.isPendingTransmit( 
                                AlertUtils.getSource( cellContext));

		// The second branch runs only when the first check fails. canTransmit is evaluated only if
		// the button is shown.
		if ( !allowed) allowed = ButtonOrderColumn.isButtonShown( cellContext, orderRow) && order.canTransmit();

		return allowed;
	}
	
    /**
     * Returns true on the first of these that holds: new, modified, button shown for the row,
     * editable. Later checks are skipped once one passes.
     */
    private static boolean checkOrderFlow( final CellContext< ? > cellContext, 
                                           final Order order, 
                                           final OrderRow orderRow) 
    {
		boolean allowed = order.isNew();

		if ( !allowed) allowed = order.isModified();
		if ( !allowed) allowed = ButtonOrderColumn.isButtonShown( cellContext, orderRow);
		if ( !allowed) allowed = order.isEditable();

		return allowed;
	}
    
    /**
     * True only when the order is both working and editable. isEditable is not consulted for an
     * order that is not working.
     */
    public static boolean 
    canModify(
        final Order order ) {

        boolean modifiable = order.isWorking();
        if ( modifiable && order.isEditable()) modifiable = true;
        else modifiable = false;
        
        return modifiable;
    }

    /**
     * Amounts to (transmittable by TransOrderColumn, or already transmitted) and canModify. For
     * example, not transmittable, transmitted, working but not editable gives false. Neither
     * transmittable nor transmitted gives false without checking canModify.
     */
    private static boolean
    canTransfer(
        final Order order ) {

        boolean transferable = TransOrderColumn.isTransmittable( order);
        
        if ( !transferable) {
            transferable = order.isTransmitted();
            if ( transferable) transferable = canModify( order);
            else transferable = false;
        }
        else transferable = canModify( order);

        return transferable;
    }

    /**
     * Package-visible entry point used by TradableOrderRule. It rejects the transmit action for
     * orders that can already be transferred.
     */
    static boolean 
    isTransferable( 
        final Order order ) {
        return canTransfer( order);
    }

    /**
     * Package-visible entry point that exposes checkOrderAllowed with the same arguments, used by
     * TradableOrderRule as its last check.
     */
    static boolean 
    isActionable( 
        final CellContext< ? > cellContext, 
        final Order order, 
        final OrderRow orderRow ) {
        return checkOrderAllowed( cellContext, order, orderRow);
    }
    
	/**
	 * Returns the same rule instance that CANCEL_ORDER_ACTION was built with, so other filters can
	 * reuse its decision.
	 */
	static ColumnFilter getCancelRule() {
        return CANCEL_RULE;
    }

	/**
	 * Package-visible entry point that exposes checkOrderFlow unchanged.
	 */
	static boolean isAllowedByFlow( final CellContext< ? > cellContext, 
                                    final Order order, 
                                    final OrderRow orderRow )
    {
		return checkOrderFlow( cellContext, order, orderRow);
	}

    /**
     * Stores the given array reference as is, replacing the one set during initialization. A null
     * argument is stored too.
     */
    public static void setHandlers( final StringUtils[] stringUtils ) {
        ColumnCompositeAccess.handlers = stringUtils;
    }
    
    public static StringUtils[] getHandlers() {
        return handlers;
    }
}
