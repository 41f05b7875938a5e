/*
 * Holds one account's position in one contract as the portfolio manager reports it and answers
 * MarketState queries from it. The constructor registers the object as a portfolio listener, and
 * destroy must be called to remove it. stateChanged and applyUpdate replace or fill the held
 * ExerciseRules state, which the getters then read. Quote, size and live-market queries answer
 * with Double.MAX_VALUE, null or fixed values, and Double.MAX_VALUE or Quantity.UNSET marks a
 * figure that cannot be derived.
 */
package talrenex;

import feature.combo.position.ComboPositionAggregation;
import feature.pnl.DailyPnLTooltip;

import ia.ExerciseRules;

import iserver.LicenseCheck;

import jalrotor.def.AccountSpec;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.CompletableFuture;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import jclient.ClientContext;

import jcolumn.portfolio.PositionView;

import talrenex.calc.CalcMode;
import talrenex.calc.CalcResult;
import talrenex.calc.PnlCalculator;

import jfa.groups.Group;

import jutils.Quantity;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import portfolio.PortfolioChangeEvent$EventType;
import portfolio.PositionChangeEvent;

import twslaunch.trader.common.Disposable;

public class CreditmanPosition implements MarketState, ChangeListener, Disposable {

	private static final Logger logger = LogManager.getLogger(CreditmanPosition.class);
	/**
	 * Starts as ExerciseRules.EMPTY, which the cost methods treat as unknown; reset and remove
	 * events put it back.
	 */
	private ExerciseRules state = ExerciseRules.EMPTY;
	private final int conid;
	private final AccountSpec account;
	private final ContractPositionGroup group;
	private final ClientContext client;

	@Override public int getConid() {
		return conid;
	}

	@Override public AccountSpec getAccount() {
		return account;
	}

	public ContractPositionGroup getGroup() {
		return group;
	}

	@Override public ClientContext getClient() {
		return client;
	}

	CreditmanPosition(ClientContext client, int conid, AccountSpec account) {
		this.client = client;
		this.conid = conid;
		this.account = account;
		// Listens only for this contract and account code; destroy undoes the registration.
		getClient().getPortfolioManager().addPortfolioListener(this, this.conid, this.account.getAccountCode());
		this.group = ContractPositionGroup.forConid(this.conid);
	}

	@Override public void destroy() {
		getClient().getPortfolioManager().removePortfolioListener(this);
	}
	
	@Override public double getPnl(double legValue, boolean absolute, CalcMode op
			, ComboPositionAggregation strategy, DailyPnLTooltip kind) {
		return Double.MAX_VALUE;
	}

	/**
	 * The event must be a PositionChangeEvent or the cast throws. A reset clears the state for any
	 * contract; other events apply only when their state has this contract and an equal account
	 * spec, and a remove clears rather than copies it. In a credit-manager session the position
	 * model then gets the new state, EMPTY included.
	 */
	@Override public void stateChanged(ChangeEvent e) {
		PositionChangeEvent event = (PositionChangeEvent)e;
		ExerciseRules state2 = null;
		if (event.getType() == PortfolioChangeEvent$EventType.s_RESET) {
			state = ExerciseRules.EMPTY;
			return;
		}
		if ((state2 = event.getState()) == null || state2.getConid() != conid) {
			return;
		}
		if (state2.getAccountSpec().equals(account)) {
			ExerciseRules evstate = event.getType() == PortfolioChangeEvent$EventType.s_REMOVE
				? ExerciseRules.EMPTY
				: state2
			;
			state = evstate;
			if (getClient().getSession().isCreditManager()) {
				getClient().getAccountSummaryFactory().getPositionModel().update(state);
			}
		}
	}
	
	
	/**
	 * Sums the contract's position over the accounts of the spec's group, or over all known
	 * accounts for an all-accounts spec; any other spec yields an empty tracker. Accounts with no
	 * snapshot or a zero position are skipped.
	 */
	private AllocationTracker buildSummary() {
		AllocationTracker res = new AllocationTracker(account);
		List<String> accts = null;
		Group group = account.getGroup();
		if (group != null) {
			accts = group.getAccountIds();
		} else if (account.isAllAccounts()) {
			accts = getClient().getAccountManager().getAccountIds();
		}
		if (accts != null) {
			AccountSummaryFactory summary = getClient().getAccountSummaryFactory();
			for (String acc : accts) {
				PositionSnapshot data = summary.getSnapshot(new AccountSpec(acc), getConid());
				if (data == null) {
					continue;
				}
				if (Quantity.isNonZero(data.getPosition())) {
					res.accumulate(new AccountSpec(acc), data.getPosition());
				}
			}
		}
		return res;
	}

	@Override public CompletableFuture<AllocationTracker> getAllocations() {
		CompletableFuture<AllocationTracker> res = new CompletableFuture<>();
		// Built synchronously, so the returned future is already complete.
		res.complete(buildSummary());
		return res;
	}

	@Override public boolean isLive() {
		return false;
	}

	@Override
	public double getPrice(double legValue, CalcMode op, ComboPositionAggregation strategy) {
		return state == null	? Double.MAX_VALUE
							: state.getPrice();
	}
	
	@Override
	public double getValue(double legValue, ComboPositionAggregation strategy) {
		return Double.MAX_VALUE;
	}

	/**
	 * The held price and average price do not depend on legValue or strategy here; only the
	 * multiplier changes the result.
	 */
	public double calcPnl(double legValue, double multiplier, ComboPositionAggregation strategy) {
		return PnlCalculator.calculate(multiplier, getPrice(legValue, CalcMode.DEFAULT, strategy)
				, getAveragePrice(strategy), getPosition());
	}

	@Override public double getDailyPnl() {
		return 0;
	}

	/** Made for the account and contract, as the average cost positions make it. */
	CreditmanPosition(ClientContext client, AccountSpec account, int conid) {
		this(client, conid, account);
	}

	/** The average cost of the position, Double.MAX_VALUE while unknown. */
	private double avgCost() {
		// EMPTY counts as unknown just as null does, so a cleared position has no average cost.
		return state == null || state == ExerciseRules.EMPTY ? Double.MAX_VALUE
				: state.calcAveragePrice(ComboPositionAggregation.NONE, getGroup());
	}

	public Quantity getAverageCost() {
		double a = avgCost();
		return a == Double.MAX_VALUE ? Quantity.UNSET : Quantity.valueOf(a);
	}

	public double computeAverageCost(ComboPositionAggregation aggregation) {
		return avgCost();
	}

	/** Average cost times the position; unset while either is unknown. */
	public Quantity getCostTotal() {
		double a = avgCost();
		Quantity q = getPosition();
		// Example: average cost 10 and position -5 give -50.
		return a == Double.MAX_VALUE || !Quantity.isValid(q) ? Quantity.UNSET : Quantity.valueOf(a * q.doubleValue());
	}

	/** The long ('L', 'B'), short ('S') or whole position. */
	public double getAmountFor(char amountSpec) {
		// Example with position -3: 'L' or 'B' give 0, 'S' gives -3, and any other letter gives
		// -3; lowercase letters act the same.
		Quantity position = getPosition();
		if (!Quantity.isValid(position))
			return Double.MAX_VALUE;
		double q = position.doubleValue();
		switch (Character.toUpperCase(amountSpec)) {
			case 'L': case 'B': return Math.max(q, 0);
			case 'S': return Math.min(q, 0);
			default: return q;
		}
	}

	/** The cost of the side getAmountFor picks. */
	public Quantity getAmountTotalFor(char amountSpec) {
		double amount = getAmountFor(amountSpec);
		double a = avgCost();
		// Example: position 4 with average cost 2.5 gives 10 for 'L' and 0 for 'S'.
		return amount == Double.MAX_VALUE || a == Double.MAX_VALUE ? Quantity.UNSET : Quantity.valueOf(amount * a);
	}

	public double getOpenQuantity() {
		Quantity q = getPosition();
		// An invalid position counts as 0 here, whereas getAmountFor answers Double.MAX_VALUE.
		return Quantity.isValid(q) ? q.doubleValue() : 0.0;
	}

	public double getMarketValue() {
		return getMarketValue(ComboPositionAggregation.NONE);
	}

	public boolean hasPosition() {
		return Quantity.isValidNonZero(getPosition());
	}

	/** Takes the size, price, cost and realized P&L a portfolio update reports. */
	public void applyUpdate(twslaunch.jutils.RowUpdate row) {
		if (!(row instanceof PositionSnapshot.PortfolioUpdate))
			return;
		PositionSnapshot.PortfolioUpdate u = (PositionSnapshot.PortfolioUpdate) row;
		// An existing state is changed in place, so holders of it see the update; a new
		// ExerciseRules is made only when there is none. A null position keeps the old quantity,
		// while price, average cost and realized P&L are overwritten on every update.
		ExerciseRules next = state == null || state == ExerciseRules.EMPTY ? new ExerciseRules(account, conid) : state;
		if (u.position != null)
			next.setQuantity(u.position);
		next.setPrice(u.marketPrice);
		next.setAvgCost(u.averageCost);
		next.setRealizedPnl(u.realizedPnl);
		state = next;
	}

	/** The position valued at the market price. */
	public CalcResult computeDerivedValue(ComboPositionAggregation aggregator) {
		double value = getMarketValue(aggregator);
		return value == Double.MAX_VALUE ? CalcResult.NONE : new CalcResult(value);
	}

	/** The position's value at the price less its cost; at the market price for the MARKET model. */
	public double computePnl(double value, talrenex.calc.PriceModel model, ComboPositionAggregation aggregator) {
		// With MARKET the value argument is ignored. Example: market price 12, position 5 and cost
		// total 50 give 12 * 5 - 50 = 10.
		double price = model == talrenex.calc.PriceModel.MARKET ? (state == null ? Double.MAX_VALUE : state.getPrice()) : value;
		Quantity cost = getCostTotal();
		if (price == Double.MAX_VALUE || !Quantity.isValid(cost) || !Quantity.isValid(getPosition()))
			return Double.MAX_VALUE;
		return price * getPosition().doubleValue() - cost.doubleValue();
	}

	/** The position valued at the price, or at the fallback price when the price is unknown. */
	public double computeValueAtPrice(double value, double price, ComboPositionAggregation aggregator) {
		// Example: value Double.MAX_VALUE with price 3 and position 4 gives 12.
		double p = value != Double.MAX_VALUE ? value : price;
		Quantity q = getPosition();
		return p == Double.MAX_VALUE || !Quantity.isValid(q) ? Double.MAX_VALUE : p * q.doubleValue();
	}

	/** Daily P&L at the price: the position keeps no midnight state, so it is the daily P&L it reports. */
	public double computeDailyPnl(double value, boolean excludePauseLinks, talrenex.calc.PriceModel model,
			ComboPositionAggregation aggregator, DailyPnLTooltip tooltip) {
		// getDailyPnl returns 0, so any known value yields 0.
		return value == Double.MAX_VALUE ? Double.MAX_VALUE : getDailyPnl();
	}
	
	@Override public double getQuote(char type) { return Double.MAX_VALUE; }

	@Override public double getLastPrice() { return Double.MAX_VALUE; }

	@Override public Quantity getOrderQuantity() { return Quantity.ZERO; }

	@Override public Quantity getSize(char type) { return null; }

	@Override public Quantity getPosition(ComboPositionAggregation strategy) {
		return getPosition();
	}

	@Override public Quantity getPendingQuantity() { return null; }

	@Override public Quantity getLongPosition() {
		Quantity q = getPosition();
		return Quantity.isPositive(q) ? q : Quantity.ZERO;
	}

	@Override public Quantity getShortPosition() {
		Quantity q = getPosition();
		return Quantity.isNegative(q) ? q : Quantity.ZERO;
	}

	@Override public Quantity getPosition() {
		// A null state reads as a zero position.
		return state == null ? Quantity.ZERO : state.getPosition();
	}

	@Override public double getMarketValue(ComboPositionAggregation strategy) {
		return state == null ? Double.MAX_VALUE : state.getMarketValue();
	}

	@Override public CalcResult getAveragePrice(ComboPositionAggregation strategy) {
		CalcResult res = CalcResult.EMPTY;
		double avgPrcpdtv = 0.0;
		if (state != null) {
			// The strategy is not passed on: the state computes the average with
			// ComboPositionAggregation.NONE and this contract's group.
			avgPrcpdtv = state.calcAveragePrice(ComboPositionAggregation.NONE,getGroup());
			if (LicenseCheck.getInstance().isDebug())
				logger.debug("Average Price Debug : CM acces avgPrcPtdv = {} ",avgPrcpdtv);
			res = new CalcResult(avgPrcpdtv);
		}
		return res;
	}

	@Override public CalcResult getAveragePrice(ComboPositionAggregation strategy, PositionView ecl) {
		CalcResult res = CalcResult.EMPTY;
		if (state != null) {
			// Unlike the single-argument form, strategy and view go through to the state.
			res = state.getAveragePrice(strategy, ecl);
		}
		return res;
	}

	@Override public double getUnrealizedPnl() { return state == null ? 0 : state.getUnrealizedPnl(); }

	@Override public double getRealizedPnl() { return state == null ? 0 : state.getRealizedPnl(); }

	@Override public void setPremium(double newPremium, AccountSpec aid,
			boolean isUSD) {
	}

	@Override public void updatePremium(double newPremium, AccountSpec aid,
			boolean isUSD) {
	}
	
	@Override public void dump(twslaunch.jutils.StateDumper b) {
		b.add("Creditman group conid="+ conid + "  position=" + getPosition());
	}

	@Override public List<RowSorter> getRowSorters() {
		return Collections.emptyList();
	}

	@Override public boolean hasOrders() {
		return false;
	}

	@Override public boolean isCombo() {
		return false;
	}

	@Override public ExerciseRules getState() {
		return state;
	}

	@Override public PositionView getPositionView() {
		return PositionView.PORTFOLIO;
	}

	@Override public String toString() {
		return conid + " " + account;
	}

	@Override public void refresh() { }
	
}
