/*
 * Computes position figures for table rows and accounts: quantities, average prices, cost, market
 * value, daily and unrealized P&L, and amounts available for lending. It reads them from the
 * session's per-account trading summaries, or from partition data attached to a row when
 * partitions are enabled. An instance is bound to one BaseRowTable. Its constructor resolves the
 * table's allocation or the session's active account, requests P&L for it, may subscribe the
 * shared PositionTracker, and registers an account listener, all of which dispose undoes. The
 * static methods return Double.MAX_VALUE or an invalid result as the marker for an unavailable
 * figure. Where sub-accounts are included, they add each sub-account's figure to the primary one.
 */
package jtable.row;

import feature.activitymonitor.ui.ActivityMonitorRow;
import feature.combo.position.ComboPositionAggregation;
import feature.combo.position.ComboPositionAggregationProvider;
import feature.evrule.AdjustmentRules;
import feature.evrule.CalculationError;
import feature.evrule.EvalError;
import feature.evrule.PriceSource;
import feature.evrule.Valuation;
import feature.partitions.AccountPartition;
import feature.partitions.ComboPartition;
import feature.partitions.InvertiblePosition;
import feature.partitions.Position;
import feature.partitions.ui.AccountPartitionHost;
import feature.partitions.ui.ModelEntryRow;
import feature.partitions.ui.PartitionRow;
import feature.partitions.ui.PositionPartitionRow;
import feature.pnl.DailyPnLManager;
import feature.pnl.DailyPnLTooltip;
import feature.tradeatsettlement.TradeAtSettlementChecker;

import ia.ExerciseRules;
import ia.InstrumentTerms;

import iserver.LicenseCheck;

import jalrotor.AccountListener;
import jalrotor.def.AccountSpec;
import jalrotor.def.WMAccountSpec;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import jclient.BlotterComponent;
import jclient.ChangeableRow;
import jclient.ClientContext;
import jclient.ComboPosition;
import jclient.Contract2;
import jclient.Instrument;
import jclient.PositionSubscriptions;
import jclient.PositionTracker;
import jclient.OrderRow;
import jclient.TableRow;
import jclient.record.KeepAlivePreference;

import jcolumn.AbstractPositionColumn;
import jcolumn.PositionColumn;
import jcolumn.PositionValue;
import jcolumn.TimedPrice;
import jcolumn.UnrPnLColumn;
import jcolumn.model.AccountResolver;
import jcolumn.portfolio.PositionView;

import talrenex.AccountTradingSummary;
import talrenex.ContractTrades;

import talrenex.TradingSnapshot;
import talrenex.calc.CalcResult;
import talrenex.calc.CalcListener;
import talrenex.calc.PnlCalculator;
import talrenex.calc.ResultProvider;

import jfa.groups.Group;

import jfix.ColumnFilter;

import talnozo.Fraction;
import talnozo.MarketRules;

import jutils.Quantity;
import jutils.StringUtils;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import portfolio.ComboPartitionRow;
import portfolio.PartitionInfo;
import portfolio.PortfolioAssetRow;
import portfolio.PositionAggregate;
import portfolio.asset.AssetRowContext;

import trader.cm.BalanceService;
import trader.common.tag.MessageTag;
import trader.rebalance.portfolio.RebalanceRow;

/**
 * Class to calculate position attributes for BaseRowTable 
 */
public class PositionCalculator {
	
	/** LogManager logger */
	public static final Logger LOG = LogManager.getLogger(PositionCalculator.class);
	
	/** Subscriber used for position updates of the current account */
	private final PositionTracker tracker = new PositionTracker();
	/** Position target account */
	private AccountSpec account;
	/** Columns account resolver **/
	private static final AccountResolver defaultModel = new DefaultAccountResolver();
	
	public static final int ROW_LIMIT = 1000;
	
	/**
	 * Table whose allocation decides the tracked account; when it is null, updateAccount falls
	 * back to the session's active account.
	 */
	private BaseRowTable tableModel = null;
	
	/**
	 * Set by updateAccount to the resolved account only when the table is a BlotterComponent with
	 * an account drop-down; null otherwise.
	 */
	private AccountSpec selectedAccount;
	
	public AccountSpec getSelectedAccount() {
		return selectedAccount;
	}

	/**
	 * Session singleton; some static methods read summaries through the instrument's own context
	 * but still list sub-accounts through this one.
	 */
	private static ClientContext getSession() {
		return ClientContext.instance();
	}

	/**
	 * tableModel must be assigned before updateAccount, which reads its allocation. The listener
	 * field's initializer runs before this body, so registerListener never adds a null listener.
	 */
	public PositionCalculator(BaseRowTable tableModel) {
		super();
		this.tableModel = tableModel;
		updateAccount();
		registerListener();
	}
	
	/**
	 * Rows are cast to ComboPositionAggregationProvider before they reach here, so every row
	 * passed to the static methods must implement it; a null provider means no aggregation.
	 */
	protected static ComboPositionAggregation toAggregation(ComboPositionAggregationProvider row){
		if (row == null) {
			return ComboPositionAggregation.NONE;
		}
		return row.getAggregation();
	}

	/**
	 * Resolves the account from the table's allocation, or from the session's active account when
	 * there is none. It then requests P&L for that account and finally moves the position
	 * subscription. accSummary is assigned only in the allocation branch, so the P&L requests
	 * further down run only for tables with a non-empty allocation. For a group, a summary is
	 * resolved only when the advisor setup knows the group by name.
	 */
	public void updateAccount() {
		AccountTradingSummary accSummary = null;
		AccountSpec account = null;
		if (tableModel != null && tableModel.getAllocation() != null 
				&& !tableModel.getAllocation().isEmpty())
		{
			account = tableModel.getAllocation().getAccount();
			if (account == null) {
				// An allocation without an account object is addressed by its name.
				account = new AccountSpec(tableModel.getAllocation().getName());
			}
			
			if (tableModel.getAllocation().isGroup()) {
				Group group = getSession().getAdvisorSetup().getGroups().findGroup(tableModel.getAllocation().getName());
				if (group != null) {
					accSummary = resolveAccountSummary(account);
				}
			} else {
				accSummary = resolveAccountSummary(account);
			}
		} else {
			AccountSpec activeAccount = getSession().getActiveAccount();
			if (!activeAccount.isAll() || activeAccount.getAllocation() != null) {
				resolveAccountSummary(getSession().getActiveAccount());
			}
		}
		
		// A non-null summary implies that tableModel and its allocation are non-null, which the
		// reads below depend on.
		if (accSummary != null) {
			boolean alloc = tableModel.getAllocation().isAllocation();
			// Groups and allocation profiles request P&L for the whole group, or for
			// AccountSpec.ALL when an allocation has no matching group. Core P&L subscriptions go
			// to the group or master account when both core and group P&L are enabled.
			if (tableModel.getAllocation().isGroup() || alloc) {	
				String groupName = tableModel.getAllocation().getName();
				Group group = getSession().getAdvisorSetup().getGroups().findGroup(groupName);
				
				if (group != null) {
					getSession().getBalanceService().requestPnl(new AccountSpec(group.getName()), getSession().getPnlSettings().getPeriod());
					
					if (getSession().getFeatures().isCorePnlEnabled() && getSession().getFeatures().isGroupPnlEnabled()) {
						AccountSpec allocCoreAcc = new AccountSpec(group.getName(), "Core");
						DailyPnLManager.subscribe(getSession(), allocCoreAcc, getSession().getPnlSettings().getPeriod(), false);
					}
				} else if (alloc) {
					getSession().getBalanceService().requestPnl(AccountSpec.ALL, getSession().getPnlSettings().getPeriod());
					
					if (getSession().getFeatures().isCorePnlEnabled() && getSession().getFeatures().isGroupPnlEnabled()) {
						AccountSpec linkedCoreAcc = new AccountSpec(getSession().getBalanceService().getMasterAccount(), "Core");
						DailyPnLManager.subscribe(getSession(), linkedCoreAcc, getSession().getPnlSettings().getPeriod(), false);
					}
				}
			} else if (getSession().isAdvisor()
					&& getSession().getBalanceService().getMasterAccount() != null
					&& !account.isSubAccount()) {
				if (getSession().getFeatures().isAdvisorPnlEnabled()) {
					AccountSpec linkedAcc = account;
					DailyPnLManager.subscribe(getSession(), linkedAcc, getSession().getPnlSettings().getPeriod(), false);
				} else {
					getSession().getServices().getPnlService().subscribe(account);
				}
			} else if (getSession().getFeatures().isCorePnlEnabled() && account.isSubAccount()) {
				if (getSession().getFeatures().isGroupPnlEnabled()) {
					AccountSpec accInGroup = account.getMasterAccount();
					DailyPnLManager.subscribe(getSession(), accInGroup, getSession().getPnlSettings().getPeriod(), false);
				}
				else {
					AccountSpec accOutOfGroup = account;
					DailyPnLManager.subscribe(getSession(), accOutOfGroup, getSession().getPnlSettings().getPeriod(), false);
				}
			}
		}
		
		// The drop-down flag decides both whether the advisor position subscription may be taken
		// and whether selectedAccount is kept.
		boolean dropDown = tableModel instanceof BlotterComponent && ((BlotterComponent) tableModel).isAccountDropDown();
		updatePositionSubscription(account, dropDown);
		selectedAccount = dropDown ? account : null;
	}

	/**
	 * Keeps at most one position subscription, held in this.account. A changed account first drops
	 * the old subscription. A new one is taken only for an advisor account shown in a drop-down
	 * while advisor P&L and position streaming are both enabled. Example: switching from advisor
	 * account A to a non-advisor account B unsubscribes A and leaves this.account null, while
	 * calling again with A itself changes nothing.
	 */
	private void updatePositionSubscription(AccountSpec account, boolean dropDown) {
		final boolean accChanged = !Objects.equals(account, this.account);
		final boolean subscribeForAdvisor = accChanged && account != null && dropDown 
				&& getSession().getFeatures().isAdvisorPnlEnabled() && getSession().isPositionStreaming()
				&& account.isAdvisorAccount();

		if (this.account != null || subscribeForAdvisor) {
			final PositionSubscriptions positionsSvc = getSession().getServices().getPositionSubscriptions();
			if (this.account != null) {
				if (accChanged) {
					positionsSvc.unsubscribe(this.account, tracker);
					this.account = null;
				}
			} 
			if (subscribeForAdvisor) {
				positionsSvc.subscribe(account, tracker);
				this.account = account;
				
				// refresh all rows so that values are recalculated for the new account
				if (tableModel.getRows().size() > 0) {
					tableModel.fireTableRowsUpdated(0, tableModel.getRows().size() - 1);
				}
			}
		}
	}

	
	/**
	 * Pairs with unregisterListener, which dispose calls; without it the balance service keeps a
	 * reference to this instance.
	 */
	private void registerListener() {
		getSession().getBalanceService().addAccountListener(listener);
	}
	
	private AccountListener listener =  new PositionAccountListener(this);
	
	protected void unregisterListener() {
		if (listener != null) {
			getSession().getBalanceService().removeAccountListener(listener);
		}
	}

	/**
	 * Drops the listener and any position subscription so the tracker stops receiving updates,
	 * then releases this instance through StringUtils.release.
	 */
	public void dispose() {
		unregisterListener();
		if (this.account != null) {
			getSession().getServices().getPositionSubscriptions().unsubscribe(this.account, tracker);
			this.account = null;
		}
		StringUtils.release(this);
	}

	/**
	 * Same as getAccountSummaryIn with the session singleton as context.
	 */
	public static AccountTradingSummary getAccountSummary(AccountSpec accSpec) {
		return getAccountSummaryIn(accSpec, getSession());
	}

	/** The summary kept for exactly the account, which positions requested for it fill. */
	public static AccountTradingSummary createSummary(AccountSpec accSpec, ClientContext session) {
		return session.getSummaries().get(accSpec);
	}

	/**
	 * An unset account means the session's active account. In a multi-account session, an account
	 * the session owns that has no allocation and is not a model reads the combined
	 * AccountSpec.ALL summary instead of its own. For example, owned account U1 with no allocation
	 * returns the ALL summary, while a model account keeps its own summary.
	 */
	public static AccountTradingSummary getAccountSummaryIn(AccountSpec accSpec, ClientContext session) {
		if (AccountSpec.isUnset(accSpec)) {
			accSpec = session.getActiveAccount();
		}
		
		// accounts without an allocation use the combined account summary
		if(!session.isSingleAccount() && accSpec != null && accSpec.isOwnedBy(session)
				&& StringUtils.isEmpty(accSpec.getAllocation()) && !accSpec.isModel()) {
			accSpec = AccountSpec.ALL;
		}
		
		return session.getSummaries().get(accSpec);
	}
	
	private static AccountTradingSummary resolveAccountSummary(AccountSpec accSpec) {
		return getAccountSummary(accSpec);
	}

	/**
	 * Check if a position exists for the instrument in the account
	 * 
	 * @param ins - instrument
	 * @param account - account
	 * @param simpleMode instrument is in simple mode TWS 
	 * @param leverage use the unaggregated position for backed out combos
	 * @param aggregation combo position aggregation
	 * 
	 * @return true if a non-zero position exists
	 */
	public static final boolean isPositionAllowed(
		final Instrument ins, final AccountSpec account,
		final boolean simpleMode, boolean leverage, final ComboPositionAggregation aggregation) 
	{
		
		// A zero position under BACKOUT aggregation can hide legs that are still held, so with
		// leverage set the unaggregated (NONE) position is checked as a second chance. Example:
		// BACKOUT gives 0 and NONE gives 5, so the result is true.
		final Quantity position = getPositionForAccount(ins, account, simpleMode, aggregation);
		
		if (leverage) {
			if (Quantity.isZero(position) && aggregation == ComboPositionAggregation.BACKOUT) {
				return Quantity.isNonZero(getPositionForAccount(ins, account, simpleMode, ComboPositionAggregation.NONE));
			}
		}
		return Quantity.isNonZero(position);
	}

	/**
	 * Get position for specified conid
	 */
	public static Quantity getPositionForConid(final int conId, final AccountSpec account, final ComboPositionAggregation aggregation) {
		// The summary is looked up with the session singleton, and a null account goes through the
		// unset-account rule of getAccountSummaryIn.
		return getAccountSummary(account).getPositionByConid(conId, aggregation);
	}

	/**
	 * Get position for specified instrument
	 */
	public static Quantity getPositionForAccount(
		final Instrument ins, final AccountSpec account, final boolean simpleMode, final ComboPositionAggregation aggregation)
	{
		// Always asks the summary to start tracking an instrument it does not hold yet.
		return computePosition(ins, account, simpleMode, aggregation, true);
	}
	
	/**
	 * Returns null for an invalid instrument. A WM account with an id contributes ZERO itself, so
	 * its sub-accounts supply the whole figure. Sub-account quantities that are not valid are
	 * skipped, and an invalid primary becomes ZERO once a sub-account adds a valid one. Example:
	 * primary invalid, sub-accounts 3 and 4, result 7. Sub-account lookups use findPosition, so
	 * they never start tracking.
	 */
	public static Quantity computePosition(
			final Instrument ins, final AccountSpec account, final boolean simpleMode, 
			final ComboPositionAggregation aggregation, final boolean trackIfAbsent)
	{
		if (Instrument.isInvalid(ins)) {
			return null;
		}
		
		final String wm = getWmId(account);
		final boolean advisor = includeSubAccounts(simpleMode, account);
		
		Quantity position = StringUtils.isNotEmpty(wm) ? Quantity.ZERO
				: getAccountSummaryIn(account, ins.getContext()).getPosition(ins, aggregation, trackIfAbsent);
		
		if (advisor) {	
			for (String otherAccount : getSession().getSubAccounts(account, true)) {
				final AccountSpec otherAccSpec = new AccountSpec(otherAccount);
				final Quantity otherPosition = 
					getAccountSummaryIn(otherAccSpec, ins.getContext()).findPosition(ins, aggregation);
				
				if (Quantity.isValid(otherPosition)) {
					if (!Quantity.isValid(position)) {
						position = Quantity.ZERO;
					}
					position = position.add(otherPosition);
				}
			}
		}
		return position;
	}

	/**
	 * Calculates amount available for lending
	 * 
	 * @param ins Instrument
	 * @param account Position account for WM and DS sim accounts
	 * @param simpleMode When set, the calculation details are logged
	 * @return Amount available for lending or Double.MAX_VALUE if can't be retrieved 
	 */
	public static double getAvailableForLending(
			final Instrument ins, final AccountSpec account, final boolean simpleMode)
	{
		// Starts at Double.MAX_VALUE, which stays the result when no summary exists or the
		// instrument is not a stock. A cash account that is not also a margin account gets the
		// lendable amount less the securities-lending sells. Other accounts go through
		// computeAvailable, which also weighs the stock and lending positions. With simpleMode
		// set, every input and the result are logged.
		double result = Double.MAX_VALUE;
		
		final AccountTradingSummary accPositions = 
			getAccountSummaryIn(account, ins.getContext());
		
		if (accPositions != null) 
		{	
			if (Instrument.isInvalid(ins) || ins.getSecType() != ColumnFilter.STOCK) {
				return result;
			}
			final int stkConid = ins.getStockConid();
			final Quantity stkPosition = accPositions.getRawPosition(stkConid);
			final Quantity slbPosition = accPositions.getRawPosition(ins.getConid());
			final double stkAvailableForLending = accPositions.getAvailableForLending(stkConid);
			final Quantity slbSells =  accPositions.getOrderedQuantity(ins.getConid(), '2');
			final BalanceService bs = getSession().getBalanceService();
			// The exercise rules of the stock conid supply an optional lending position limit;
			// without a rule the limit is Double.MAX_VALUE.
			final ExerciseRules exerRule = bs.getExerciseRules().get(stkConid);
			final double slbLimit = (exerRule == null ? Double.MAX_VALUE
					: bs.getExerciseRules().get(stkConid).getSlbPositionLimit());
			// use the position limit when set, otherwise the reported amount
			final double availableForLending = (StringUtils.isSet(slbLimit) ? slbLimit : stkAvailableForLending);
			
			final boolean cashAccount = account != null && bs.isCashAccount(StringUtils.normalize(account.getAccountId()))
					&& !bs.isMarginAccount(StringUtils.normalize(account.getAccountId()));
			
			if (cashAccount){
				result = 
					excessOver(availableForLending, StringUtils.toDouble(slbSells));	 
			} else {
				result = 
					computeAvailable(stkPosition, StringUtils.toDouble(slbPosition),
							availableForLending, StringUtils.toDouble(slbSells));
			}
			
			if (simpleMode) {
				final String msg = "AvailableForLending: " +
					"conid=" + ins.getConid() + 
					", stkConid=" + stkConid +
					", stkPosition=" + stkPosition +
					", slbPosition=" + slbPosition +
					", stkAvailableForLending=" + stkAvailableForLending +
					", stkSlbPositionLimit=" + slbLimit +
					", availableForLending=" + availableForLending +
					", slbSells=" + slbSells +
					", result=" + result;
				StringUtils.log(msg);
			}
		}
		return result;
	}

	/**
	 * Lendable amount is the sell-adjusted availability capped by the stock position and floored
	 * at 0, plus any net short left after the lending position. Invalid inputs count as 0.
	 * Example: stock 100, lending position -30, available 80, short 20 gives max(min(60,100),0)=60
	 * plus min(70,0)=0, so 60. Stock 10 and lending -50 give 10 plus min(-40,0)=-40, so -30.
	 */
	public static double computeAvailable(
			final Quantity stkPosition, double stkSlbPosition,
			final double availableForLending, double slbShort)
	{
		double position = 0;
		if (Quantity.isValid(stkPosition)) {
			position = stkPosition.doubleValue();
		}
		stkSlbPosition = (StringUtils.isValid(stkSlbPosition) ? stkSlbPosition : 0);
		final double available = (StringUtils.isValid(availableForLending) ? availableForLending : 0);
		slbShort = (StringUtils.isValid(slbShort) ? slbShort : 0);

		final double result = 
			Math.max(Math.min(available - slbShort, position), 0)
				+ Math.min(position + stkSlbPosition, 0);
		return result;
	}

	/**
	 * Invalid inputs count as 0 and the result never goes negative. Example: 80 over 20 gives 60,
	 * and 10 over 30 gives 0.
	 */
	public static double excessOver(double value, double limit) {
		value = (StringUtils.isValid(value) ? value : 0);
		limit = (StringUtils.isValid(limit) ? limit : 0);
		return Math.max(value - limit, 0);
	}

	/**
	 * Adds the key's value across the primary account and, where included, its sub-accounts.
	 * Double.MAX_VALUE marks a missing value: it is skipped in sub-accounts and replaced by 0 once
	 * any sub-account value arrives. A WM account with an id starts from 0.
	 */
	public static double getSummaryValue(
		final String key, final AccountSpec account, final boolean simpleMode) 
	{
		final String wm = getWmId(account);
		final boolean advisor = includeSubAccounts(simpleMode, account);
		
		double value = StringUtils.isNotEmpty(wm) ? 0 : getAccountSummary(account).getValue(key);
		
		if (advisor) {
			for (String otherAccount : getSession().getSubAccounts(account, true)) {
				final AccountSpec otherAccSpec = new AccountSpec(otherAccount);
				final double otherValue = getAccountSummary(otherAccSpec).getValue(key);

				if (otherValue != Double.MAX_VALUE) {
					if (value == Double.MAX_VALUE) {
						value = 0;
					}
					value += otherValue;
				}
			}
		}
		return value;
	}

	/**
	 * Returns WM account identifier, null for other account types
	 */
	private final static String getWmId(AccountSpec account) {
		if (!(account instanceof WMAccountSpec)) {
			return null;
		}
		return ((WMAccountSpec) account).getWmId();
	}
	
	/**
	 * Checks if summary value should include sub accounts
	 */
	private final static boolean includeSubAccounts(final boolean simpleMode, AccountSpec account) {
		if (!(account instanceof WMAccountSpec)) {
			return simpleMode;
		}
		final WMAccountSpec wmAccount = (WMAccountSpec) account;
		return (StringUtils.isNotEmpty(wmAccount.getWmId()) || simpleMode);
	}

	/**
	 * Computes price average for an instrument ignoring commission
	 * 
	 * @param instrument Instrument to compute average price for
	 * @param primaryAcc Account. If account is an advisor account then results
	 *        from its subaccounts are reported as well
	 * @param simple Include sub accounts when set to true
	 */
	@Deprecated
	public static CalcResult getAveragePriceResult(
			final Instrument instrument, final AccountSpec primaryAcc, 
			final boolean simple, final PagePnlInfo.AveragePriceScope 
			scope, final ComboPositionAggregation aggr) 
	{
		// Returns INVALID for trade-at-settlement instruments and OVERRIDDEN when the average
		// price is overridden. The summary's average cost is used as is unless sub-accounts are
		// included, or the display scope shows an unadjusted bond. In those cases a cost-weighted
		// average is rebuilt: each account's cost is its absolute position times multiplier times
		// average, and the costs are summed and divided by the summed positions. Example with
		// multiplier 1: 10 lots at 50 and 5 lots at 56 give (500+280)/15 = 52.
		ClientContext session = instrument.getContext();
		if (TradeAtSettlementChecker.appliesTo(instrument)) {
			return CalcResult.INVALID;
		}
		if (session.getServices().getPriceOverrides().isAveragePriceOverridden(instrument, primaryAcc)) {
			return CalcResult.OVERRIDDEN;
		}
		
		final String wm = getWmId(primaryAcc);
		final boolean advisor = includeSubAccounts(simple, primaryAcc);
		CalcResult aggregatedAveragePrice = StringUtils.isNotEmpty(wm) ? CalcResult.NONE
				: getAccountSummaryIn(primaryAcc, session).getAverageCost(instrument, aggr);
		
		boolean calculateValuePrimary = advisor
				|| ((scope == PagePnlInfo.AveragePriceScope.DISPLAY) &&
					instrument.isBond() && instrument.getBondKind().isUnadjusted());
		if (calculateValuePrimary) {
			/*
			 * rawValuePrimary - the absolute value of position for specified instrument
			 * on default account.
			 */	
			Quantity rawValuePrimary = (StringUtils.isNotEmpty(wm) 
					? Quantity.ZERO : getAccountSummaryIn(primaryAcc, session).getAbsolutePosition(instrument));
			
			if (!Quantity.isValid(rawValuePrimary)) {
				rawValuePrimary = Quantity.ZERO;
			}
			
			CalcResult avgPricePrimary = 
				computeCostResult(instrument.getTerms(), instrument.getMultiplier(), rawValuePrimary, aggregatedAveragePrice);
					
			// An error from the cost calculation of the primary account aborts the whole average.
			if (avgPricePrimary == null) {
				return CalcResult.INVALID;

			} else if (avgPricePrimary.isError()) {	
				return avgPricePrimary;
			}
			
			// costPrimary - cost of position for specified instrument in the primary account
			double costPrimary = (avgPricePrimary.getValue() != Double.MAX_VALUE ? avgPricePrimary.getValue() : 0);

			for (String addAccName : session.getSubAccounts(primaryAcc, true)) {
				final AccountSpec addAcc = new AccountSpec(addAccName); 
				final Quantity addPosition = 
					getAccountSummaryIn(addAcc, session).getAbsolutePosition(instrument);
				
				final CalcResult addAverage = 
					getAccountSummaryIn(addAcc, session).getAverageCost(instrument, aggr);

				// Sub-accounts without a valid position or an average cost are left out of both
				// sums, so they do not dilute the average.
				if (Quantity.isValid(addPosition) 
						&& addAverage != null && addAverage.getValue() != Double.MAX_VALUE) 
				{
					rawValuePrimary = rawValuePrimary.add(addPosition);
									
					CalcResult addResult = 
						computeCostResult(instrument.getTerms(), instrument.getMultiplier(), addPosition, addAverage);
							
					if (addResult != null && addResult.isError()) {
						return addResult;		
					}
					costPrimary = costPrimary + (addResult == null ? 0 : addResult.getValue());
				}
			}
				
			// With no position anywhere, the summary's own average is kept.
			if (Quantity.isNonZero(rawValuePrimary)) {
				CalcResult avgPrice = 
						new CalcResult(costPrimary / rawValuePrimary.doubleValue());
				
				// Bonds that need a factor are divided by the factor as well as by position and
				// multiplier. A missing factor yields an error carrying the primary account's
				// unfactored cost.
				if((scope == PagePnlInfo.AveragePriceScope.DISPLAY) 
						&& instrument.isBond() 
						&& instrument.getBondKind().needsFactor())
				{
					double openPrice = getSession().getServices().getBondFactors().getFactor(instrument);
					
					if(openPrice != Double.MAX_VALUE)
					{
						double value = (Math.abs(costPrimary) / 
								(openPrice * Math.abs(rawValuePrimary.doubleValue()) * 
								instrument.getMultiplier()));
						avgPrice = new CalcResult(value);
					}
					else
					{
						final Valuation error = Valuation.withError(avgPricePrimary.getValue(),
								new EvalError(CalculationError.ErrorType.MISSING_BOND_FACTOR_MULTIPLIER));
						return new CalcResult(error);
					} 
				}
				
				aggregatedAveragePrice = avgPrice;
			}
		}

		// NONE, as returned for WM accounts, passes through unchanged. A null or zero average is
		// reported as INVALID.
		if (aggregatedAveragePrice == CalcResult.NONE) {
			return aggregatedAveragePrice;
		}
		return ((aggregatedAveragePrice == null 
				|| aggregatedAveragePrice.getValue() == 0) 
				? CalcResult.INVALID : aggregatedAveragePrice);
	}

	/**
	 * The value of the quantity at the price positions are valued at (of the contract, else the
	 * instrument), times the instrument's multiplier; no value without a price or quantity.
	 */
	public static CalcResult calculate(Contract2 instrument, Contract2 contract, Quantity quantity) {
		Contract2 source = Contract2.isInvalid(contract) ? instrument : contract;
		if (Contract2.isInvalid(source) || source.getRecord() == null || !Quantity.isValid(quantity)) {
			return new CalcResult(Double.MAX_VALUE);
		}
		// Only the source contract's record decides the price; the multiplier always comes from
		// the first argument and defaults to 1. Example: price 20, quantity 3, multiplier 100
		// gives 6000.
		double price = source.getRecord().getPrice(jclient.Record.PriceUsage.VALUE_POSITION);
		if (!StringUtils.isValid(price)) {
			return new CalcResult(Double.MAX_VALUE);
		}
		double multiplier = instrument != null && instrument.getMultiplier() > 0 ? instrument.getMultiplier() : 1;
		return new CalcResult(price * quantity.doubleValue() * multiplier);
	}

	/**
	 * The value of one unit of the contract at the mark price under its market rule, the
	 * multiplier; the contract's own multiplier stands in for an unknown rule. Invalid without a
	 * price or multiplier.
	 */
	/**
	 * The value of the quantity at the close price of the position's result, times the contract's
	 * multiplier (1 where it has none); invalid without a contract, a close price or a valid
	 * position quantity.
	 */
	public static CalcResult calculate(Contract2 contract, double quantity, Quantity position, CalcResult close) {
		if (Contract2.isInvalid(contract) || !Quantity.isValid(position) || close == null || close.isInvalid()) {
			return CalcResult.INVALID;
		}
		double price = close.getPrice();
		if (!StringUtils.isValid(price) || !StringUtils.isValid(quantity)) {
			return CalcResult.INVALID;
		}
		double multiplier = contract.getMultiplier() > 0 ? contract.getMultiplier() : 1;
		return new CalcResult(price * quantity * multiplier);
	}

	/**
	 * Builds a unit value as mark price times multiplier. The multiplier is the market rule
	 * quantity when valid, else the contract's positive multiplier, else Double.MAX_VALUE, this
	 * file's marker for a missing number. When either factor fails the validity check, the rule
	 * carries no fraction. Example: mark 2.5 with rule 100 gives 250.
	 */
	public static feature.evrule.ValueRule evaluate(Contract2 contract, Quantity marketRule, double markPrice) {
		double multiplier = Quantity.isValid(marketRule) ? marketRule.doubleValue()
				: (contract != null && contract.getMultiplier() > 0 ? contract.getMultiplier() : Double.MAX_VALUE);
		if (!StringUtils.isValid(markPrice) || !StringUtils.isValid(multiplier)) {
			return new feature.evrule.ValueRule(null);
		}
		return new feature.evrule.ValueRule(Fraction.of(markPrice * multiplier));
	}

	/**
	 * The value of an order for the position at the unit price: position times price times the
	 * contract's multiplier (1 where it has none); NONE without a valid position or price.
	 */
	public static feature.evrule.EvRule evaluateOrder(Contract2 contract, Quantity position, double unitPrice) {
		if (!Quantity.isValid(position) || !StringUtils.isValid(unitPrice)) {
			return feature.evrule.EvRule.NONE;
		}
		double multiplier = contract != null && contract.getMultiplier() > 0 ? contract.getMultiplier() : 1;
		// Example: position 3 at unit price 10 with multiplier 50 gives an ORDER rule of 1500.
		return new feature.evrule.EvRule("ORDER", position.doubleValue() * unitPrice * multiplier);
	}

	/**
	 * Yields the row's average price, not a price times quantity. The branches are checked in
	 * order: summary rows; partition Position data; portfolio asset rows without partition info;
	 * position partition rows; combo partition rows; account partitions. Only rows matching none
	 * of these are computed from summaries through getPositionResult. The partition branches apply
	 * only while partitions are enabled, except the combo partition one.
	 */
	public static CalcResult getMarketValue(final TableRow row) {	
		if (row.isSummaryRow()) {
			return CalcResult.INVALID;
		}
		if (getSession().getFeatures().isPartitionsEnabled() && row instanceof AssetRowContext
				&& ((AssetRowContext) row).getPartitionInfo() instanceof Position) {
			return ((Position) ((AssetRowContext) row).getPartitionInfo())
					.getAveragePrice(toAggregation((ComboPositionAggregationProvider) row));
		}
		if (row instanceof PortfolioAssetRow && ((AssetRowContext) row).getPartitionInfo() == null) {
			return CalcResult.INVALID;
		}
		if (getSession().getFeatures().isPartitionsEnabled() && row instanceof PositionPartitionRow) {
			final Position pos = ((PositionPartitionRow) row).getPosition();
			return (pos == null ? CalcResult.INVALID : pos.getAveragePrice(toAggregation((ComboPositionAggregationProvider) row)));
		}
		if (row instanceof ComboPartitionRow) {
			final ComboPartition partition = ((ComboPartitionRow) row).getComboPartition();
			return (partition == null ? CalcResult.INVALID : partition.getAveragePrice());
		}
		if (getSession().getFeatures().isPartitionsEnabled() && row instanceof AccountPartitionHost) {
			final AccountPartition info = 
				((AccountPartitionHost)row).getPartition();
				
			return (info == null ? CalcResult.INVALID : info.getAveragePrice(toAggregation((ComboPositionAggregationProvider) row)));
		}
		return getPositionResult(row.getInstrument(), row.getAccount(), toAggregation((ComboPositionAggregationProvider) row), row.isSimpleMode());
	}

	/**
	 * Computes position and cost of position for specified
	 * contract. If the account is advisor account all subaccount positions are
	 * included as well.
	 */
	public static CalcResult getPositionResult(Instrument ins, AccountSpec acc, ComboPositionAggregation aggregation, boolean simpleMode) {
		// The primary cost comes from getComboResultFor, which never adds sub-accounts itself, so
		// each sub-account is added exactly once in the loop here. Zero or invalid sub-account
		// positions and invalid costs are skipped in the sums.
		CalcResult totCost = getComboResultFor(ins, acc, aggregation);		
		Quantity mainPosition = getPositionForAccount(ins, acc, false, aggregation);
		boolean advisor = includeSubAccounts(simpleMode, acc);

		if (advisor) {	
			for (String addAccName : getSession().getSubAccounts(acc, true)) {
				final AccountSpec addAcc = new AccountSpec(addAccName);
				final Quantity addPos = getPositionForAccount(ins, addAcc, false, aggregation);
				mainPosition = (Quantity.isNonZero(mainPosition) 
						? (Quantity.isNonZero(addPos) ? mainPosition.add(addPos) : mainPosition) 
						: addPos);

				// Compute cost for additional account
				final CalcResult addCost = getComboResultFor(ins, addAcc, aggregation);

				// Sum costs if both results are valid
				totCost = (CalcResult.isValid(totCost)
					? (CalcResult.isValid(addCost) ? totCost.add(addCost) : totCost) 
					: addCost); 
			}
		}
		// Summary costs are per-unit cost times signed position, so a short position carries a
		// negative total. Negating it and taking the absolute position keeps the average positive.
		// Example: -10 lots at 100 gives cost -1000, turned into 1000 over 10, so 100.
		if (Quantity.isNegative(mainPosition)) {
			totCost = totCost.negate();
		}
		mainPosition = (Quantity.isNonZero(mainPosition) ? mainPosition.abs() : mainPosition);
		return scaleResultWithSpec(ins, totCost, mainPosition);
	}

	/**
	 * Starts as INVALID and stays so without a valid cost, with a zero position, or for an
	 * unadjusted bond that needs no factor. Adjusted bonds pass the raw average through
	 * BondFactors.adjust, and an adjustment error is kept in the result. Unadjusted bonds that
	 * need a factor divide by factor, position and multiplier. Example for other instruments: cost
	 * 5000, position 10, multiplier 100 gives 5.
	 */
	public static CalcResult scaleResultWithSpec(Instrument ins, CalcResult totCost, Quantity mainPosition) {
		CalcResult averagePrice = CalcResult.INVALID;
		double price = Fraction.asDouble(totCost.getAmount());
		if (StringUtils.isValid(price) && Quantity.isNonZero(mainPosition)) {
			if (ins.isBond()) {
				if (!ins.getBondKind().isUnadjusted()) {
					final Valuation avgPrice = ClientContext.instance().getServices().getBondFactors().adjust(
							ins.getTerms().getIssuer(), ins.getTerms().getMaturity(), ins.getTerms().getBondKind(),
							Valuation.of(price / mainPosition.doubleValue()),
							Double.MAX_VALUE, ins);
					averagePrice = (avgPrice.hasError() ? new CalcResult(avgPrice)
							: new CalcResult(avgPrice.getAdjustedValue()));
				} else if (ins.getBondKind().needsFactor()) {
					double openPrice = getSession().getServices().getBondFactors().getFactor(ins);
					if (StringUtils.isValid(openPrice)) {
						averagePrice = new CalcResult(price / (openPrice * mainPosition.doubleValue() * ins.getMultiplier()));
					} else {
						// Without a factor, the unfactored average is returned inside the error so
						// callers still see a number.
						openPrice = (price / (mainPosition.doubleValue() * ins.getMultiplier()));
						final Valuation error = Valuation.withError(openPrice,
								new EvalError(CalculationError.ErrorType.MISSING_BOND_FACTOR_MULTIPLIER));
						averagePrice = new CalcResult(error);
					}
				}
			} else {
				if (StringUtils.isSet(ins.getMultiplier())) {
					averagePrice = new CalcResult(price / (mainPosition.doubleValue() * ins.getMultiplier()));
				} else {
					averagePrice = new CalcResult(price / mainPosition.doubleValue());
				}
				// A negative average becomes an error only when the instrument has market rules
				// and they disallow negative prices.
				if (averagePrice.isNegative() && !Instrument.isInvalid(ins)) {
					final MarketRules nullableMarketRules = ins.getMarketRules();
					if (nullableMarketRules != null && !ins.getMarketRules().allowsNegativePrices()) {
						averagePrice = new CalcResult(Double.MAX_VALUE, new EvalError(MessageTag.NEGATIVE_PRICE.getText(),
								CalculationError.ErrorType.NEGATIVE_AVG_PRICE));
					}
				}
			}
		}
		return averagePrice;
	}

	
	public static double getPositionValue(final Instrument ins,
			final AccountSpec acc, final boolean simpleMode, final ResultProvider resultProvider, final ComboPositionAggregation aggregation)
	{
		// Combos are only logged; their conid is still evaluated.
		if (ins.isCombo()) {
			LOG.warn("This method should not be called for combo " + ins);
		}		
		return getPositionValueFor(ins.getConid(), acc, simpleMode, resultProvider, aggregation, ins.getContext());
	}
	
	/**
	 * Sums market values across the account and, where included, its sub-accounts.
	 * Double.MAX_VALUE marks a missing value. Example: primary MAX_VALUE, sub-accounts 200 and
	 * 300, total 500. A WM primary with an id starts from 0.
	 */
	public static double getPositionValueFor(final int conid, final AccountSpec acc, 
			final boolean simpleMode, final ResultProvider resultProvider, final ComboPositionAggregation aggregation,
			ClientContext session) 
	{
		final String wm = getWmId(acc);
		final boolean advisor = includeSubAccounts(simpleMode, acc);

		double totMktVal = StringUtils.isNotEmpty(wm) ? 0
				: getAccountSummaryIn(acc, session).getMarketValue(conid, aggregation, resultProvider);

		if (advisor) {	
			for (String addAccName : getSession().getSubAccounts(acc, true)) {
				final AccountSpec addAcc = new AccountSpec(addAccName);
				final double addMktVal = getAccountSummaryIn(addAcc, session).
					getMarketValue(conid, aggregation, resultProvider);

				if (addMktVal != Double.MAX_VALUE) {
					if (totMktVal == Double.MAX_VALUE) {
						totMktVal = 0;
					}
					totMktVal += addMktVal;
				}
			}
		}
		return totMktVal;
	}
	
	/**
	 * Always lets the summaries start tracking a conid they lack.
	 */
	public static double getDailyPnLFor(int conid,
			double snapPrice, boolean isPriceUpdate, ResultProvider resultProvider,
			AccountSpec account, boolean simpleMode,
			ComboPositionAggregation aggregation, DailyPnLTooltip tooltip,
			ClientContext session) {
		return computeDailyPnL(conid, snapPrice, isPriceUpdate,
				resultProvider, account, simpleMode, aggregation,  tooltip, true, session);
	}

	/**
	 * A missing summary is logged and, like a WM primary, leaves the primary value at
	 * Double.MAX_VALUE for sub-accounts to replace. Only the primary account fills the tooltip;
	 * sub-accounts get a null tooltip, so its details cover the primary alone.
	 */
	public static double computeDailyPnL(int conid,
			double snapPrice, boolean isPriceUpdate, ResultProvider resultProvider,
			AccountSpec account, boolean simpleMode,
			ComboPositionAggregation aggregation, DailyPnLTooltip tooltip,
			boolean trackIfAbsent, ClientContext session) {
		
		final AccountTradingSummary accSummary =
			getAccountSummaryIn(account, session);
		
		if (accSummary == null) {
			StringUtils.warn("Account trading summary is null - daily pnl will not be calculated");
		}
		
		double value;
		boolean wmPrimary = StringUtils.isNotEmpty(getWmId(account));
		if (wmPrimary || StringUtils.isNull(accSummary)) {
			value = Double.MAX_VALUE;
		} else {
			value = accSummary.getDailyPnl(conid, snapPrice, isPriceUpdate, resultProvider, aggregation, tooltip,
					trackIfAbsent);
		}

		final boolean advisor = includeSubAccounts(simpleMode, account);

		if (advisor) {	
			for (String addAccName : session.getSubAccounts(account, true)) {
				final AccountSpec addAcc = new AccountSpec(addAccName);
				final double addValue = getAccountSummaryIn(addAcc, session).
					getDailyPnl(conid, snapPrice, isPriceUpdate, resultProvider, aggregation,
							null, trackIfAbsent);

				if (addValue != Double.MAX_VALUE) {
					if (value == Double.MAX_VALUE) {
						value = 0;
					}
					value += addValue;
				}
			}
		}
		
		return value;
	}

	/**
	 * Uses the instrument's own conid and tracks absent positions.
	 */
	public static double getDailyPnL(final Instrument ins, final double snapPrice, 
			final ResultProvider resultProvider, final AccountSpec account, 
			final boolean simpleMode, final ComboPositionAggregation aggregation) {
		return getDailyPnLFor(ins, ins.getConid(), snapPrice, resultProvider, account, simpleMode, aggregation, true);
	}
	
	public static double getDailyPnLFor(final Instrument ins, final double snapPrice, 
			final ResultProvider resultProvider, final AccountSpec account, 
			final boolean simpleMode, final ComboPositionAggregation aggregation, final boolean trackIfAbsent) {
		return getDailyPnLFor(ins, ins.getConid(), snapPrice, resultProvider, account, simpleMode, aggregation, trackIfAbsent);
	}
	

	/**
	 * A WM primary starts from 0 rather than Double.MAX_VALUE, so sub-account values add straight
	 * onto it. The total is mapped back to Double.MAX_VALUE when it is exactly 0, so a zero daily
	 * P&L reads as unavailable.
	 */
	public static double getDailyPnLFor(final Instrument ins, int conid, final double snapPrice, 
			final ResultProvider resultProvider, final AccountSpec account, 
			final boolean simpleMode, final ComboPositionAggregation aggregation, final boolean trackIfAbsent) {
		final ClientContext session = ins.getContext();
		

		final String wm = getWmId(account);
		final boolean advisor = includeSubAccounts(simpleMode, account);

		double value = StringUtils.isNotEmpty(wm) ? 0
				: getAccountSummaryIn(account, session).getDailyPnlFor(ins, conid, snapPrice, resultProvider, aggregation, trackIfAbsent);

		if (advisor) {	
			for (String addAccName : getSession().getSubAccounts(account, true)) {
				final AccountSpec addAcc = new AccountSpec(addAccName);
				final double addValue = getAccountSummaryIn(addAcc, session).
						getDailyPnlFor(ins, conid, snapPrice, resultProvider, aggregation, trackIfAbsent);

				if (addValue != Double.MAX_VALUE) {
					if (value == Double.MAX_VALUE) {
						value = 0;
					}
					value += addValue;
				}
			}
		}
		
		return (value == 0 ? Double.MAX_VALUE : value);
	}


	/**
	 * With sub-accounts included, the percentage is rebuilt from each account's P&L and cost
	 * basis. Otherwise it is the primary summary's own percentage.
	 */
	public static double getUnrealizedPnL(
		final Instrument ins, double marketPrice, final AccountSpec account, 
		final boolean simpleMode, final ComboPositionAggregation aggregation) {
		if (includeSubAccounts(simpleMode, account)) {
			return computePercentage(ins, ins.getConid(), marketPrice, account, aggregation);
		} else {
			return getAccountSummaryIn(account, ins.getContext()).getUnrealizedPnlPercent(ins, marketPrice, aggregation);
		}
	}
	
	
	/**
	 * A percentage cannot be summed directly, so each account's cost basis is recovered from its
	 * P&L and percentage with toCostBasis. The P&L and cost bases are summed, and the total
	 * percentage is 100 times total P&L over total cost basis. Example: 50 at 10% gives basis 500,
	 * and -20 at -4% gives basis 500, so 30 over 1000 is 3%. This is called only when sub-accounts
	 * are included, so the loop runs unconditionally.
	 */
	private static double computePercentage(
			final Instrument ins, int conid, double marketPrice, final AccountSpec account, 
			final ComboPositionAggregation aggregation) 
	{
		
		final ClientContext session = ins.getContext();
		final String wm = getWmId(account);
		
		double value = 0;
		double count = 0;

		// percentage(ins1) =   100 * PnL(ins1, acc1) / (costInc(ins1, acc1) * quantity(ins1, acc1))
		
		double pnlValue = (StringUtils.isNotEmpty(wm) ? 0 : getAccountSummaryIn(account, session).
			getUnrealizedPnl(ins, conid, marketPrice, ResultProvider.DEFAULT, aggregation));
		
		// costBase(ins1, acc1) * quantity(ins1, acc1)
		double costBase = toCostBasis(pnlValue,
				(StringUtils.isNotEmpty(wm) ? 0 : getAccountSummaryIn(account, session)
				.getUnrealizedPnlPercent(ins, marketPrice, aggregation)));
		
		if (isIncluded(pnlValue, costBase)) {
			value += pnlValue;
			count += costBase;
		} 
		for (String addAccName : getSession().getSubAccounts(account, true)) { 
			final AccountSpec addAcc = new AccountSpec(addAccName);
			final double addValue = getAccountSummaryIn(addAcc, session).
				getUnrealizedPnl(ins, conid, marketPrice, ResultProvider.DEFAULT, aggregation);
			final double addCount = toCostBasis(addValue, getAccountSummaryIn(addAcc, session).
				getUnrealizedPnlPercent(ins, marketPrice, aggregation));

			if (isIncluded(addValue, addCount)) 
			{
				value += addValue;
				count += addCount;
			}  
		}
		// Double.MAX_VALUE when no account supplied a usable pair, which leaves the total cost
		// basis at 0.
		return (isIncluded(value, count) ? (100 * value) / count : Double.MAX_VALUE);
	}

	/**
	 * Derives the cost base from a PnL value and its percentage
	 * 
	 * @param pnl PnL value
	 * @param percent PnL percentage
	 * @return cost base, or 0 if either value is zero or not available
	 */
	public final static double toCostBasis(double pnl, double percent) {
		if (pnl != 0 && percent != 0 && StringUtils.isValid(pnl) && StringUtils.isValid(percent)) {
			// The absolute value keeps the basis positive whatever the signs: P&L -20 at -4% gives
			// 500.
			return Math.abs(100 * pnl / percent);
		}
		return 0;
	}
	
	/**
	 * Percentage are calculated for accounts for which we receive PnL and are included in total
	 * 
	 * @param pnl PnL value
	 * @param costBase cost base
	 * @return true if both values are available and the cost base is non-zero
	 */
	public final static boolean isIncluded(double pnl, double costBase) {
		return StringUtils.isValid(pnl) && StringUtils.isValid(costBase) && costBase != 0;
	}
	
	/**
	 * Checks if a position amount is available for the row
	 * 
	 * @param row : TableRow
	 * @return true if the position amount of the row is valid
	 */
	public static boolean hasPosition(final TableRow row) {
		
		return  Quantity.isValid(getPositionAmount(row));
		
	}
	
	/**
	 * Unrestricted form: a zero backed-out combo position counts as no position.
	 */
	public static boolean isPositionNonZero(final TableRow row) {
		return isPositionNonZero(row, false);
	}
	
	/**
	 * Check if table row record has a position
	 *
	 * @param row - table row
	 * @param restricted flag indicating if backed out combo positions are checked without aggregation
	 *
	 * @return true if table row has a position associated with it
	 */
	public static boolean isPositionNonZero( 
		final TableRow row, final boolean restricted) 
	{
		// Tables showing a group or allocation take the quantity through getPositionAmount. In
		// restricted mode, a zero BACKOUT quantity is rechecked without aggregation.
		if (allocationOf(row) != null) {
			final Quantity amount = getPositionAmount(row);
			if (restricted) {	
				if (Quantity.isZero(amount)
						&& toAggregation((ComboPositionAggregationProvider) row) == ComboPositionAggregation.BACKOUT){
					return Quantity.isNonZero(getQuantityFor2(row, defaultModel.resolveInstrument(row), ComboPositionAggregation.NONE));
				}
			}
			return Quantity.isNonZero(amount);
		}
		final Instrument instrument = instrumentOf(row);
		// Without an allocation, the partition branches are tried in the same order as in
		// getMarketValue. Only other rows reach the summary-based check, with restricted passed as
		// the leverage flag.
		if (getSession().getFeatures().isPartitionsEnabled() && row instanceof AssetRowContext
				&& ((AssetRowContext) row).getPartitionInfo() instanceof Position) {
			return ((Position)((AssetRowContext)row).getPartitionInfo()).hasPosition(toAggregation((ComboPositionAggregationProvider) row));
		}
		if (row instanceof PortfolioAssetRow && ((AssetRowContext) row).getPartitionInfo() == null) {
			return false;
		}
		if (getSession().getFeatures().isPartitionsEnabled() && row instanceof PositionPartitionRow) {
			return ((PositionPartitionRow)row).getPosition().hasPosition(toAggregation((ComboPositionAggregationProvider) row));
		}
		if (row instanceof ComboPartitionRow) {
			final ComboPartition position = ((ComboPartitionRow) row).getComboPartition();
			if (position == null) {
				return false;
			}
			return Quantity.isNonZero(position.getQuantity(toAggregation((ComboPositionAggregationProvider) row)));
		}
		if (getSession().getFeatures().isPartitionsEnabled() && row instanceof AccountPartitionHost) {
			final AccountPartition accPart = 
				((AccountPartitionHost) row).getPartition();
			if (accPart == null) {
				return false;
			}
			return Quantity.isNonZero(accPart.getQuantity(toAggregation((ComboPositionAggregationProvider) row)));
		}
		if (Instrument.isInvalid(instrument)) {
			return false;
		}
		// Check if user is allowed to close instruments/group positions
		return isPositionAllowed(instrument, row.getAccount(), row.isSimpleMode(), restricted,
				toAggregation((ComboPositionAggregationProvider) row));
	}
	
	/* Checks if the instrument represented by the row is excluded:
	 * it has no position and no valid position price */
	public static boolean isExcluded(final TableRow row){
		
		// The order matters: a restricted instrument is excluded even while a position is held,
		// and non-changeable or invalid rows are never excluded.
		if (!(row instanceof ChangeableRow)) return false;
		
		if (Instrument.isInvalid(row.getInstrument())) return false;
		
		if (row.getInstrument().getRestrictions().isRestricted()) return true;
		
		if (isPositionNonZero(row, true)) return false;
		
		if (StringUtils.isValid(getPositionPrice(row, ResultProvider.DEFAULT))) return false;
		
		return true;		
	}
	
	/* Checks if the instrument is restricted, same checks are used as a part of method isExcluded(TableRow row)
	 * 
	 * @param : row. 
	 */
	public static boolean isRestricted(final TableRow row){
		
		if (!(row instanceof ChangeableRow)) return false;
		
		if (Instrument.isInvalid(row.getInstrument())) return false;
		
		if (row.getInstrument().getRestrictions().isRestricted()) return true;
		
		return false;	

	}

	
	/**
	 * Determines value of P&L column
	 */ 
	public static double getValueAt(final TableRow row, double snapPrice, ResultProvider resultProvider) 
	{
		// Account partitions give their unrealized P&L at the snapshot price. Rows with partition
		// aggregates use its SHOW_VALUE result. Every other row falls back to the summaries' daily
		// P&L for the instrument.
		if (getSession().getFeatures().isPartitionsEnabled() && row instanceof AccountPartitionHost) {
			final AccountPartition accPart = 
				((AccountPartitionHost) row).getPartition();
							
			return (accPart == null ? Double.MAX_VALUE : 
				accPart.getUnrealizedPnl(snapPrice, resultProvider, 
						toAggregation((ComboPositionAggregationProvider) row)));		
		}

		final PositionAggregate position = 
			getPortfolioAggregate(row);
		
		if (position == null) {
			return getDailyPnL(row.getInstrument(), snapPrice, resultProvider, 
				row.getAccount(), row.isSimpleMode(), toAggregation((ComboPositionAggregationProvider) row));
		}	
		final CalcResult result = 
				position.getResult(toAggregation((ComboPositionAggregationProvider) row), PositionView.TRADES, UnrPnLColumn.ShowState.SHOW_VALUE);
		return (result == null ? Double.MAX_VALUE : result.getAmount().doubleValue());
	}

	/**
	 * Determines percentage value of P&L column
	 */
	public static double getPercentValue(final TableRow row, double snapPrice) {
		// Same dispatch as getValueAt but with percentage results; the summary fallback goes
		// through getUnrealizedPnL, which may combine sub-accounts.
		if (getSession().getFeatures().isPartitionsEnabled() && row instanceof AccountPartitionHost) {
			final AccountPartition accPart = 
				((AccountPartitionHost) row).getPartition();
					
			return (accPart == null ? Double.MAX_VALUE : 
				(accPart.getUnrealizedPnlPercent(snapPrice, toAggregation((ComboPositionAggregationProvider) row))));
		}
		final PositionAggregate position = 
			getPortfolioAggregate(row);
		
		if (position == null) {
			return getUnrealizedPnL(row.getInstrument(), snapPrice, 
				row.getAccount(), row.isSimpleMode(), toAggregation((ComboPositionAggregationProvider) row));
		}	
		final CalcResult result = position.getResult(toAggregation((ComboPositionAggregationProvider) row), PositionView.TRADES, 
			UnrPnLColumn.ShowState.SHOW_PERCENTAGE);
									
		return (result == null ? Double.MAX_VALUE : result.getAmount().doubleValue());
	
	}
	
	
	/**
	 * Partition aggregates give their SHOW_VALUE result. Otherwise the instrument's current price
	 * is fetched and the summaries' daily P&L at that price is returned. A price error is returned
	 * as is, before any P&L is computed.
	 */
	public static Valuation getAverageCostEvaluation(final TableRow row) {
		final PositionAggregate position = getPortfolioAggregate(row);
		
		if (position != null) {
			final CalcResult result = position.getResult(toAggregation((ComboPositionAggregationProvider) row), PositionView.TRADES,
					UnrPnLColumn.ShowState.SHOW_VALUE);
			final double costInclCom = (result == null ? Double.MAX_VALUE : result.getAmount().doubleValue());
			return Valuation.of(costInclCom);
		}
		
		final Instrument instrument = instrumentOf(row);
		final Valuation originalPrice = PriceSource.getPrice(instrument, KeepAlivePreference.MANAGED_INTERNALLY);
		if (originalPrice.hasError()){
			return originalPrice;
		} 
		final double costInclCom = getDailyPnL(instrument, originalPrice.getValue(), ResultProvider.DEFAULT,
				row.getAccount(), row.isSimpleMode(), toAggregation((ComboPositionAggregationProvider) row));
		return Valuation.of(costInclCom);
	}
	
	/**
	 * Same shape as getAverageCostEvaluation, with the SHOW_PERCENTAGE result or the unrealized
	 * P&L percentage in place of value and daily P&L.
	 */
	public static Valuation getCostEvaluation(final TableRow row) {
		final PositionAggregate position = getPortfolioAggregate(row);
				
		if (position != null) {
			final CalcResult result = position.getResult(toAggregation((ComboPositionAggregationProvider) row), PositionView.TRADES,
					UnrPnLColumn.ShowState.SHOW_PERCENTAGE);
			final double costBase = (result == null ? Double.MAX_VALUE : result.getAmount().doubleValue());
			return Valuation.of(costBase);
		}

		final Instrument instrument = instrumentOf(row);
		final Valuation originalPrice = PriceSource.getPrice(instrument, KeepAlivePreference.MANAGED_INTERNALLY);
		if (originalPrice.hasError()){
			return originalPrice;
		}
		final double costBase = getUnrealizedPnL(instrument, originalPrice.getValue(), row.getAccount(), row.isSimpleMode(),
				toAggregation((ComboPositionAggregationProvider) row));
		return Valuation.of(costBase);
	}
	
	/**
	 * Retrieves position price average
	 * 
	 * @param row Table row record
	 * @param resultProvider Result provider
	 */
	public static double getPositionPrice(final TableRow row, ResultProvider resultProvider){
		final PositionAggregate position = getPortfolioAggregate(row);
		if (position == null) {
			if (row instanceof PortfolioAssetRow && ((AssetRowContext) row).getPartitionInfo() == null) {
				return Double.MAX_VALUE;
			}
			// Unresolved instruments and combos have no per-conid market value here; the others
			// get it through getPositionValue with the row's aggregation.
			if (Instrument.isUnresolved(row.getInstrument()) || row.getInstrument().isCombo()) {
				return Double.MAX_VALUE;
			}
			final Instrument instrument = instrumentOf(row);
			return getPositionValue(instrument, row.getAccount(), row.isSimpleMode(), resultProvider, row.getAggregation());
		}

		return position.getPrice(resultProvider);
	}
	
	public static double getDailyPnLOf(TableRow row, double snapPrice,
			boolean isPriceUpdate, ResultProvider resultProvider, DailyPnLTooltip tooltip) {
		// Combined accounts read the single combined account when the balance service consolidates
		// P&L and per-account P&L is not configured.
		AccountSpec pmAccount = row.getAccount();
		final ClientContext session = row.getInstrument().getContext();
		if (!AccountSpec.isUnset(pmAccount) && pmAccount.isCombined()
				&& session.getBalanceService().isConsolidatedPnl()
				&& !session.getConfig().isPerAccountPnl()) {
			pmAccount = AccountSpec.combined();
		}
		
		// mark the result as failed when the PnL of the row cannot be calculated
		if (!ResultProvider.isCustom(resultProvider)
				&& ((TradeAtSettlementChecker.appliesToRow(row) && StringUtils.isValid(PositionColumn.getPositionSize(row)))
						|| getSession().getServices().getPriceOverrides().isPnlOverridden(row))) {
			resultProvider.addError(new EvalError(CalculationError.ErrorType.PNL_CALCULATION_ERROR));
		}
			
		final PositionAggregate position = getPortfolioAggregate(row);

		// Portfolio rows without partition info, combo partition rows without a partition, and
		// placeholder rows have no daily P&L.
		if (position == null) {
			if ((row instanceof PortfolioAssetRow && ((AssetRowContext) row).getPartitionInfo() == null)
					|| (row instanceof ComboPartitionRow && ((ComboPartitionRow) row).getComboPartition() == null)
					|| row.isPlaceholder())
			{
				return Double.MAX_VALUE;
			}
			final int conid = row.getInstrument().getConid();
			return getDailyPnLFor(conid, snapPrice, isPriceUpdate, resultProvider, pmAccount, row.isSimpleMode(),
					toAggregation((ComboPositionAggregationProvider) row), tooltip, session);
		}
		
		return position.getDailyPnl(snapPrice, isPriceUpdate, resultProvider, tooltip, row.getAggregation());
	}
	
	/**
	 * Null while partitions are disabled, which sends callers to the summary path. Otherwise it
	 * returns the first match among asset-row Position data, a combo row's ComboPartition, and a
	 * position partition row's Position.
	 */
	private static PositionAggregate getPortfolioAggregate(final TableRow row) {
		if (!getSession().getFeatures().isPartitionsEnabled()) {
			return null;
		}
		if (row instanceof AssetRowContext && ((AssetRowContext) row).getPartitionInfo() instanceof Position) {
			return (Position)((AssetRowContext) row).getPartitionInfo();
		}
		if (row instanceof ComboPosition && ((ComboPosition) row).getPartition() instanceof ComboPartition) {
			return (ComboPartition)((ComboPosition) row).getPartition();
		}
		if (row instanceof PositionPartitionRow) {
			return ((PositionPartitionRow) row).getPosition();
		}

		return null;
	}
	
 
	/**
	 * The price a trade in the contract is valued at: the contract's own market price, or the
	 * close price of the second contract when that one is a reference security.
	 */
	public static PositionValue getTradeRange(final Contract2 contract, final Contract2 reference) {
		return AbstractPositionColumn.rangeOf(contract, reference, KeepAlivePreference.MANAGED_INTERNALLY, false);
	}

	/**
	 * Returns position amount
	 *
	 * @return position amount
	 */
	public static Quantity getPositionAmount(final TableRow row) {
		return getAccountQuantity(row, defaultModel);
	}
	
	/** The position of the row's instrument in the account the resolver gives for the row. */
	public static Quantity getPosition(final OrderRow row, AccountResolver accResovler) {
		return getAccountQuantity(row, accResovler);
	}

	/**
	 * The resolver picks the instrument, so an order row can be measured against another contract
	 * than its own.
	 */
	public static Quantity getAccountQuantity(final TableRow row, AccountResolver accResovler){
	
		final Instrument ins = accResovler.resolveInstrument(row);
		final ComboPositionAggregation aggregation = toAggregation((ComboPositionAggregationProvider) row);
		return getQuantityFor2(row, ins, aggregation);
	}
	
	/**
	 * Rows reporting type 20 are read as PartitionRows holding a PositionAggregate, as the casts
	 * require; an inverted position is negated for the row's instrument. Other rows are checked in
	 * order: account partitions while enabled, then asset rows and combo partition rows, whose
	 * missing partition data gives null. Group or allocation tables read the allocation's summary
	 * without tracking. Any other row reads its account's position.
	 */
	public static Quantity getQuantityFor2(TableRow row, Instrument ins,
			final ComboPositionAggregation aggregation) {
		if (row.getRowType() == 20) {
			final PositionAggregate accPartSummary = (PositionAggregate) ((PartitionRow) row).getPartitionInfo();
			final Quantity quantity = (accPartSummary == null ? null : accPartSummary.getQuantity(aggregation));
			if (StringUtils.isPresent(quantity) && accPartSummary instanceof InvertiblePosition
					&& ((InvertiblePosition) accPartSummary).isInverted(row.getInstrument())) {
				return quantity.negate();
			}
			return quantity;
		}
		if (getSession().getFeatures().isPartitionsEnabled() && row instanceof AccountPartitionHost) {
			final AccountPartition partition = ((AccountPartitionHost) row).getPartition();
			return (partition == null ? null : partition.getQuantity(aggregation));
		}
		if (row instanceof AssetRowContext) {
			final PartitionInfo partitionInfo = ((AssetRowContext) row).getPartitionInfo();
			return (partitionInfo == null ? null : partitionInfo.getQuantity(aggregation));
		}
		if (row instanceof ComboPartitionRow) {
			final ComboPartition partition = ((ComboPartitionRow) row).getComboPartition();
			return (partition == null ? null : partition.getQuantity(aggregation));
		}
		
		if (allocationOf(row) != null) {
			return getSession().getSummaries().getForAllocation(allocationOf(row)).findPosition
					(ins, aggregation);
		}
		return getPositionForAccount(ins, row.getAccount(), row.isSimpleMode(), aggregation);	
	}
	
	/** The average price of the row as the average cost column shows it. */
	public static CalcResult calculate(OrderRow row) {
		return calculateFor(row, PagePnlInfo.AveragePriceScope.DISPLAY);
	}

	/** Calculations for the positions of one account. */
	public static AccountCalculator forAccount(AccountSpec account) {
		return new AccountCalculator(account);
	}

	/** Average prices of the positions one account holds. */
	public static final class AccountCalculator {
		private final AccountSpec account;

		AccountCalculator(AccountSpec account) {
			this.account = account;
		}

		/** The average price of the account's position in the combo, summed as the aggregation asks. */
		public CalcResult calculateCombo(Contract2 combo, ComboPositionAggregation aggregation) {
			// simple is false, so sub-accounts are added only where the account is a WM account
			// with an id.
			if (combo == null) {
				return CalcResult.INVALID;
			}
			return getAveragePriceResult(Instrument.of(combo), account, false,
					PagePnlInfo.AveragePriceScope.DISPLAY, aggregation);
		}
	}

	/** The average price of the row under the scope; the same as getAveragePriceOf. */
	public static CalcResult calculateFor(OrderRow row, PagePnlInfo.AveragePriceScope scope) {
		return getAveragePriceOf(row, scope);
	}

	/*
	 * This method will be used for scoping average price
	 */
	@Deprecated
	public static CalcResult getAveragePriceOf(TableRow row, PagePnlInfo.AveragePriceScope scope) {
		// Same dispatch as getMarketValue, except that a null average from Position data becomes
		// INVALID and the summary fallback honours the scope.
		if (row.isSummaryRow()) {
			return CalcResult.INVALID;
		}
		if (getSession().getFeatures().isPartitionsEnabled() && row instanceof AssetRowContext
				&& ((AssetRowContext) row).getPartitionInfo() instanceof Position) {
			final CalcResult result = ((Position)((AssetRowContext)row).getPartitionInfo())
					.getAveragePrice(toAggregation((ComboPositionAggregationProvider) row));
			return (result != null ? result : CalcResult.INVALID);
		}
		if (row instanceof PortfolioAssetRow && ((AssetRowContext) row).getPartitionInfo() == null) {
			return CalcResult.INVALID;
		}
		if (getSession().getFeatures().isPartitionsEnabled() && row instanceof PositionPartitionRow) {
			final Position position = ((PositionPartitionRow) row).getPosition();
			return (position == null ? CalcResult.INVALID : position.getAveragePrice(toAggregation((ComboPositionAggregationProvider) row)));
		}
		if (row instanceof ComboPartitionRow) {
			final ComboPartition position = ((ComboPartitionRow) row).getComboPartition();
			return (position == null ? CalcResult.INVALID : position.getAveragePrice());
		}
		if (getSession().getFeatures().isPartitionsEnabled() && row instanceof AccountPartitionHost) {
			final AccountPartition partition = ((AccountPartitionHost) row).getPartition();
				
			return (partition == null ? CalcResult.INVALID : partition.getAveragePrice(toAggregation((ComboPositionAggregationProvider) row)));
		}

		return getAveragePriceResult(row.getInstrument(), row.getAccount(), row.isSimpleMode(), scope,
				toAggregation((ComboPositionAggregationProvider) row));
	}
	

	/**
	 * Partition data give their stored average value. Other rows fall back to
	 * getPositionPriceSimple, which returns the lending limit computed by getLimitForType.
	 */
	public static double getAveragePriceValue(TableRow row) {
		if (getSession().getFeatures().isPartitionsEnabled() && row instanceof AssetRowContext
				&& ((AssetRowContext) row).getPartitionInfo() instanceof Position) {
			final Position position = (Position)((AssetRowContext)row).getPartitionInfo();
			return position.getAveragePriceValue();
		}
		if (getSession().getFeatures().isPartitionsEnabled() && row instanceof ComboPosition
				&& ((ComboPosition) row).getPartition() instanceof ComboPartition) {
			return ((ComboPartition)((ComboPosition) row).getPartition()).getAveragePriceValue();
		}
		
		return getPositionPriceSimple(row.getInstrument(), row.getAccount());
	}

	/**
	 * Retrieves the lending limit of the instrument in the account
	 * 
	 * @param instrument Instrument to get the limit for
	 * @param primaryAcc Account
	 * 
	 * @return Double.MAX_VALUE if value isn't available
	 */
	public static double getPositionPriceSimple(final Instrument instrument, AccountSpec primaryAcc) {		
		final AccountTradingSummary accSummary =
			getAccountSummaryIn(primaryAcc, instrument.getContext());
		if (accSummary != null) {
			if (Instrument.isInvalid(instrument)) {
				return Double.MAX_VALUE;
			}
			return getLimitForType(instrument.getSecType(), 
					instrument.getStockConid(), instrument.getConid(), accSummary);
		}
		return Double.MAX_VALUE;
	}

	/**
	 * Only stock, lending or lendable types have a limit; every other type, including null, gets
	 * Double.MAX_VALUE. Stocks use the stock conid, and the others use the lending conid. The
	 * exercise rule's lending limit is used when set, else the summary's lendable quantity.
	 * Quantity already used in sells is subtracted and the result floored at 0. Example: 1000 less
	 * 300 gives 700, and 1000 less 1200 gives 0.
	 */
	public static double getLimitForType(final ColumnFilter type, final int stkConid, 
			final int slbConid, final AccountTradingSummary accSummary) {
		
		if (type != ColumnFilter.STOCK && type != ColumnFilter.LENDING
				&& (type == null || !type.isLendable())) {
			return Double.MAX_VALUE;
		}
		final int conid = (type == ColumnFilter.STOCK ? stkConid : slbConid);
		
		final ExerciseRules exerciseRules = getSession().getBalanceService().getExerciseRules().get(conid);
		
		double stkAvailableForLending = (exerciseRules != null ? exerciseRules.getLendingLimit() : 0);
		if (!StringUtils.isSet(stkAvailableForLending)) {
			stkAvailableForLending = accSummary.getLendableQuantity(conid);
		}
		if (StringUtils.isSet(stkAvailableForLending)) {
			final Quantity usedInSells = accSummary.getQuantityUsedInSells(conid);
			if (!Quantity.isValid(usedInSells)) {
				return stkAvailableForLending;
			}
			return Math.max(stkAvailableForLending - usedInSells.doubleValue(), 0);
		}

		return Double.MAX_VALUE;
	}

	/**
	 * Lending availability for the row's instrument, without sub-accounts unless the account is a
	 * WM account with an id.
	 */
	public static double getRawValue(TableRow row){
		return getAvailableForLending(row.getInstrument(), row.getAccount(), false);
	}
	
	/**
	 * Activity monitor, model entry and rebalance rows carry their own unit value; other rows
	 * compute lending availability for the traded instrument.
	 */
	public static double getUnitValue(TableRow row) {	
		if (row instanceof ActivityMonitorRow) {
			return ((ActivityMonitorRow) row).getEntry().getUnitValue();
		} else if (row instanceof ModelEntryRow) {
			return ((ModelEntryRow) row).getEntry().getUnitValue();
		} else if (row instanceof RebalanceRow) {
			return ((RebalanceRow) row).getUnitValue();
		} else {
			return getAvailableForLending(row.getTradedInstrument(), row.getAccount(), row.isSimpleMode());
		}
	}
	
	@Deprecated
	public static CalcResult getComboResult(final Instrument ins, final ComboPositionAggregation aggregation)
	{
		return getComboResult(ins, aggregation, true);	
	}
	
	/**
	 * Computes combo value based on position and average price of the instrument
	 * 
	 * @param ins Combo instrument
	 * @param aggregation Combo position aggregation
	 * @param trackIfAbsent Track position if it is not available yet
	 */
	@Deprecated
	public static CalcResult getComboResult(final Instrument ins, final ComboPositionAggregation aggregation, boolean trackIfAbsent)
	{
		// Both position and average use a null account, which getAccountSummaryIn and
		// resolveAccount treat as the account to fall back to.
		final Quantity lots = computePosition(ins, null, false, aggregation, trackIfAbsent);				
		final CalcResult costResult = getAveragePriceResult(ins, null, false, PagePnlInfo.AveragePriceScope.CALCULATE_COST, aggregation);
		return computeCostResult(ins.getTerms(), ins.getMultiplier(), lots, costResult);
	}
		
	/**
	 * Computes position cost from the number of lots and the average price
	 */
	@Deprecated
	public static CalcResult computeCostResult(final InstrumentTerms costInfo, final double multiplier,
			final Quantity lots,
			final CalcResult costResult) {
		
		// Error results pass through unchanged, and an invalid lot count gives INVALID. A cost
		// result whose price is Double.MAX_VALUE also leaves INVALID. Example: 10 lots, multiplier
		// 100, price 2.5 gives 2500.
		CalcResult result = CalcResult.INVALID;
		
		if (costResult == null) {
			return CalcResult.INVALID;
		}
		
		if (costResult.isError()) {
			return costResult;
		}		
		if (!Quantity.isValid(lots)) {
			return result;
		} else if (costResult.getPrice() != Double.MAX_VALUE) {
			
			// Bonds that are adjusted and not excluded by AdjustmentRules have their per-lot cost
			// adjusted through BondFactors first; an adjustment error becomes the result.
			if (costInfo != null && !AdjustmentRules.isExcluded(costInfo.getBondKind())
					&& !costInfo.getBondKind().isUnadjusted()) {
				
				final Valuation costPerTotalLot = Valuation.ofCost(costResult.getPrice()); 

				final Valuation cost = getSession().
					getServices().getBondFactors().adjustCost(costInfo.getIssuer(), costInfo.getMaturity(),
						costInfo.getBondKind(), costPerTotalLot, multiplier);
	
				result = (cost.hasError() ? new CalcResult(cost) :
					new CalcResult(lots.doubleValue() * multiplier * cost.getValue()));
				return result;
			}
			result = new CalcResult(lots.doubleValue() * multiplier * costResult.getPrice());
		}
		return result;
	}
	
	/**
	 * Computes combo value based on leaf legs average price of legs
	 * 
	 * @param ins Combo instrument
	 * @param primaryAcc Account for the combo instrument
	 * @param aggregation Combo position aggregation
	 */
	public static CalcResult getComboResultFor(Instrument ins, 
			final AccountSpec primaryAcc, final ComboPositionAggregation aggregation) {
		// simpleMode false, so sub-accounts are added only for WM accounts with an id.
		return computeComboResult(ins, primaryAcc, aggregation, false);
	}
	
	/**
	 * While partitions are enabled, cost comes from the row's Position or ComboPartition data.
	 * Only rows without such data, or any row while partitions are disabled, compute it from
	 * summaries with the row's simple mode.
	 */
	public static CalcResult getPositionResult(Instrument ins, TableRow row, ComboPositionAggregation aggregation) {
		if (!getSession().getFeatures().isPartitionsEnabled()) {
			return computeComboResult(ins, row.getAccount(), aggregation, row.isSimpleMode());																
		}
		if (row instanceof AssetRowContext && ((AssetRowContext) row).getPartitionInfo() instanceof Position) {
			return ((Position)((AssetRowContext)row).getPartitionInfo()).getCost(aggregation);
		}
		if (row instanceof ComboPosition && ((ComboPosition) row).getPartition() instanceof ComboPartition) {
			return ((ComboPartition)((ComboPosition) row).getPartition()).getCost();
		}
		if (row instanceof PartitionRow && ((PartitionRow) row).getPartitionInfo() instanceof Position) {
			return ((Position) ((PartitionRow) row).getPartitionInfo()).getCost(aggregation);
		}
		
		return computeComboResult(ins, row.getAccount(), aggregation, row.isSimpleMode());
		
	}
	
	/**
	 * Computes combo value based on leaf legs average price of legs
	 * 
	 * @param ins Combo instrument
	 * @param primaryAcc Account for the combo instrument
	 * @param aggregation Combo position aggregation
	 * @param simpleMode Include sub accounts when set to true
	 */
	public static CalcResult computeComboResult(Instrument ins, 
			final AccountSpec primaryAcc, final ComboPositionAggregation aggregation, 
			final boolean simpleMode) {
		// Only resolved non-combo instruments get a cost. It is per-unit cost times position,
		// summed over the resolved account and, where included, its sub-accounts. Missing
		// summaries are skipped through find rather than created.
		CalcResult result = CalcResult.INVALID;

		if (!Instrument.isUnresolved(ins) && !ins.isCombo()) {
			AccountSpec account = resolveAccount(primaryAcc);
			
			AccountTradingSummary accSummary =
				getSession().getSummaries().find(account);
			
			if (accSummary != null) {
				result = scaleResultWithAggregation(
						accSummary.getSnapshot(ins.getConid()),
						result, aggregation, getPositionForAccount(ins, 
								account, false, aggregation));
			}
						
			if (includeSubAccounts(simpleMode, account)) {
				for (String addAccName : getSession().getSubAccounts(account, true)) {
					final AccountTradingSummary rows = getSession().getSummaries().find(new AccountSpec(addAccName));
					if (rows != null) {
						result = scaleResultWithAggregation(
								rows.getSnapshot(ins.getConid()),
								result, aggregation, getPositionForAccount(ins, 
										new AccountSpec(addAccName), false, aggregation));
					}
				}
			}
			return result;
		}
		
		// combos are reported once when debugging is enabled
		if (StringUtils.isDebug() && !Instrument.isUnresolved(ins) && ins.isCombo() && ins.isWarnPending()) {
			ins.setWarnPending(false);
			LOG.debug("Method should not be called for combo " + ins.describe(true), new Exception());
		}
		return result;
	}

		
	/**
	 * Adds per-unit cost times position to the running result. Example: per-unit cost 25, position
	 * 4, earlier result 50 gives 150. An invalid cost or position leaves the result unchanged, and
	 * an invalid running result is replaced rather than added to.
	 */
	private static CalcResult scaleResultWithAggregation(
			final TradingSnapshot accPositions, CalcResult result,
			final ComboPositionAggregation aggregation, final Quantity totPos) {
		
		if (accPositions != null && Quantity.isValid(totPos)) {
			final CalcResult comboCost = 
				accPositions.getCost(aggregation, PositionView.TRADES);
			if (CalcResult.isValid(comboCost)) {
				if (CalcResult.isValid(result)) {
					return result.add(new CalcResult(Fraction.asDouble(comboCost.getAmount()) * 
								totPos.doubleValue()));  
				} else {
					result = new CalcResult(Fraction.asDouble(comboCost.getAmount()) *
							totPos.doubleValue());
				}	
			}	
		}
		return result;	
	}
	
	/**
	 * A null account or an empty account id falls back to the balance service's default account.
	 */
	private static AccountSpec resolveAccount(final AccountSpec primaryAcc) {
		return (StringUtils.isNull(primaryAcc)
				|| StringUtils.isEmpty(primaryAcc.getAccountId())) ?
						getSession().getBalanceService().getDefaultAccount()
		:	primaryAcc;
	}

	
	/**
	 * Computes position value of the instrument
	 * 
	 * @param ins Position instrument
	 * @param instrument Tracked instrument
	 * @param aggregation Combo position aggregation
	 * @return Position value
	 */
	public static double getPriceAdjustment(
			final Instrument ins, final Instrument instrument, final ComboPositionAggregation aggregation)
	{
		// The position is read without an account and without tracking, so no new subscription is
		// started just to value it.
		return evaluatePosition(ins, instrument, computePosition(ins, null, false, aggregation, false)).getValue();
	}
	
	public static Valuation evaluatePosition (final Instrument instrument,
			final Instrument trackedInstrument, final Quantity p) {
		return evaluateValue(instrument, p, getPositionPriceFor2(instrument, trackedInstrument).getPrice());
	}
	
	/**
	 * Combo bonds take their price straight from PriceSource with a zero timestamp, and a price
	 * error gives an empty price. Everything else uses the position price of the tracked
	 * instrument.
	 */
	public static TimedPrice getPositionPriceFor2(final Instrument instrument,
			final Instrument trackedInstrument) {
		if (instrument.isCombo() && instrument.isBond()) {
			final Valuation price = PriceSource.getPrice(instrument, KeepAlivePreference.MANAGED_INTERNALLY);
			if (price.hasError()) {
				return TimedPrice.EMPTY;
			}
			return new TimedPrice(price.getValue(), 0L);
		}
		
		return AbstractPositionColumn.getPositionPrice(trackedInstrument, instrument,
				KeepAlivePreference.MANAGED_INTERNALLY, true);
	}

	/**
	 * Get position value
	 * 
	 * @param instrument Position instrument
	 * @param p Number of contracts
	 * @param priceEval Instrument price
	 * @return Position value
	 */
	public static Valuation evaluateValue (
		final Instrument instrument, final Quantity p, final double priceEval) 
	{
		// A zero position is worth 0 even without a price. An invalid one gives an empty
		// Valuation. A fixed unit value replaces price and multiplier. Otherwise the value is
		// price times position times multiplier, and a Double.MAX_VALUE price passes through as
		// Double.MAX_VALUE. Example: price 4, 10 contracts, multiplier 50 gives 2000.
		if (Quantity.isZero(p)) {
			return Valuation.of(0);
		}

		else if (!Quantity.isValid(p)) {
			return new Valuation();
		}
		else if (instrument.hasFixedUnitValue()) {
			return Valuation.of((p.doubleValue() * instrument.getFixedUnitValue()));
		}

		final double mult = instrument.getMultiplier();
		final Valuation posPrice = (priceEval == Double.MAX_VALUE ? 
				Valuation.of(Double.MAX_VALUE) :
				Valuation.of(priceEval * p.doubleValue() * mult));
		
		if (LicenseCheck.getInstance().isDebugEnabled()) {
			LOG.debug("Average Price Debug :  calculating position value : price ={} , "
					+ "position = {} , multiplier = {} , conid = {} . ", priceEval, p, mult,
					instrument.getConid());
		}
		return posPrice;
	}

	/** The group or allocation profile the row's table shows positions for; null for a single account or no table. */
	private static TableAllocation allocationOf(final TableRow row) {
		javax.swing.table.TableModel t = row.getRowTable();
		TableAllocation a = t instanceof BaseRowTable ? ((BaseRowTable) t).getAllocation() : null;
		return a != null && !a.isEmpty() && (a.isGroup() || a.isAllocation()) ? a : null;
	}

	/** The instrument of the row's contract. */
	private static Instrument instrumentOf(final TableRow row) {
		return Instrument.of(row.getInstrument());
	}

	// The same calculations for a row's contract, through its instrument.

	public static CalcResult getPositionResult(Contract2 contract, AccountSpec acc, ComboPositionAggregation aggregation, boolean simpleMode) {
		return getPositionResult(Instrument.of(contract), acc, aggregation, simpleMode);
	}

	public static double getDailyPnL(final Contract2 contract, final double snapPrice, final ResultProvider resultProvider,
			final AccountSpec account, final boolean simpleMode, final ComboPositionAggregation aggregation) {
		return getDailyPnL(Instrument.of(contract), snapPrice, resultProvider, account, simpleMode, aggregation);
	}

	public static double getUnrealizedPnL(final Contract2 contract, double marketPrice, final AccountSpec account,
			final boolean simpleMode, final ComboPositionAggregation aggregation) {
		return getUnrealizedPnL(Instrument.of(contract), marketPrice, account, simpleMode, aggregation);
	}

	public static CalcResult getAveragePriceResult(final Contract2 contract, final AccountSpec primaryAcc, final boolean simple,
			final PagePnlInfo.AveragePriceScope scope, final ComboPositionAggregation aggr) {
		return getAveragePriceResult(Instrument.of(contract), primaryAcc, simple, scope, aggr);
	}

	public static double getPositionPriceSimple(final Contract2 contract, AccountSpec primaryAcc) {
		return getPositionPriceSimple(Instrument.of(contract), primaryAcc);
	}

	public static double getAvailableForLending(final Contract2 contract, final AccountSpec account, final boolean simpleMode) {
		return getAvailableForLending(Instrument.of(contract), account, simpleMode);
	}

	/** The row's price now, or null where it has none; its error goes to the listener. */
	private static Valuation currentPrice(final TableRow row, final CalcListener listener) {
		if (row == null || row.isSummaryRow() || Instrument.isUnresolved(instrumentOf(row))) {
			return null;
		}
		final Valuation price = PriceSource.getPrice(instrumentOf(row), KeepAlivePreference.MANAGED_INTERNALLY);
		if (price == null || price.hasError() || !StringUtils.isValid(price.getValue())) {
			if (listener != null) {
				listener.onError(new CalculationError(CalculationError.ErrorType.MISSING_MARK_PRICE));
			}
			return null;
		}
		return price;
	}

	/** Scales a value of the whole position to quantity: value x quantity / position. */
	private static double scaleToQuantity(final TableRow row, final double whole, final double quantity) {
		if (!StringUtils.isValid(whole) || quantity == Double.MAX_VALUE) {
			return whole;
		}
		final Quantity position = getPositionAmount(row);
		if (!Quantity.isValid(position) || position.toDouble() == 0) {
			return Double.MAX_VALUE;
		}
		return whole * quantity / position.toDouble();
	}

	/** Unrealized P&L of the row in percent of its cost basis; the same for any part of the position. */
	public static double percentOf(final TableRow row, final double quantity) {
		// The quantity only gates the call: a percentage is the same for any share of the
		// position, so it is not scaled.
		if (quantity == 0 || !StringUtils.isValid(quantity)) {
			return Double.MAX_VALUE;
		}
		final Valuation price = currentPrice(row, null);
		return price == null ? Double.MAX_VALUE : getPercentValue(row, price.getValue());
	}

	/** Unrealized P&L of quantity of the row's position at the current price; errors go to the listener. */
	public static double valueOf(final TableRow row, final double quantity, final CalcListener listener) {
		// The listener may receive both a missing-price error and, once a price exists, a P&L
		// error; an invalid P&L is still passed through scaleToQuantity unchanged.
		final Valuation price = currentPrice(row, listener);
		if (price == null) {
			return Double.MAX_VALUE;
		}
		final double whole = getValueAt(row, price.getValue(), ResultProvider.DEFAULT);
		if (!StringUtils.isValid(whole) && listener != null) {
			listener.onError(new CalculationError(CalculationError.ErrorType.PNL_CALCULATION_ERROR));
		}
		return scaleToQuantity(row, whole, quantity);
	}

	/** As valueOf; a calculation error is kept as a remark of the calculator. */
	public static double valueOf(final TableRow row, final double quantity, final PnlCalculator calculator) {
		// Adapts the calculator's addRemark as the listener; a null calculator gets the no-op
		// listener.
		return valueOf(row, quantity, calculator == null ? CalcListener.NO_OP : calculator::addRemark);
	}

	/**
	 * Daily P&L of quantity of the row's position at the current price, the sign turned where
	 * inverted; the tooltip, when given, gets the details.
	 */
	public static double computePnl(final OrderRow row, final double quantity, final boolean inverted,
			final PnlCalculator calculator, final DailyPnLTooltip tooltip) {
		// Price errors become calculator remarks. Daily P&L is computed as a non-update at that
		// price, scaled to quantity, and negated when inverted; invalid results stay
		// Double.MAX_VALUE.
		final Valuation price = currentPrice(row, calculator == null ? CalcListener.NO_OP : calculator::addRemark);
		if (price == null) {
			return Double.MAX_VALUE;
		}
		final double pnl = scaleToQuantity(row,
				getDailyPnLOf(row, price.getValue(), false, ResultProvider.DEFAULT, tooltip), quantity);
		return !StringUtils.isValid(pnl) ? Double.MAX_VALUE : inverted ? -pnl : pnl;
	}

	/**
	 * Realized P&L of the row's contract in its account and, where included, its sub accounts:
	 * the sum of the positions' realized P&L; Double.MAX_VALUE where no account holds the
	 * contract. A missing figure is kept as a remark of the calculator.
	 */
	public static double computeRealizedPnl(final TableRow row, final PnlCalculator calculator) {
		if (row == null || row.isSummaryRow() || Contract2.isInvalid(row.getInstrument())) {
			return Double.MAX_VALUE;
		}
		final int conid = row.getInstrument().getConid();
		final AccountSpec account = row.getAccountSpec();
		final List<AccountSpec> accounts = new ArrayList<>();
		accounts.add(account);
		// Sub-accounts are listed only where includeSubAccounts allows, and every listed account
		// is read through the session singleton.
		if (includeSubAccounts(row.isSimpleMode(), account)) {
			for (String sub : getSession().getSubAccounts(account, true)) {
				accounts.add(new AccountSpec(sub));
			}
		}
		double total = 0;
		boolean found = false;
		for (AccountSpec acc : accounts) {
			final AccountTradingSummary summary = resolveAccountSummary(acc);
			final ContractTrades trades = summary == null ? null : summary.getContractTrades(conid);
			// Accounts without trades or with an invalid realized figure are skipped. Example:
			// 120, invalid and -20 give 100, and a found total of 0 is returned as 0.
			if (trades != null && StringUtils.isValid(trades.getRealizedPnl())) {
				total += trades.getRealizedPnl();
				found = true;
			}
		}
		if (!found && calculator != null) {
			calculator.addRemark(new CalculationError(CalculationError.ErrorType.PNL_RESPONSE_NOT_RECEIVED));
		}
		return found ? total : Double.MAX_VALUE;
	}

	/** Cost basis of the row's position in the contract (the row's own instrument where none is given). */
	public static CalcResult computeCostBasis(final Contract2 contract, final TableRow row,
			final ComboPositionAggregation aggregation) {
		// A given contract supplies the instrument; otherwise the row's own instrument is used.
		// Cost then follows getPositionResult's partition-first dispatch.
		final Instrument ins = contract == null ? instrumentOf(row) : contract.getInstrument();
		if (Instrument.isUnresolved(ins)) {
			return CalcResult.INVALID;
		}
		final CalcResult cost = getPositionResult(ins, row, aggregation);
		return cost == null ? CalcResult.INVALID : cost;
	}

	/**
	 * Package-level access to the table an instance is bound to.
	 */
	static BaseRowTable getTableModel(PositionCalculator calculator) {
		return calculator.tableModel;
	}

	/**
	 * Package-level access to the summary lookup through the session singleton.
	 */
	static AccountTradingSummary resolveSummaryStatic(AccountSpec accSpec) {
		return resolveAccountSummary(accSpec);
	}

}
