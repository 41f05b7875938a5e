/*
 * Decides whether orders need the user's confirmation before they are sent, runs the precaution
 * checkers, asks the user about each violation, and then walks the linked, successor and OCO
 * orders through the same steps. A single order goes through transmit, an optional price request
 * or the pending registry, runPrechecks, runWhenReady (order defaults loaded), a hop to the EDT,
 * transmitChecked, runAllChecks, then processTransmit, which recurses into runPrechecks for each
 * following order. Flags set on the orders record which precautions the user has already
 * confirmed, so later passes skip those prompts. When LicenseCheck is enabled (server mode),
 * prompts go through the batch listener's future-based prompt instead of modal dialogs. The
 * package-private static methods let the helper callback classes re-enter the private steps in
 * order.
 */
package trader.order.proc;

import feature.advisorsetup.AdvisorSetup;
import feature.awaypta.AwayPtaCheck;
import feature.clientqueryengine.CQEServices;
import feature.crossorder.CrossOrderRequest;
import feature.messages.Message2;
import feature.messages.Messages;
import feature.rest.eucostandcharges.EuCostPdfRequester;

import iserver.LicenseCheck;

import norrivio.attribs.IgnoreNegativeYTW;
import norrivio.attribs.orderdef.IPresetsConflictAwareAttribute;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Deque;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CompletionStage;
import java.util.function.Function;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.swing.SwingUtilities;

import jclient.CheckResult;
import jclient.ClientContext;
import jclient.Contract2;
import jclient.InstrumentState;
import jclient.Order;
import jclient.PriceType;
import jclient.Record;
import jclient.order.LinkedOrders;
import jclient.order.OcoScope;
import jclient.record.KeepAlivePreference;

import ixnorel.Diagnostics;

import advisor.FAController;
import fa.allocations.AllocationParams;
import fa.allocations.AllocationPrompts;
import allocation.profiles.ListOfAllocations;

import jfix.ColumnFilter;

import syvivio.OrderType;
import syvivio.OrderTypeMatch;

import talnozo.Fraction;

import belvalio.OrderDefault;

import jutils.IntPair;
import jutils.StringUtils;
import jutils.flags.Flag;
import jutils.flags.FlagSet;
import jutils.thread.ThreadStateGuard;

import optionmodel.order.ContractInfo;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import trader.common.PriceEstimate;
import trader.common.tag.Tags;
import trader.order.ConfirmationGate;
import trader.order.OrderReject;
import trader.order.confirm.AlgoConfirmItem;
import trader.order.confirm.ConfirmAction;
import trader.order.confirm.ConfirmContainer;
import trader.order.confirm.ConfirmContext;
import trader.order.confirm.ConfirmHelper;
import trader.order.confirm.ConfirmKeys;
import trader.order.confirm.ConfirmRequest;
import trader.order.confirm.OrderChecker;
import trader.order.warning.PricePercentViolation;
import trader.order.warning.PriceViolation;
import trader.order.warning.PriceViolation$Cause;

import twslaunch.jutils.CollectionUtils;
import twslaunch.jutils.TaskRunner;

/**
 * Runs the precaution checks and user confirmations for orders before they are transmitted.
 */
public class OrderTransmitter {
	/**
	 * Shared with the helper classes through log().
	 */
	private static final Logger LOG = LogManager.getLogger(OrderTransmitter.class);
	
	public final static boolean ENABLED = true;
	
	/**
	 * Each flag wraps a bit index. Setting one on an order marks that precaution kind as already
	 * confirmed, and checkFlagAllowed, runPrechecks and prepareOrder test it to skip asking again.
	 */
	public final static Flag ORDER_SIZE_FLAG = new Flag(0);
	public final static Flag TICK_PRICE_FLAG = new Flag(1);
	public final static Flag PRICE_PERCENT_FLAG = new Flag(2);
	public final static Flag MARKET_DATA_FLAG = new Flag(3);
	public final static Flag GENERAL_FLAG = new Flag(4);
	public final static Flag ORDER_VALUE_FLAG = new Flag(5);
	/**
	 * Only confirmBatch sets it, through the multi flag set, and only on orders whose symbol the
	 * commission checker collected.
	 */
	private final static Flag ALGOS_COMMISSION_FLAG = new Flag(6);
	public final static Flag SIZE_CHANGE_FLAG = new Flag(7);
	public final static Flag DUPLICATE_ORDER_FLAG = new Flag(8);
	public final static Flag PRESET_CONFLICT_FLAG = new Flag(9);
	public final static Flag CASH_QUANTITY_FLAG = new Flag(10);
	/**
	 * Set by confirmBatch after one batch-wide OCA prompt, so runPrechecks does not ask each order
	 * again.
	 */
	private final static Flag OCA_CONFLICT_FLAG = new Flag(11);
	private final static Flag REF_CONTRACT_FLAG = new Flag(12);
	/**
	 * confirmBatch sets it on orders with no checker warning. In the saf pass of
	 * passesWarningChecks its absence alone means a prompt is needed.
	 */
	public final static Flag WARNING_FLAG = new Flag(13);
	public final static Flag US_STOCK_FLAG = new Flag(14);
	public final static Flag CRYPTO_FLAG = new Flag(15);
	public final static Flag REDIRECT_FLAG = new Flag(16);
	public final static Flag PRICE_CAP_FLAG = new Flag(17);
	public final static Flag GROUP_ALLOCATION_FLAG = new Flag(18);
	public final static Flag ISERVER_CASH_FLAG = new Flag(19);
	public final static Flag CROSS_SIDE_FLAG = new Flag(20);
	public final static Flag SIZE_MODIFICATION_FLAG = new Flag(21);
	public final static Flag VALUE_FLAG = new Flag(22);
	public final static Flag SIZE_FLAG = new Flag(23);
	public final static Flag TICKS_FLAG = new Flag(24);
	public final static Flag PRICE_FLAG = new Flag(25);
	public final static Flag MANDATORY_CAP_FLAG = new Flag(26);
	public final static Flag GUARD_RAILS_FLAG = new Flag(27);
	public final static Flag GUARD_RAILS_CRYPTO_FLAG = new Flag(28);
	public final static Flag GUARD_RAILS_STOP_FLAG = new Flag(29);
	public final static Flag ADVISOR_FLAG = new Flag(30);
	public final static Flag FA_FLAG = new Flag(31);
	public final static Flag PRESET_FLAG = new Flag(32);
	public final static Flag CONFIRM_FLAG = new Flag(33);
	public final static Flag EXTRA_FLAG = new Flag(34);
	public final static Flag MISC_FLAG = new Flag(35);
	public final static Flag ALLOCATION_FLAG = new Flag(37);
	public final static Flag BATCH_FLAG = new Flag(38);
	public final static Flag SHORT_SALE_FLAG = new Flag(40);
	public final static Flag ROUTING_FLAG = new Flag(41);
	public final static Flag SUPPRESS_FLAG = new Flag(42);
	public final static Flag PRICE_RANGE_FLAG = new Flag(43);
	public final static Flag ELECTRONIC_FLAG = new Flag(44);
	public final static Flag HIDDEN_FLAG = new Flag(45);
	// Flags an order gets once the user has seen the warning of that kind
	public final static Flag SETTING_WARNING = new Flag(46);
	public final static Flag ANY_STOP_WARNING = new Flag(47);
	public final static Flag SIMPLE_WARNING = new Flag(48);
	public final static Flag EXCHANGE_WARNING = new Flag(49);
	public final static Flag ORDER_QTY_WARNING = new Flag(50);
	public final static Flag CONFIRM_WARNING = new Flag(51);
	public final static Flag HTML_WARNING = new Flag(52);
	public final static Flag GENERIC_WARNING = new Flag(53);
	public final static Flag BREAK_TAG_WARNING = new Flag(54);
	
	
	/**
	 * Passed unchanged as the mode argument of every StringUtils.confirm call in the batch flow.
	 */
	final static int DEFAULT_MODE = 1;
	private static final int DEFAULT_TIMEOUT_MS = 1000;
	private static final int LONG_TIMEOUT_MS = 10000;
	/**
	 * Caps how many orders the reference contract summary lists. With 8 matching orders, 5 are
	 * listed and a "more" row reports 5 of 8.
	 */
	private static final int MAX_SUMMARY_ROWS = 5;
	
	
	// Orders waiting for their instrument to become ready before the checks run.
	private final PendingOrderRegistry pendingChecks = new PendingOrderRegistry();

	/**
	 * Looks up the singleton on every call, so each use sees the current context.
	 */
	private static ClientContext services() {
		return ClientContext.instance();
	}

	/**
	 * Server mode is the enabled state of LicenseCheck. Several methods test LicenseCheck
	 * directly, with the same meaning.
	 */
	static boolean isServerMode() {
		return LicenseCheck.get().isEnabled();
	}
	
	/** Readies the order for sending: it takes the general and the precaution check flags. */
	public static void prepare( Order order ) {
		// GENERAL_FLAG later lets passesWarningChecks waive a warning that is crypto-only. The
		// precaution flags make the flag-guarded prompts treat the order as confirmed.
		setGeneralFlag( order );
		setPrecautionFlags( order );
	}

	/** Stamps the order with the time the user confirmed it, just before it is sent. */
	public static void stamp( Order order ) {
		// Epoch milliseconds, boxed as a Long, under the "confirmedAt" attribute.
		order.setAttribute( "confirmedAt", Long.valueOf( System.currentTimeMillis() ) );
	}

	public static void setGeneralFlag( Order order ) {
		order.setFlag( GENERAL_FLAG );
	}
	
	public static void setPrecautionFlags( Order order ) {
		// Sets the whole PRECAUTION_FLAGS set in one call.
		order.setFlags( OrderChecker.PRECAUTION_FLAGS );
	}
	
	public static void setMarketDataFlag( Order order ) {
		order.setFlag( MARKET_DATA_FLAG );
	}
	
	/**
	 * Returns checkTransmit's answer with saf off and no OCO scope, so true means the order needs
	 * user interaction.
	 */
	public boolean canTransmit(Order order, boolean isSimulatedSpread, boolean posCheck) {
		return checkTransmit(order, isSimulatedSpread, posCheck, false, OcoScope.NONE);
	}
	

	/**
	 * Returns true if the order needs a confirmation (or other user interaction) before it is transmitted.
	 */
	public boolean checkTransmit(Order order, boolean isSimulatedSpread, boolean posCheck,
			boolean safCheck, OcoScope ocoScope) {
		// Opening a new, non-amendment order dismisses an active alert. Read-only sessions leave
		// the alert as it is.
		if (!services().isReadOnly() && services().alertState().isActive() && !order.isAmendment()) {
			services().alertState().dismiss();
		}

		// Outside the saf pass the size modification precaution is cleared, so it is asked again
		// for this transmission.
		if (!safCheck) {
			order.clearFlag( SIZE_MODIFICATION_FLAG );
		}
		// True when either the EU cost document is still required or the order is a combo on a
		// spread-eligible contract outside a simulated spread. Either case needs a prompt.
		if (passesPreChecks(isSimulatedSpread, order)) {
			return true;
		}

		// Staged orders never prompt, even when later checks would fire.
		if (order.attributes().isStaged()) {
			return false;
		}

		// Confirmation is needed unless the order is canceled, what-if, away or away PTA. Those
		// four fall through to the checks below instead of returning.
		boolean needsConfirm = !services().isReadOnly() && ConfirmHelper.needsConfirmation( order );
		if (needsConfirm) {
			boolean advisors = order.isCanceled() ||
					order.attributes().isWhatIf() ||
					order.isAwayOrder() ||
					AwayPtaCheck.isAwayPta( order );
			if (!advisors) {
				return true;
			}
		}
		if (AdvisorSetup.isAdvisorOrder( order )) {
			return true;
		}

		// A detached advisor allocation order prompts only for a blocking preset conflict, and
		// only outside the position and saf passes. No later check runs for it.
		if (order.attributes().isAdvisorAllocation() && !order.isAttached()) {
			return order.hasConflict( IPresetsConflictAwareAttribute.ConflictSeverity.ANY_BLOCKING )
					&& !posCheck
					&& !safCheck;
		}

		if (order.isCanceled() || order.isSubmitted() || order.attributes().isWhatIf()) {
			return false;
		}

		// An inactive amendment drops the allocation manager's size-modified flag before the
		// remaining checks.
		if (order.isAmendment() && !order.isActive()) {
			order.clearFlag( services().allocationManager().sizeSettings().modifiedFlag() );
		}

		if (order.isAwayOrder() ||
				order.attributes().isAutoTransmit() ||
				AwayPtaCheck.isAwayPta( order )) {
			return false;
		}

		// A child whose parent is already working, and locked or manual orders, go on without a
		// prompt.
		if (order.parent() != null && order.parent().isWorking()) {
			return false;
		}
		if (order.isLocked()) {
			return false;
		}
		// For crypto orders the crypto warning alone decides the result.
		if (order.isCrypto()) {
			return OrderChecker.hasCryptoWarning( order );
		}
		if (order.isManual()) {
			return false;
		}
		if (isSimulatedSpread && order.isCombo()) {
			return true;
		}

		// Real contracts in an open market always prompt for new orders. Amendments prompt here
		// only outside a position check. For example, an amendment with posCheck true falls
		// through to the warning checks.
		if (!Contract2.isSynthetic( order.contract() )
				&& order.contract().marketState().state( KeepAlivePreference.AS_IS ).isOpen()) {
			if (!order.isAmendment() || !posCheck) {
				return true;
			}
		}

		if (passesWarningChecks(isSimulatedSpread, order, safCheck, posCheck)) {
			return true;
		}
		if (OrderChecker.hasCryptoWarning( order )) {
			return true;
		}
		// checkFlagAllowed lets amendments ask again even after the flag was set by an earlier
		// confirmation.
		if (checkFlagAllowed( order, PRESET_CONFLICT_FLAG ) && order.hasPresetWarning()) {
			return true;
		}
		if (checkFlagAllowed( order, DUPLICATE_ORDER_FLAG ) && order.isDuplicate()) {
			return true;
		}

		// Account-level warnings: the order's own symbol is added, then the list is logged and
		// shown in a message before true is returned.
		List<String> list = getWarningsFor( order );
		if (!list.isEmpty()) {
			addUniqueMessage(list, order.localSymbol());
			logSummary(order.attributes().account(), list);
			return true;
		}

		if (order.hasOcaConflict() && Messages.OCA_NAME_CONFLICT.isEnabled()) {
			return true;
		}
		if (services().refContracts().appliesTo( order ) && Messages.REF_CONTRACT.isEnabled()) {
			return true;
		}

		// advisor accounts without confirmed allocation parameters need a prompt when an allocation is set
		if (services().isAdvisorAccount()
				&& services().hasAllocationProfiles()
				&& !services().isReadOnly()
				&& !services().allocationManager().currentParams().isConfirmed()
				&& order.allocationParams().profile() != null) {
			return true;
		}

		if (order.strategy().isAlgo()) {
			return true;
		}

		// With no linked orders and no account there is nothing further to check.
		if (!order.linkedOrders().hasLinked() && !StringUtils.hasText( order.attributes().account() )) {
			return false;
		}

		// The visitor fills the list with the linked orders. With an OCO scope it also adds the
		// OCO peers from the linked orders and from the group registry. Each one is rechecked with
		// OcoScope.NONE, so the recursion does not widen to the peers of peers, and the first true
		// stops the walk.
		List<Order> orders = new ArrayList<>();
		SeriesEntry s = new SeriesEntry(this, orders);
		order.linkedOrders().visit( s );
		if (ocoScope != OcoScope.NONE) {
			order.linkedOrders().visitOco( s );
			services().orderGroups().ocoGroups().forEachOrder( order, ocoScope, s );
		}

		for (Order linked : orders) {
			if (checkTransmit( linked, false, posCheck, false, OcoScope.NONE )) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Amendments always pass, so an amendment asks again even if the order carries the flag.
	 */
	private boolean checkFlagAllowed(Order order, Flag flag) {
		return order.isAmendment() || !order.hasFlag( flag );
	}
	
	/**
	 * Orders for which no precaution prompt runs. runAllChecks completes them with 0, and
	 * passesWarningChecks returns false for them.
	 */
	private boolean isDeferred(Order order) {
		if (!order.needsChecks()) {
			return true;
		}
		if (order.orderType() == OrderType.UNCHECKED) {
			return true;
		}
		// A conditional order is deferred unless it has a blocking preset conflict, which must
		// still be shown.
		if (order.isConditional()
				&& !order.hasConflict( IPresetsConflictAwareAttribute.ConflictSeverity.ANY_BLOCKING )) {
			return true;
		}
		return order.isDeferredTransmit()
				|| StringUtils.hasText( order.attributes().externalId() )
				|| order.attributes().isWhatIf()
				|| order.attributes().isStaged();
	}
	
	/**
	 * Despite the "passes" naming, true here means a prompt is required.
	 */
	private static boolean passesPreChecks(boolean isSimulatedSpread, Order order) {
		return passesRegulatoryChecks( order ) || passesCryptoChecks( isSimulatedSpread, order );
	}
	
	/**
	 * True only for combo orders on spread-eligible contracts, and never inside a simulated
	 * spread.
	 */
	private static boolean passesCryptoChecks(boolean isSimulatedSpread, Order order) {
		if (isSimulatedSpread) {
			return false;
		}
		if (!order.contract().isSpreadEligible()) {
			return false;
		}
		return order.isCombo();
	}
	
	/**
	 * True while the EU cost document is required, the order is not exempt, the costs are not yet
	 * accepted and the order lacks ELECTRONIC_FLAG.
	 */
	private static boolean passesRegulatoryChecks(Order order) {
		return EuCostPdfRequester.isRequired()
				&& !order.isCostsExempt()
				&& !order.attributes().isCostsAccepted()
				&& !order.hasFlag( ELECTRONIC_FLAG );
	}
	
	/**
	 * The order of the tests matters. A blocking conflict outside the saf and position passes wins
	 * first. Deferred and negative-YTW orders are then excluded, before the pre-checks and the
	 * warning tests.
	 */
	private boolean passesWarningChecks(boolean isSimulatedSpread, Order order, boolean safCheck, boolean posCheck) {
		if (!safCheck
				&& order.hasConflict( IPresetsConflictAwareAttribute.ConflictSeverity.ANY_BLOCKING )
				&& !posCheck) {
			return true;
		}
		if (isDeferred( order )) {
			return false;
		}
		if (IgnoreNegativeYTW.appliesTo( order )) {
			return false;
		}
		if (passesPreChecks( isSimulatedSpread, order )) {
			return true;
		}
		// In the saf pass the decision rests only on WARNING_FLAG, which confirmBatch sets.
		// OrderChecker warnings are not consulted there.
		if (safCheck && !order.hasFlag( WARNING_FLAG )) {
			return true;
		}
		if (safCheck) {
			return false;
		}
		if (!OrderChecker.hasWarning( order )) {
			return false;
		}
		// A crypto-only warning is waived once the order carries GENERAL_FLAG, for example after
		// prepare.
		if (OrderChecker.hasOnlyCryptoWarning( order ) && order.hasFlag( GENERAL_FLAG )) {
			return false;
		}
		return true;
	}
	
	/**
	 * Runs the saf pass with manual, independent OCO scope and stops at the first order that needs
	 * confirmation.
	 */
	public boolean anyNeedsConfirmation(List<Order> orders) {
		for (int i = 0; i < orders.size(); i++) {
			Order orderAt = orders.get(i);
			if (checkTransmit( orderAt, false, false, true, OcoScope.MANUAL_OCO_INDEPENDENT)) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Runs the batch confirmation check and then the precaution checks for the orders.
	 *
	 * @return a future completed with the user's decision (proceed or not)
	 */
	public CompletableFuture<Boolean> confirmBatchAsync(List<Order> orders, BatchListener listener) {
		// Two stages: the batch EV confirmation is prompted first. Only if the user proceeds does
		// confirmBatchStage build and prompt the full precaution list.
		OrderChecker[] batchCheckers = {OrderChecker.BATCH_EV_CONFIRMATION};
		Deque<PromptMessage> promptMessages = buildChecks(orders.toArray(new Order[orders.size()]), batchCheckers,
				new ConfirmContext( true, true ));
		// The EMPTY context ties the prompts to no single order. The listener receives the queued
		// prompt messages.
		AlgoHintState algosListener = new AlgoHintState(this, OrderContext.EMPTY, promptMessages, listener );
		algosListener.start();
		return algosListener.result().thenCompose(proceedResult -> confirmBatchStage(orders, listener, proceedResult));
	}
	
	/**
	 * Asks the user to confirm the precautions of a batch of orders.
	 *
	 * @return false if a precaution is not confirmed; true otherwise
	 */
	public boolean confirmBatch(List<Order> orders) {
		// Collects the flag of each kind the user confirmed. The flags go onto every order only if
		// result is still true at the end.
		List<Flag> precautions = new ArrayList<>();

		boolean result = true;
		boolean marketData = false;
		boolean tickPrice = false;
		boolean orderSize = false;
		boolean sizeModification = false;
		// the cross side check only runs while its message is enabled
		boolean crossSide = !Messages.CROSS_SIDE.isEnabled();
		boolean orderValue = false;
		boolean pricePercent = false;
		boolean orderSizeChange = false;
		boolean ocaConflict = false;
		boolean refContract = false;
		int presetConflicts = 0;
		boolean hasSummary = false;
		Map<String, List<String>> summary = null;
		// Raw maps and set filled by SymbolSetCollector through the commission checker. Their keys
		// are read as Strings after the loop.
		Map numOfOrders = new HashMap<>();
		Set<ColumnFilter> duplicateOrders = new HashSet<>();
		Set<String> conflictOrders = new HashSet<>();
		Map conflictSet = new HashMap<>();
		Set xsOrders = new HashSet<>();
		ClientContext context = services();

		boolean needsContractConfirm = false;
		// One batch-wide prompt for contracts needing a price check whose order type requires
		// confirmation. Declining returns before any other check.
		for( Order order : orders ){
			if (order.contract().needsPriceCheck()
					&& order.orderType().forOrder((OrderTypeMatch) order).needsConfirmation()) {
				needsContractConfirm = true;
				break;
			}
		}
		if (needsContractConfirm
				&& !StringUtils.confirm(ClientContext.mainFrame(), Tags.BATCH_CONTRACT_CHECK.text(), DEFAULT_MODE)) {
			return false;
		}
		
		for( Order order : orders ) {
			ColumnFilter dupOrder = order.duplicateKey();
			// Duplicates and preset conflicts are only gathered here. They are shown once, after
			// the loop, without a yes/no prompt.
			if (order.isDuplicate() && !order.hasFlag(DUPLICATE_ORDER_FLAG)) {
				duplicateOrders.add(dupOrder);
			}
			if (order.hasPresetWarning() && !order.hasFlag(PRESET_CONFLICT_FLAG)) {
				conflictOrders.add( ConfirmKeys.key(order.description(), dupOrder.toString()) );
			}

			// Each boolean guard asks one kind at most once per batch, on the first violating
			// order. Declining breaks the loop with result false.
			if (!marketData && OrderChecker.MARKET_DATA.check(order) != CheckResult.NONE) {
				if (!StringUtils.confirm(ClientContext.mainFrame(), Tags.BATCH_MARKET_DATA.text(), DEFAULT_MODE)) {
					LOG.info("Batch transmit is not confirmed! Missing market data is not confirmed by user!" );
					result = false;
					break;
				}
				precautions.add(MARKET_DATA_FLAG);
				marketData = true;
			}

			// Algo orders go to the commission checker. The maps the collector fills are read only
			// after the loop.
			if (order.strategy().isAlgo()) {
				context.backend().algoService().commissionChecker().check( order,
						new SymbolSetCollector( this, order, numOfOrders, conflictSet, xsOrders) );
			}
			
			// Compares the size a percent allocation yields with the size on the order. For
			// example, 100 allocated against 90 set gives a single size-change prompt for the
			// batch.
			if( !orderSizeChange && FAController.hasPercentAllocation(order) ) {
				Fraction pctChangeAllocSize = FAController.allocatedSize(order, (ListOfAllocations) null);
				Fraction sizeSetOnOrder = order.size();
				if (!pctChangeAllocSize.sameValue(sizeSetOnOrder)) {
					LOG.info("Order size change warning: orderId={}, conid={}, symbol={}, pctChangeAllocSize={}, sizeSetOnOrder={}",
							order.orderId(), order.conid(), order.symbol(), pctChangeAllocSize, sizeSetOnOrder);
					if (!StringUtils.confirm(ClientContext.mainFrame(), Tags.BATCH_SIZE_CHANGE.text(), DEFAULT_MODE)) {
						LOG.info("Batch transmit is not confirmed! Order size change is not confirmed by user!" );
						result = false;
						break;
					}
					precautions.add(SIZE_CHANGE_FLAG);
					orderSizeChange = true;
				}
			}
			 
			if( !tickPrice && order.checkTickPrice() != CheckResult.NONE ) {
				CheckResult checkResult = new CheckResult(Tags.BATCH_TICK_PRICE.text());
				if (!ConfirmationGate.confirm(ClientContext.mainFrame(), checkResult)) {
					LOG.info("Batch transmit is not confirmed! Tick price violation precation is not confirmed by user!" );
					result = false;
					break;
				}
				precautions.add(TICK_PRICE_FLAG);
				tickPrice = true;
			}

			if( !sizeModification && order.checkSizeModification() != CheckResult.NONE ) {
				CheckResult checkResult = new CheckResult(Tags.BATCH_SIZE_MODIFICATION.text());
				if (!ConfirmationGate.confirm(ClientContext.mainFrame(), checkResult)) {
					LOG.info("Batch transmit is not confirmed! Size modification violation precation is not confirmed by user!" );
					result = false;
					break;
				}
				precautions.add(SIZE_MODIFICATION_FLAG);
				sizeModification = true;
			}

			if( !orderSize && order.checkSize() != CheckResult.NONE ) {
				CheckResult checkResult = new CheckResult(Tags.BATCH_ORDER_SIZE.text());
				if (!ConfirmationGate.confirm(ClientContext.mainFrame(), checkResult)) {
					LOG.info("Batch transmit is not confirmed! Order size violation precation is not confirmed by user!" );
					result = false;
					break;
				}
				precautions.add(ORDER_SIZE_FLAG);
				orderSize = true;
			}

			if( !crossSide && OrderChecker.CROSS_SIDE.check( order ) != CheckResult.NONE ) {
				CheckResult checkResult = new CheckResult( Tags.BATCH_CROSS_SIDE.text() );
				if (!ConfirmationGate.confirm(ClientContext.mainFrame(), checkResult )) {
					LOG.info("Batch transmit is not confirmed! Cross side violation is not confirmed by user!" );
					result = false;
					break;
				}
				precautions.add(CROSS_SIDE_FLAG);
				crossSide = true;
			}
			
			// The value check runs for every order. Level 4 takes precedence over level 2 when the
			// tag is chosen, so a result with both levels gets the LEVEL4 text.
			CheckResult valueResult = order.checkValue();
			if( !orderValue && valueResult != CheckResult.NONE ) {
				String tagKey = Tags.BATCH_ORDER_VALUE.text();
				if (valueResult.hasLevel(4)) {
					tagKey = Tags.BATCH_ORDER_VALUE_LEVEL4.text();
				} else if (valueResult.hasLevel(2)) {
					tagKey = Tags.BATCH_ORDER_VALUE_LEVEL2.text();
				}
				CheckResult checkResult = new CheckResult( tagKey, valueResult.details() );
				if (!ConfirmationGate.confirm(ClientContext.mainFrame(), checkResult)) {
					LOG.info("Batch transmit is not confirmed! Order total value violation precation is not confirmed by user!" );
					result = false;
					break;
				}
				precautions.add(ORDER_VALUE_FLAG);
				orderValue = true;
			}
			
			CheckResult priceResult = order.checkPricePercent();
			// Only PricePercentViolation results prompt. A VALUE cause picks the value text, and
			// any other cause picks the percent text.
			if( !pricePercent && priceResult instanceof PricePercentViolation ) {
				String tagKey = ((PricePercentViolation) priceResult).cause() == PriceViolation$Cause.VALUE
						? Tags.BATCH_PRICE_VALUE.text()
						: Tags.BATCH_PRICE_PERCENT.text();
				CheckResult checkResult = new CheckResult(tagKey, priceResult.details());
				if (!ConfirmationGate.confirm(ClientContext.mainFrame(), checkResult)) {
					LOG.info("Batch transmit is not confirmed! Order price percentage violation precation is not confirmed by user!" );
					result = false;
					break;
				}
				precautions.add(PRICE_PERCENT_FLAG);
				pricePercent = true;
			}

			// Account warnings never prompt per order. They are merged into the summary for their
			// account, and result turns false without breaking, so every order still adds its
			// warnings.
			List<String> warningMsgs = getWarningsFor( order );
			if( !warningMsgs.isEmpty() ) {
				hasSummary = true;
				if (summary == null)
					summary = new HashMap<>();
				
				String key = order.attributes().account();
				List<String> existing = summary.get( key );
				if (existing == null) {
					existing = new ArrayList<>();
				}
				addUniqueMessage(warningMsgs, order.localSymbol() );
				// concat then distinct keeps the order in which items were first seen. Existing
				// [A, B] plus new [B, C] gives [A, B, C].
				summary.put( key, Stream.concat(existing.stream(), warningMsgs.stream())
						.distinct().collect(Collectors.toList()));
				result = false;
			}
			
			if( !ocaConflict && order.hasOcaConflict() && Messages.OCA_NAME_CONFLICT.isEnabled() ) {
				if (!StringUtils.confirm(ClientContext.mainFrame(), Tags.BATCH_OCA_CONFLICT.text(), DEFAULT_MODE)) {
					LOG.info("Batch transmit is not confirmed! OCA name conflict is not confirmed by user!" );
					result = false;
					break;
				}
				precautions.add(OCA_CONFLICT_FLAG);
				ocaConflict = true;
			}

			// The prompt text is the HTML summary of the whole batch, built from all orders on the
			// first order that matches.
			if( !refContract && services().refContracts().appliesTo( order ) ) {
				if (!checkMessageAndLog(Messages.REF_CONTRACT_BATCH, Messages.REF_CONTRACT, buildSummaryHtml(orders))) {
					LOG.info("Batch transmit is not confirmed! Ref contract conflict is not confirmed by user!" );
					result = false;
					break;
				}
				precautions.add(REF_CONTRACT_FLAG);
				refContract = true;
			}

			// Counted over every order that was reached and asked once after the loop with the
			// total. Three conflicting orders give the text with "3".
			if (order.hasConflict( IPresetsConflictAwareAttribute.ConflictSeverity.ANY_BLOCKING )) {
				presetConflicts++;
			}
		}

		// Declining returns at once, skipping the summary dialog, the advisor confirmation and all
		// flag setting.
		if( presetConflicts > 0
				&& !StringUtils.confirm(ClientContext.mainFrame(),
						Tags.BATCH_PRESET_CONFLICTS.format(new String[] {String.valueOf(presetConflicts)}), DEFAULT_MODE) ) {
			LOG.info("Batch transmit is not confirmed due to preset conflicts" );
			return false;
		}
		// Shown as plain messages. Their flags are added whatever the user does with the message.
		if( !conflictOrders.isEmpty() ) {
			String[] conflicts = conflictOrders.toArray(new String[conflictOrders.size()]);
			Messages.PRESET_CONFLICTS.show((Object) conflicts);
			precautions.add(PRESET_CONFLICT_FLAG);
		}
		if( !duplicateOrders.isEmpty() ) {
			ColumnFilter[] duplicates = new ColumnFilter[duplicateOrders.size()];
			Messages.DUPLICATE_ORDERS.show((Object) duplicateOrders.toArray(duplicates));
			precautions.add(DUPLICATE_ORDER_FLAG);
		}

		// The commission flag set starts empty. It gains ALGOS_COMMISSION_FLAG once any algo
		// commission item is confirmed, and it is applied only to orders whose symbol was collected in
		// xsOrders.
		FlagSet multi = FlagSet.fromBits(0L);
		// One prompt per collected key, with the count of conflicting presets from conflictSet (0
		// when absent). Each acceptance adds the same commission flag to multi.
		if( !numOfOrders.isEmpty() ) {
			for (Object keyObject : numOfOrders.keySet()) {
				String key = (String) keyObject;
				Set conflictingPresets = (Set) conflictSet.get(key);
				int presetConflictCount = conflictingPresets == null ? 0 : conflictingPresets.size();
				AlgoConfirmItem item = new AlgoConfirmItem(key,
						(String) numOfOrders.get(key), presetConflictCount);
				if (!Messages.ALGO_COMMISSION.show(item)) {
					LOG.info("Batch transmit is not confirmed! Algos commision is not confirmed by user!" );
					result = false;
					break;
				}
				multi.add(ALGOS_COMMISSION_FLAG);
			}
		}
		
		// Runs even when result is already false. Only its success adds ADVISOR_FLAG.
		if (AdvisorSetup.confirmBatch( services().accountSettings(), orders)) {
			precautions.add(ADVISOR_FLAG);
		} else {
			result = false;
		}

		// Shown before the result test, so the user sees the account warnings even though the
		// batch is then rejected.
		if( hasSummary ) {
			showSummaryDialog( summary );
		}
		if (!result) {
			return false;
		}

		// Every order in the batch gets every confirmed flag, not only the order that triggered
		// the prompt.
		if (!precautions.isEmpty()) {
			for( int i = 0; i < orders.size(); i++ ) {
				orders.get( i ).setFlags( FlagSet.of( precautions ) );
			}
		}

		for( int i = 0; i < orders.size(); i++ ) {
			Order orderAt = orders.get( i );
			// Sets WARNING_FLAG on orders without a checker warning, so the saf pass of
			// passesWarningChecks no longer asks for them.
			if (xsOrders.contains(orderAt.getSymbol())) {
				orderAt.setFlags(multi);
			}
			if (!OrderChecker.hasWarning(orderAt)) {
				orderAt.setFlag( WARNING_FLAG );
			}
		}
		return true;
	}
	
	/**
	 * Builds one HTML row per pair of reference contract and order contract, with the orders
	 * listed under it. The rows follow HashMap order, which is unspecified.
	 */
	private String buildSummaryHtml(List<Order> orders) {
		StringBuilder htmlBuilder = new StringBuilder();
		Map<OrderPair, List<Order>> navItems = new HashMap<>();
		int count = collectSummaryRows(orders, navItems);
		for( Map.Entry<OrderPair, List<Order>> entry : navItems.entrySet() ) {
			ContractInfo label = entry.getKey().refContract();
			ContractInfo title = entry.getKey().orderContract();
			String items = StringUtils.join( 
					entry.getValue(), 
					"<br>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;", 
					new OrderNameFormatter( this ), 
					false);
			
			// A default reference contract shows the DEFAULT_REF_CONTRACT text instead of its own
			// description.
			htmlBuilder.append(Tags.REF_CONTRACT_ROW.format(new String[] {
					ContractInfo.isDefault(label) ? Tags.DEFAULT_REF_CONTRACT.text() : label.toString(),
					"&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;" + items,
					StringUtils.describe(title)
						}));
		}
		if( count > MAX_SUMMARY_ROWS ) {
			htmlBuilder.append(
					Tags.REF_CONTRACT_MORE.format(new String[] {
							String.valueOf(MAX_SUMMARY_ROWS),
							String.valueOf(count)}));
		}
		return htmlBuilder.toString();
	}
	
	/**
	 * Counts every order that the reference contracts apply to, but puts only the first
	 * MAX_SUMMARY_ROWS into the map. Seven matches give five orders in the map and a return of 7.
	 */
	private int collectSummaryRows(List<Order> orders, Map<OrderPair, List<Order>> navItems) {
		int count = 0;
		for( int i = 0; i < orders.size(); i++ ) {
			Order order = orders.get(i);
			if( services().refContracts().appliesTo( order )) {
				if( count < MAX_SUMMARY_ROWS ) {
					ContractInfo label = services().refContracts().contractLookup().find( order.attributes().refContractKey());
					ContractInfo title = order.contractInfo();
					OrderPair navInfo = new OrderPair(label, title);
					List<Order> entries = navItems.get(navInfo);
					if( entries == null ) {
						// Orders sharing an OrderPair key share one list, so equal pairs form one
						// row.
						entries = new LinkedList<>();
						navItems.put( navInfo, entries );
					}
					entries.add( order );
				}
				count++;
			}
		}
		return count;
	}
	
	/**
	 * Runs the checks for the order and reports the outcome to the callback.
	 */
	public void transmit(Order order, boolean overnight, boolean reentrant, boolean autoallocate, 
			boolean deferred,
			OcoScope defaultOCOScope, ResultCallback callback, BatchListener group) {
		
		// One context carries the flags and the batch listener through every later step and every
		// child order.
		OrderContext context = new OrderContext(order, overnight, reentrant, autoallocate, deferred, defaultOCOScope, group);

		// In server mode a PositionEntry subscribes to the contract's market state. The callback
		// is wrapped so the order can be released, and the flow goes straight to the prechecks.
		if (LicenseCheck.get().isEnabled()) {
			PositionEntry entry = new PositionEntry(this);
			OrderReleaseCallback statusHint =
				new OrderReleaseCallback(this, order, entry, callback);
			order.contract().marketState().subscribe(entry, 100);
			runPrechecks(context, statusHint);
			return;
		}

		// Auto-allocated new orders whose underlying is not ready are parked in the registry.
		// cancelPending drops them.
		if (autoallocate && !order.isActive() && !isOrderReady(order)) {
			pendingChecks.addEntryOf(new OrderWatcher(this, order, context, callback));
			return;
		}

		// Orders that need an estimate run now. Others run once the mark price request calls the
		// runnable back.
		Runnable runnable = new DeferredRunnable(this, context, callback, order);
		if (PriceEstimate.needsEstimate( order )) {
			runnable.run();
			return;
		}
		order.contract().marketState().state( KeepAlivePreference.AS_IS)
			.requestPrice( PriceType.MARK_PRICE_GENTICK,
				Record.PriceUsage.PRICE_ORDER, 2000, runnable );
	}
	
	/**
	 * The latch is shared with the EDT listener. This path queues the runnable only if its trySet
	 * succeeds.
	 */
	private void scheduleRun(Order order, Runnable runnable) {
		jutils.thread.Latch mutex = new jutils.thread.Latch();
		boolean runNow = true;
		Contract2 contract = order.contract();
		if (contract.needsPriceCheck() && contract.exchangeInfo().requiresPrice()) {
			double callbackId = services().backend().priceService().requestPrice(
					contract, new EdtNotifyListener(this, mutex, runnable));
			// the listener runs the task once the price arrives
			if (callbackId == Double.MAX_VALUE) {
				runNow = false;
			}
		}

		if (!runNow)
			return;

		if (mutex.trySet(true)) {
			SwingUtilities.invokeLater(runnable);
		}
	}
	
	/**
	 * Removes all pending checks.
	 */
	public void cancelPending() {
		pendingChecks.clear();
	}

	/** True when the order needs the user's confirmation before it is sent from the owner window. */
	public boolean needsConfirmation(Order order, java.awt.Window owner, belvalio.OrderSettings settings) {
		// An owner is set only when the order has no component yet. The check itself is a plain
		// checkTransmit with no OCO scope.
		if (order.component() == null) {
			order.setComponent(owner);
		}
		return checkTransmit(order, false, false, false, OcoScope.NONE);
	}

	/**
	 * Puts the order to the user over the component and runs its checks; the listener hears when
	 * they completed (0 lets the order go on) or were cancelled. The order is not sent here.
	 */
	public void confirmAndPlace(Order order, java.awt.Window owner, java.awt.Component component, belvalio.OrderSettings settings,
			boolean primary, OcoScope scope, PercentLookupImpl listener, holidaysKey asker) {
		// The given component is preferred over the owner window as the order's component.
		order.setComponent(component != null ? component : owner);
		runChecks(order, primary, false, false, scope, asker, listener);
	}

	/** Runs the checks and confirmations of the order once the presets are loaded; done hears whether it may be sent. */
	public void runChecks(Order order, boolean primary, boolean silent, boolean restricted, OcoScope scope,
			java.util.function.Consumer<Boolean> done) {
		// Adapter: a completion with 0 means the order may be sent, and a cancel means it may not.
		runChecks(order, primary, silent, restricted, scope, holidaysKey.DEFAULT, new PercentLookupImpl() {
			@Override public void onCompleted(int result) { done.accept(result == 0); }
			@Override public void onCancelled(CQEServices.QueryType type) { done.accept(false); }
		});
	}

	private void runChecks(Order order, boolean primary, boolean silent, boolean restricted, OcoScope scope,
			holidaysKey asker, PercentLookupImpl listener) {
		// A null asker is replaced by DEFAULT. This path skips runPrechecks and waits only for the
		// order defaults.
		OrderContext context = new OrderContext(order, primary, silent, true, restricted, scope,
				asker == null ? holidaysKey.DEFAULT : asker);
		runWhenReady(context, order, asResultCallback(listener));
	}
	
	private static boolean isOrderReady(Order order) {
		// Readiness is judged on the underlying contract, not on the order's own contract.
		return isAccountReady(order.underlying());
	}
	
	/**
	 * Always-open, open or tradable contracts are ready. Otherwise the state must be closing, in
	 * auction or halted, and also restricted or suspended. For example, closing, halted and
	 * suspended gives true, while closing and halted alone gives false.
	 */
	private static boolean isAccountReady(Contract2 contract) {
		if (Contract2.isAlwaysOpen(contract)) 
			return true;	
		
		InstrumentState state = contract.marketState().state( KeepAlivePreference.AS_IS);
		if (state.isOpen() || state.isTradable())
			return true;
		if (!state.isClosing())
			return false;
		if (!state.isAuction() && !state.isHalted())
			return false;
		return state.isRestricted() || state.isSuspended();
	}

	private void runPrechecks(OrderContext context,
			ResultCallback callback) {
		// Holding the channel lock here is reported as an error, but the checks still run.
		if ( Thread.holdsLock(services().jtsChannel()) )
			StringUtils.reportError("Cannot be synced on jtsChannel");
		
		Order order = context.order();
		// Never changed below, so every cancel from this method reports NONE.
		CQEServices.QueryType queryType = CQEServices.QueryType.NONE;
		
		// A canceled order completes with 0 at once and runs no checks.
		if (order.isCanceled()) {
			callback.complete(0);
			return;
		}
		
		List<String> validationResults = getWarningsFor(order);
		if (!validationResults.isEmpty()) {
			addUniqueMessage(validationResults, order.localSymbol() );
			logSummary(order.attributes().account(), validationResults);
			callback.cancel(queryType);
			return;
		}

		// The OCA prompt is skipped when the batch already confirmed it through OCA_CONFLICT_FLAG.
		if (order.hasOcaConflict()
				&& !order.hasFlag(OCA_CONFLICT_FLAG)
				&& !Messages.OCA_NAME_CONFLICT.ask()) {
			callback.cancel(queryType);
			return;
		}

		// Here the single-order message is asked and the batch message is appended, the reverse of
		// confirmBatch.
		if (services().refContracts().appliesTo(order)
				&& !order.hasFlag(REF_CONTRACT_FLAG)
				&& !checkMessageAndLog(Messages.REF_CONTRACT, Messages.REF_CONTRACT_BATCH,
						services().refContracts().describe(order))) {
			callback.cancel(queryType);
			return;
		}

		if (!ConfirmHelper.confirmAccount(services().accountSettings(), order)) {
			callback.cancel(queryType);
			return;
		}
		if (!AdvisorSetup.confirm( services().accountSettings(), order, context)) {
			callback.cancel(queryType);
			return;
		}
		if (order.lacksShortSaleSlot()) {
			LOG.info("Short sale order transmit was rejected due to missing short sale slot: {}", order);
			StringUtils.showMessage( ClientContext.mainFrame(), Tags.SHORT_SALE_SLOT_MISSING.text(), 2, true);
			callback.cancel(queryType);
			return;
		}
		// Server mode and non-advisor accounts go straight on. Advisor accounts may first need the
		// allocation confirmed.
		if (LicenseCheck.get().isEnabled() || !services().isAdvisorAccount()) {
			runWhenReady(context, order, callback);
			return;
		}
		if (services().hasAllocationProfiles()) {
			AllocationParams params = order.allocationParams();
			if (params.profile() == null) {
				runWhenReady(context, order, callback);
				return;
			}
			params = services().allocationManager().defaultParams();
			// Unconfirmed default parameters prompt the user. The listener takes over the callback
			// and the flow does not continue here.
			if (!params.isConfirmed()) {
				AllocationPrompts.prompt(Messages.ALLOCATION_CONFIRM,
						new MenuConfirmListener(this, context, order, callback, queryType),
						false);
				return;
			}
		}
		runWhenReady(context, order, callback);
	}
	
	public static List<String> getWarnings(String account, String symbol) {
		return collectWarnings(account, symbol, null, false);
	}
	

	public static List<String> getWarningsFor(Order order) {
		return collectWarnings(order.attributes().account(), order.localSymbol(), order, true);
	}
	
	/**
	 * With orderWarnings false and a null order, only group warnings for the account and symbol
	 * are collected. Linked warnings are added only while the linked set is not sealed.
	 */
	public static List<String> collectWarnings(String account, String symbol, Order order, boolean orderWarnings) {

		OrderFilterPredicate context = new OrderFilterPredicate(orderWarnings, order, account, symbol);
		List<Order> warnings = services().orderGroups().findWarningOrders(context);

		if (order != null
				&& order.linkedOrders() != null
				&& !order.linkedOrders().isSealed())
			warnings.addAll(order.linkedOrders().findWarningOrders(context));

		// Orders without a local symbol are dropped, and the rest are mapped to display names
		// without duplicates.
		return warnings.stream()
				.filter(OrderTransmitter::hasSymbol)
				.map(OrderTransmitter::displayName)
				.distinct()
				.collect(Collectors.toList());
	}

	/**
	 * Mutates the list. A null symbol adds the NO_SYMBOL text, and a known display name gives
	 * "Name (SYM)". An entry already in the list is not added twice.
	 */
	public static void addUniqueMessage(List<String> msgs, String sym) {
		String msg;
		if (sym == null) {
			msg = Tags.NO_SYMBOL.value();
		} else {
			String name = services().symbolNames().displayName( sym );
			msg = (name != null && !name.equals( sym )) ? name + " (" + sym  + ")" : sym;
		}
		
		if (!msgs.contains(msg))
			msgs.add(msg);
	}
	
	private void showSummaryDialog(Map<String, List<String>> summary){
		StringBuilder sb = new StringBuilder();
		sb.append(Tags.ACCOUNT_WARNINGS_TITLE);
		for (String acctName : summary.keySet()) {
			sb.append("\n");
			// The list's toString with the brackets removed gives a comma-separated row, so [A, B]
			// becomes "A, B".
			sb.append(Tags.ACCOUNT_WARNINGS_ROW.format(new String[] {acctName, summary.get(acctName).toString().replace("[", "").replace("]", "")}));
		}		
		StringUtils.showMessage(ClientContext.mainFrame(), sb.toString(), 0, true);
	}
	
	/**
	 * Besides logging, shows the same text to the user. checkTransmit and runPrechecks both show
	 * it this way.
	 */
	private void logSummary(String accountName, List<String> warningMsgs){
		StringBuilder logStr = new StringBuilder();
		logStr.append(Tags.ACCOUNT_WARNINGS_TITLE);
		logStr.append("\n");
		logStr.append(Tags.ACCOUNT_WARNINGS_ROW.format(new String[] {accountName, warningMsgs.toString().replace("[", "").replace("]", "")}));
		LOG.info(logStr.toString());
		StringUtils.showMessage(ClientContext.mainFrame(), logStr.toString(), 0, true);
	}

	private void runWhenReady(OrderContext context, Order order,
			ResultCallback callback) {
		// Waits for the order defaults, then runWithSync loads this order's defaults before the
		// checks hop to the EDT.
		services().backend().orderDefaults().whenLoaded( completed -> runWithSync(order, context, callback, completed) );
	}

	private static boolean checkMessageAndLog(Message2 primary, Message2 append, String... args) {
		// The appended message is posted whatever the user answered. Only the primary answer is
		// returned.
		boolean result = primary.askWith(args);
		StringUtils.post(new ContractGroup(append, primary));
		return result;
	}

	private boolean hasSizeLimit(Order order) {
		if (order.hasLimits() && order.attributes().maxValue() != Double.MAX_VALUE) {
			if (order.attributes().minValue() != Double.MAX_VALUE || order.exceedsLimits()) {
				return Messages.ORDER_LIMITS.ask();
			}
		}
		return true;
	}
	
	private void processOrder(Order order, OrderContext context,
			ResultCallback callback) {
		// The forwarding wrapper sits between runAllChecks and the caller's callback.
		runAllChecks(context, new ForwardingQueryCallback(this, callback, context));
	}
	
	/**
	 * Runs the precaution checks for the order and prompts for confirmation of the violations.
	 */
	private void runAllChecks(OrderContext context, ResultCallback callback) {
		Order order = context.order();
		
		// Deferred orders complete with 0 before any checker runs.
		if (isDeferred(order)) {
			callback.complete(0);
			return;
		}

		// Position pass: every checker runs, and the first blocking result rejects the order and
		// cancels. Non-blocking results are ignored and nothing is asked.
		if (context.isPositionCheck()) {
			for (OrderChecker checker : OrderChecker.values()) {
				CheckResult result = checker.check(order);
				if( result != CheckResult.NONE && result.isBlocking() ) {
					OrderReject.reject( order, result.message(), order.owner() );
					callback.cancel(CQEServices.QueryType.NONE);
					return;
				}
			}
			callback.complete(0);
			return;
		}

		if (LicenseCheck.get().isEnabled()) {
			runCheckers(context, order, callback);
			return;
		}

		// Async contexts show the confirmation container without blocking, and the user's answer
		// completes or cancels the callback.
		if (context.isAsync()) {
			if (passesWarningChecks(context.isSpreadCheck(), order, false, context.isPositionCheck())) {
				ConfirmAction action = new ConfirmAction(order, result -> completeWithFlag(callback, result));
				ConfirmContainer.showAsync( action, context.ocoScope(), OrderTransmitter::confirmContainerOf );
				return;
			}
			callback.complete(0);
			return;
		}

		if (passesWarningChecks(context.isSpreadCheck(), order, false, context.isPositionCheck())) {
			ConfirmContainer container = ConfirmContainer.create( ClientContext.mainFrame(), null, order );
			// A return of 1 from the modal container cancels. Any other value lets the order go
			// on.
			if (container.show(context.ocoScope()) == 1) {
				callback.cancel(CQEServices.QueryType.NONE);
				return;
			}
		}
		callback.complete(0);
	}

	private void runCheckers(OrderContext context, Order order,
			ResultCallback callback) {
		// Without grouped warnings each checker prompts on its own, in checker order. Otherwise
		// the violations are grouped and prompted together.
		if (!ClientContext.instance().checkSettings().isGroupedWarnings()) {
			runChecker(context, order, OrderChecker.first(), callback);
			return;
		}
		runAllChecksList(context, order, callback);
	}

	/**
	 * Runs the given checkers on the orders and returns one prompt for each group of violations.
	 */
	public Deque<PromptMessage> buildChecks(Order[] orders, OrderChecker[] checkers, ConfirmContext context) {
		// flatMap iterates checkers outermost, so the results are checker-major. Each result gets
		// its checker and the batch context before grouping.
		List<IntPair> results = Arrays.stream(checkers)
				.flatMap(checker -> streamChecks(orders, context, checker))
				.collect(Collectors.toList());
		
		results.forEach( check -> applyConfirm(context, check));
		
		// Group checks by warning group
		List<PromptMessage> promptQueue = results.stream()
				.collect(Collectors.groupingBy(OrderTransmitter::groupOfPair, LinkedHashMap::new, 
						Collectors.mapping(Function.identity(), Collectors.toList())))
				.values().stream()
				.map(OrderTransmitter::resultsOf)
				.map(OrderTransmitter::promptOf)
				.collect(Collectors.toList());
		return new ArrayDeque<>(promptQueue);
	}
	
	/**
	 * Runs all precaution checks; the violations of one group are prompted together.
	 */
	private void runAllChecksList(OrderContext context, Order order,
			ResultCallback callback) {
		// Same grouping as buildChecks for one order, without a confirm context. No violations
		// completes with 0.
		List<IntPair> results = Arrays.stream(OrderChecker.values())
				.map(checker -> pairWith(order, checker))
				.filter(OrderTransmitter::hasResult).collect(Collectors.toList());
		results.forEach(OrderTransmitter::applyResult);
		
		if (results.isEmpty()) {
			callback.complete(0);
			return;
		}

		// Group checks by warning group
		List<List<CheckResult>> checkList = results.stream()
				.collect(Collectors.groupingBy(
						OrderTransmitter::groupOf, LinkedHashMap::new, Collectors.mapping(Function.identity(), 
								Collectors.toList())))
				.values().stream()
				.map(OrderTransmitter::unwrapResults)
				.collect(Collectors.toList());
		
		runCheckQueue(context, order, callback, new ArrayDeque<List<CheckResult>>(checkList));
	}

	private void runCheckQueue(OrderContext context, Order order, ResultCallback callback,
			ArrayDeque<List<CheckResult>> promptQueue) {
		if( promptQueue.isEmpty() ) {
			callback.complete(0);
			return;
		}
		// Takes the head group. The rest of the queue is handed to the callback, so the static
		// runCheckQueue bridge can continue with the next group.
		List<CheckResult> prompts = promptQueue.poll();
		ChecksCompleteCallback cont = 
				new ChecksCompleteCallback( this, prompts, context, order, callback, promptQueue);
		onChecksCollected( prompts );
		promptList(context, prompts, cont);
	}

	/**
	 * Empty hook, called with each group just before it is prompted. Subclasses can override it.
	 */
	public void onChecksCollected(List<CheckResult> checks) {}

	/**
	 * Runs one order check and continues with the next checker.
	 */
	private void runChecker(OrderContext context, Order order,
			OrderChecker checker, ResultCallback callback) {
		// A null checker means the chain is exhausted, which completes with 0.
		if( checker == null ) {
			callback.complete(0);
			return;
		}
		CheckResult checkResult = checker.check(order);
		checkResult.setChecker(checker);
		// A violation hands the rest of the chain to OrderCheckCallback. A clean result recurses
		// straight into the next checker.
		if (checkResult != CheckResult.NONE) {
			handleViolation(context, order, checkResult, new OrderCheckCallback(this, checkResult, context, order, checker, callback));
			return;
		}
		runChecker(context, order, OrderChecker.next( checker ), callback);
	}

	/** Prompts the warning groups left in the queue, one after the other. */
	static void runCheckQueue(OrderTransmitter transmitter, OrderContext context, Order order, ResultCallback callback, ArrayDeque<List<CheckResult>> promptQueue) {
		transmitter.runCheckQueue(context, order, callback, promptQueue);
	}

	/** Runs the checks from the checker on; a plain step callback is told how they end. */
	static void runChecks(OrderTransmitter transmitter, OrderContext context, Order order, OrderChecker checker, PercentLookupImpl callback) {
		// A ResultCallback is reused as it is. Any other callback is wrapped and forwards only
		// completion and cancellation.
		transmitter.runChecker(context, order, checker, callback instanceof ResultCallback ? (ResultCallback) callback : new ResultCallback() {
			@Override public void onCompleted(int result) { callback.onCompleted(result); }
			@Override public void onCancelled(CQEServices.QueryType type) { callback.onCancelled(type); }
		});
	}

	/** Transmits the order of the list at the index; the step callback continues with the next. */
	@SuppressWarnings("unchecked")
	static void stepItems(OrderTransmitter transmitter, List items, OrderContext context, PercentLookupImpl callback, int index) {
		transmitter.transmitFrom((List<Order>) items, context, asResultCallback(callback), index);
	}

	/** Transmits the linked order at the index; the step callback continues with the next. */
	static void runIndexed(OrderTransmitter transmitter, OrderContext context, PercentLookupImpl callback, int index) {
		transmitter.transmitAt(context, asResultCallback(callback), index);
	}

	/** Goes on with the order once the user confirmed the allocation, as the prechecks would. */
	static void transmitAfterConfirm(OrderTransmitter transmitter, OrderContext context, Order order, PercentLookupImpl callback) {
		transmitter.runWhenReady(context, order, asResultCallback(callback));
	}

	/** Runs the prechecks of the context's order; the step callback is told how they end. */
	static void runPrechecks(OrderTransmitter transmitter, OrderContext context, PercentLookupImpl callback) {
		transmitter.runPrechecks(context, asResultCallback(callback));
	}

	/** Runs the task for the order once its price is known, at once where it needs none. */
	static void scheduleRun(OrderTransmitter transmitter, Order order, Runnable runnable) {
		transmitter.scheduleRun(order, runnable);
	}

	/** The checks are done: the order goes on to its transmission. */
	static void finishChecks(OrderTransmitter transmitter, OrderContext context, PercentLookupImpl callback) {
		transmitter.processTransmit(context, asResultCallback(callback));
	}

	private static ResultCallback asResultCallback(PercentLookupImpl callback) {
		// Unlike the adapter in runChecks, this one also forwards advance and onQueryType.
		return callback instanceof ResultCallback ? (ResultCallback) callback : new ResultCallback() {
			@Override public void advance(int index) { callback.advance(index); }
			@Override public void onQueryType(CQEServices.QueryType type) { callback.onQueryType(type); }
			@Override public void onCompleted(int result) { callback.onCompleted(result); }
			@Override public void onCancelled(CQEServices.QueryType type) { callback.onCancelled(type); }
		};
	}

	/**
	 * Starts order transmission.
	 */
	private void processTransmit(OrderContext context, ResultCallback callback) {
		// Preset and duplicate precautions come first. Algo orders then go through the commission
		// check, and all other orders go straight to their following orders.
		prepareOrder(context);
		if (context.order().strategy().isAlgo()) {
			checkAsync(context, callback);
			return;
		}
		transmitChildren(context, callback);	
	}
	
	/**
	 * Shows the preset conflict and duplicate order precautions of the order.
	 */
	private void prepareOrder(OrderContext context) {
		Order orderAt = context.order();
		ColumnFilter dupOrder = orderAt.duplicateKey();
		// When the server manages preset checks, the local preset conflict precaution is not
		// raised.
		boolean serverManaged = LicenseCheck.get().isEnabled()
				&& services().serverSettings().hasPrecautionSettings()
				&& services().checkSettings().isServerPresetCheck();
		
		if (!serverManaged
				&& !orderAt.hasFlag(PRESET_CONFLICT_FLAG)
				&& orderAt.hasPresetWarning()) {
			String conflictKey = ConfirmKeys.key(orderAt.description(), dupOrder.toString() );
			addPrecaution(orderAt, Messages.PRESET_CONFLICTS, conflictKey, PRESET_CONFLICT_FLAG);
			// Flagged right away, so each precaution is raised once per order.
			orderAt.setFlag(PRESET_CONFLICT_FLAG);
		}
		
		if (orderAt.hasFlag(DUPLICATE_ORDER_FLAG))
			return;
		if (!orderAt.isDuplicate())
			return;
		addPrecaution(orderAt, Messages.DUPLICATE_ORDERS, dupOrder, DUPLICATE_ORDER_FLAG);
		orderAt.setFlag(DUPLICATE_ORDER_FLAG);
	}
	
	private static void addPrecaution(Order order, Message2 message, Object arg, Flag flag) {
		// Server mode records a diagnostic instead of showing the message. An attached child whose
		// parent already has the flag is only logged. Only the child branch sets the flag here,
		// and prepareOrder sets it for the others.
		if (LicenseCheck.get().isEnabled()) {
			if (order.hasParent() && order.isAttached()) {
				Order parent = order.parent();
				if (parent.hasFlag(flag)) {
					LOG.error( "Preacaution " + flag + " is suppressed for child order " + order);
				} else {
					order.setFlag(flag);
					LicenseCheck.get().precautions().add(order, Diagnostics.of(message.id(), message.title(), message.text()));
				}
				return;
			}
			LicenseCheck.get().precautions().add(order, Diagnostics.of(message.id(), message.title(), message.text()));
			return;
		}
		message.show(arg);		
	}
	
	// Check if a check can be skipped based on server settings
	public static boolean isCheckSkipped(Flag flag) {
		// Only the preset conflict and duplicate precautions can be skipped. They are skipped only
		// when server precaution settings exist and no override is set.
		if (!services().serverSettings().hasPrecautionSettings()) {
			return false;
		}
		if (services().serverSettings().isPrecautionOverride()) {
			return false;
		}
		if (PRESET_CONFLICT_FLAG.equals(flag)) return true;
		if (DUPLICATE_ORDER_FLAG.equals(flag)) return true;
		return false;
	}

	private void checkAsync(OrderContext context, ResultCallback callback) {
		Order orderAt = context.order();
		// OrderConfirmCallback receives the result and carries the context and callback further.
		services().backend().algoService().commissionChecker().check(
								orderAt,
								new OrderConfirmCallback(this, orderAt, callback, context));
	}
	
	/**
	 * Transmits the linked orders of the order.
	 */
	private void transmitChildren(OrderContext context, ResultCallback callback) {
		LinkedOrders orders = context.order().linkedOrders();
		ArrayList<Order> successorList = new ArrayList<>(5);
		// OCO peers are collected only with an OCO scope: from unsealed linked orders, and from
		// the group registry when the order has an account. The collectors de-duplicate them.
		if (context.ocoScope() != OcoScope.NONE) {
			if (!orders.isSealed()) {
				orders.visitOco(new UniqueOrderCollector(this, successorList));
			}
			if (StringUtils.hasText(context.order().attributes().account())) {
				services().orderGroups().ocoGroups().forEachOrder( context.order(), context.ocoScope(), new UniqueOrderAccumulator(this, successorList));
			}
		}
		// Linked orders start at index 0. When peers exist, FirstItemCallback takes the list so
		// they can follow.
		if (!orders.isStandalone()) {
			transmitAt(context, CollectionUtils.isEmpty(successorList) ? callback
					: new FirstItemCallback(this, callback, successorList,
							context), 0);
			return;
		}
		// Standalone orders either walk their OCO peers or send one unsent successor. With
		// neither, the chain completes with 0.
		if (!CollectionUtils.isEmpty(successorList)) {
			transmitFrom(successorList, context, callback, 0);
			return;
		}
		if (!context.order().hasSuccessor()) {
			callback.complete(0);
			return;
		}
		if (context.order().isSuccessorSent()) {
			callback.complete(0);
			return;
		}
		transmitOne(context, context.order().successor(), callback);
	}
	
	private void transmitOne(
			OrderContext context, 
			Order order, 
			ResultCallback callback) {
		// A missing order cancels instead of completing.
		if (order == null) {
			callback.cancel(CQEServices.QueryType.NONE);
			return;
		}
		runPrechecks(context.withOrder(order), new ZeroIndexCallback(this, callback));
	}

	/**
	 * Transmits the linked order at <code>index</code>.
	 */
	private void transmitAt(OrderContext context, ResultCallback callback, int index) {
		// An index past the linked orders yields null, which ends the walk with a completion.
		Order order = context.order().linkedOrder(index);
		if (order == null) {
			callback.complete(0);
			return;
		}
		runPrechecks(context.withOrder(order), new IndexedStepCallback(this, index, context, callback));
	}
	
	/**
	 * Transmits the order at <code>index</code> of the list; the callback continues with the next one.
	 */
	private void transmitFrom(List<Order> orders, OrderContext context, ResultCallback callback, int index) {
		// The index must lie within the list. A done order completes the callback at once, and
		// later entries are not visited from this call.
		Order successor = orders.get(index);
		if (!Order.isDone( successor )) {
			OrderContext childContext = context.withOrder( successor );
			// NONE stops the peer's own checks from collecting OCO peers again.
			childContext.setOcoScope(OcoScope.NONE);
			runPrechecks(childContext, new ListStepCallback(this, index, orders, context, callback));
			return;
		}
		callback.complete(0);
	}
	
	private void reportInvalidMode(OrderContext context, Message2 invalidMessage, ResultCallback callback, String params) {
		if (isServerMode()) {
			PatternMatch.report( context.order(), invalidMessage, callback, params);
			return;
		}
		LOG.warn("Invalid mode:" + isServerMode());
	}
	
	/**
	 * Completes the callback from the prompt result.
	 */
	void finishPrompt(PromptOption result, List<String> orderRefId, ResultCallback callback) {
		// A choice that is not accepted cancels the callback. On acceptance the callback completes
		// first; the remembered choice is then stored on RememberAnswerCallback callbacks and passed to
		// LicenseCheck with the confirmation ids.
		if (!PatternMatch.isAccepted( result.choice())) {
			callback.cancel(CQEServices.QueryType.NONE);
			return;
		}
		callback.complete(0);
		if (!result.isRemembered()) {
			return;
		}
		if (callback instanceof RememberAnswerCallback) { 
			((RememberAnswerCallback) callback).setRemembered(true);
		}
		// The confirmation ids come from the prompt message through finishPromptOption.
		LicenseCheck.get().confirm(orderRefId);
	}
	
	private void promptThen(OrderContext context,
			PromptMessage checks, ResultCallback callback,
			String... confirmTokens) {
		// The callback completes only when the prompt future does, which can be after this method
		// returns.
		context
		.batchListener()
		.prompt(context, checks, confirmTokens).thenAccept( result -> finishPromptOption(checks, callback, result));
	}
	
	private void handleViolation(OrderContext context, Order order, CheckResult check, ResultCallback callback) {
		// Non-interactive contexts accept the violation without asking.
		if (!context.isInteractive()) {
			completeWith(callback, true);
			return;
		}
		if ( isServerMode() ) {
			promptThen(context, new PromptMessage(Arrays.asList(new CheckResult[] {check})), callback );
			return;
		}
		// Outside server mode, a modal dialog over the order's owner decides.
		completeWith(callback, ConfirmationGate.confirm( order.owner(), check ));
	}

	private void promptList(OrderContext context, List<CheckResult> prompts, ResultCallback callback) {
		// Non-interactive contexts complete the group without asking.
		if(!context.isInteractive()) {
			callback.complete(0);
			return;
		}
		promptThen(context, new PromptMessage(prompts), callback);
	}

	private void completeWith(ResultCallback callback, boolean result) {
		if (result) {
			callback.complete(0);
		} else {
			callback.cancel(CQEServices.QueryType.NONE);
		}
	}

	private void finishPromptOption(PromptMessage checks,
			ResultCallback callback, PromptOption result) {
		finishPrompt(result, checks.confirmationIds(), callback);
	}
	
	private static List<CheckResult> unwrapResults(final List<IntPair> prompts) {
		return prompts.stream().map(OrderTransmitter::resultOf).collect(Collectors.toList());
	}
	
	/**
	 * The pairs hold the checker first and its CheckResult second. The raw IntPair needs these
	 * casts.
	 */
	private static CheckResult resultOf(final IntPair pair) {
		return (CheckResult) pair.second();
	}

	private static String groupOf(final IntPair pair) {
		return ((OrderChecker) pair.first()).group();
	}

	private static void applyResult(final IntPair pair) {
		((CheckResult) pair.second()).setChecker((OrderChecker) pair.first());
	}
	
	private static boolean hasResult(final IntPair pair) {
		return pair.second() != CheckResult.NONE;
	}
	
	private static IntPair pairWith(final Order order,
			final OrderChecker checker) {
		return new IntPair<>(checker, checker.check( order ));
	}
	
	private static PromptMessage promptOf(final List checkList) {
		return new PromptMessage(checkList);
	}
	
	private static List<CheckResult> resultsOf(final List<IntPair> checkList) {
		return checkList.stream().map(OrderTransmitter::resultOfPair).collect(Collectors.toList());
	}
	
	private static CheckResult resultOfPair(final IntPair pair) {
		return (CheckResult) pair.second();
	}

	private static String groupOfPair(final IntPair pair) {
		return ((OrderChecker) pair.first()).group();
	}
	
	/**
	 * Unlike applyResult, this one also attaches the confirm context to the result.
	 */
	private static void applyConfirm(ConfirmContext context, final IntPair pair) {
		((CheckResult) pair.second()).setChecker((OrderChecker) pair.first());
		((CheckResult) pair.second()).setContext(context);
	}
	
	private static Stream<IntPair> streamChecks(final Order[] orders, ConfirmContext context,
			final OrderChecker checker) {
		// Runs the checker on each order with the context and keeps only real violations.
		return Arrays.stream(orders)
				.map(order -> pairWithConfirm(checker, context, order))
				.filter(OrderTransmitter::hasResultPair);
	}
	
	private static boolean hasResultPair(final IntPair pair) {
		return pair.second() != CheckResult.NONE;
	}
	
	private static IntPair pairWithConfirm(
			final OrderChecker checker, ConfirmContext context, final Order order) {
		return new IntPair<>( checker, checker.check( order, context));
	}
	
	/**
	 * Factory for the container that showAsync calls for each order it displays.
	 */
	private static ConfirmContainer confirmContainerOf(Order order) {
		return ConfirmContainer.create( ClientContext.mainFrame(), null, order);
	}
	
	/**
	 * Unboxes the flag: true completes with 0, and false cancels with NONE.
	 */
	private static void completeWithFlag(ResultCallback callback, Boolean confirmed) {
		if (confirmed) {
			callback.complete(0);
		} else {
			callback.cancel(CQEServices.QueryType.NONE);
		}
	}
	
	private void runWithSync(Order order, OrderContext context,
			ResultCallback callback, Void completed) {
		// The Void argument is ignored. The defaults are loaded for the order's security type,
		// exchange, symbol and currency.
		services().backend().orderDefaults()
				.load(order.secType(), order.exchange(),
						order.symbol(), order.currency(), false,
						syncedDefault -> runLater(context, order, callback,
								syncedDefault));
	}
	
	private void runLater(OrderContext context, Order order,
			ResultCallback callback, OrderDefault syncedDefault) {
		// The loaded default is not passed on. The checks continue on the EDT.
		TaskRunner.runOnEdt(() -> transmitChecked(context, order, callback));
	}
	
	private void transmitChecked(OrderContext context, Order order,
			ResultCallback callback) {
		// The spread confirmation applies only to combos in a spread check and outside read-only
		// mode. Combos with an unsent successor get the cross-order prompt instead, and the rest
		// are reimported.
		if ( !services().isReadOnly() && context.isSpreadCheck() && order.isCombo() ) {
			if (order.needsSpreadConfirmation()) {
				if (!Messages.SPREAD_CONFIRM.show(new ConfirmRequest( order, OcoScope.NONE))) {
					callback.cancel(CQEServices.QueryType.NONE);
					return;
				}
			} else if (order.hasSuccessor()) {
				if (!order.isSuccessorSent()) {
					Order modOrder = order.successor();
					if (!Messages.CROSS_ORDER_CONFIRM.show(new CrossOrderRequest(order, modOrder))) {
						callback.cancel(CQEServices.QueryType.NONE);
						return;
					}
				}
			} else {
				// Reimport hands the flow to the callback. processReimported is the bridge back
				// into processOrder.
				MarketplaceReimportCallback cancelCallback = new MarketplaceReimportCallback(this, order, context, callback);
				services().backend().algoService().reimport(order, cancelCallback, true);
				return;
			}
		}
		processOrder(order, context, callback);
	}

	private static String displayName(Order order) {
		// Uses the same "Name (SYM)" format as addUniqueMessage.
		String symbol = order.localSymbol();
		String symbolName = services().symbolNames().displayName(symbol);
		symbolName = (symbolName != null && !symbolName.equals(symbol)) 
				? symbolName + " (" + symbol  + ")" 
				: symbol;
		return symbolName;
	}
	
	private static boolean hasSymbol(Order order) {
		return order.localSymbol() != null;
	}

	private CompletionStage<Boolean> confirmBatchStage(List<Order> list, BatchListener listener, Boolean proceed) {
		// A declined first stage completes with false at once, and no checker runs.
		if (!proceed) {
			return CompletableFuture.completedFuture(false);
		}
		// Array order sets checker order, and so the order in which warning groups are prompted.
		OrderChecker[] batchCheckers = new OrderChecker[] {
				OrderChecker.MANDATORY_PRICE_CAPPING,
				OrderChecker.GUARD_RAILS_MARKET,
				OrderChecker.GUARD_RAILS_CRYPTO_MARKET,
				OrderChecker.GUARD_RAILS_STOP,
				OrderChecker.MARKET_DATA,
				OrderChecker.SIZE_CHANGE,
				OrderChecker.TICKS,
				OrderChecker.SIZE_MODIFICATION, 
				OrderChecker.SIZE,
				OrderChecker.CROSS_SIDE,
				OrderChecker.VALUE,
				OrderChecker.PRICE,
				OrderChecker.GROUP_ALLOCATION,
				OrderChecker.CASH_QUANTITY,
				OrderChecker.CASH_QUANTITY_CONFIRMATION,
				OrderChecker.US_STOCK,
				OrderChecker.ISERVER_ORTH_CASH_QUANTITY,
				OrderChecker.CRYPTO,
				OrderChecker.WARN_REDIRECT_ORDER,
				OrderChecker.WARN_PRICE_CAP,
			};

		Deque<PromptMessage> promptMessages = buildChecks(list.toArray(new Order[list.size()]), batchCheckers,
				new ConfirmContext( true, true ));
		// A fresh hint state prompts the queued groups. Its result future becomes the outcome of
		// the batch.
		AlgoHintState algosListener = new AlgoHintState(this,
				OrderContext.EMPTY, promptMessages, listener);
		algosListener.start();
		return algosListener.result();
	}
	

	static Logger log() {
		return LOG;
	}

	/** Whether the contract's indicative market data is known: it is a real contract with data at hand. */
	static boolean isEcKnown(Contract2 contract) {
		return !Contract2.isUnknown(contract) && contract.marketData().state(KeepAlivePreference.AS_IS).isAvailable();
	}

	/** The flag an order gets once the user confirmed its algo confirmation text. */
	static Flag getConfirmFlag() {
		return CONFIRM_FLAG;
	}

	/** In server mode confirmations are asked through the prompt of the order's context. */
	static boolean isAsyncConfirm() {
		return isServerMode();
	}

	/** Asks the message, with the text, through the context's prompt; the answer completes or cancels the callback. */
	static void showPrompt(OrderTransmitter transmitter, OrderContext context, Message2 message, PercentLookupImpl callback, String text) {
		// The prompt is built from the message's id, title and text. The extra text is passed as
		// its confirmation token.
		PromptMessage prompt = new PromptMessage(String.valueOf(message.id()), message.title(), message.text());
		transmitter.promptThen(context, prompt, asResultCallback(callback), text);
	}

	/** Goes on with the checks of an order whose algo attributes were asked again. */
	static void processReimported(OrderTransmitter transmitter, Order order, OrderContext context, ResultCallback callback) {
		transmitter.processOrder(order, context, callback);
	}
}
