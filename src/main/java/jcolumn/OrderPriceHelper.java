/*
 * Builds the price and order-type choices offered when an order is entered or edited, and reads,
 * rounds and formats quotes for a contract. Price lists come from the contract's MarketRules,
 * built around 100 when the contract needs a default price and no valid last price is given; in
 * order entry, MARKET, STP and the NONE label are merged into that list. A quote is taken from the
 * algo quote or from the state's quote source, and falls back to a linked contract's quote when
 * the contract's own quote is empty. Further helpers read size limits from a row's default order
 * and test whether a contract has price data.
 */
package jcolumn;

import java.util.List;
import java.util.Set;
import java.util.Vector;

import feature.market.efp.EfpFormatter;

import jclient.ClientContext;
import jclient.Contract2;
import jclient.InstrumentState;
import jclient.Order;
import jclient.OrderRow;
import jclient.record.KeepAlivePreference;
import jclient.record.TickSnapshot;

import jfix.ColumnFilter;
import jfix.FixOrderState;

import cybezo.SubscriptionService;

import syvivio.OrderType;

import talnozo.MarketRules;

import belvalio.DisplayType;
import belvalio.IPriceFormatter;

import jutils.ArString;
import jutils.StringUtils;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import trader.common.tag.Tags;
import trader.order.EditorType;
import trader.order.OrderChecks;
import trader.order.OrderKind;
import trader.order.OrderPriceRoundingStrategy;

public class OrderPriceHelper {
	private static final Logger logger = LogManager.getLogger(OrderPriceHelper.class);

	private static ClientContext getClient() {
		return ClientContext.getInstance();
	}
	
	public static final String ORDER_TYPE_MARKET="MARKET";
	public static final String ORDER_TYPE_STP="STP";
	public static final String ORDER_TYPE_CURRENT="CURRENT";
	public static final String ORDER_TYPE_NONE="NONE";

	/**
	 * Holds the literal labels together with NONE's display name and the order-type label tag, so
	 * every label the order-type options can add counts as known.
	 */
	public static final Set<String> KNOWN_ORDER_TYPES = 
			StringUtils.toSet(new String[]{ORDER_TYPE_MARKET, ORDER_TYPE_STP, ORDER_TYPE_CURRENT, OrderType.NONE.getDisplayName(), ORDER_TYPE_NONE, Tags.ORDER_TYPE_LABEL.getText()});

	/**
	 * The match ignores case, so "market" is known; a null argument gives false, because
	 * equalsIgnoreCase never matches null.
	 */
	public static boolean isKnownOrderType(String orderTypeStr) {
		return KNOWN_ORDER_TYPES.stream().anyMatch(str -> str.equalsIgnoreCase(orderTypeStr));
	}

	/**
	 * A null order skips the default-price fallback, but with isOrderEntry the order must be
	 * non-null, since addOrderTypeOptions reads it without a check.
	 */
	public static ArString buildOrderPrices(Order order, MarketRules marketRules, double last, boolean none, boolean isOrderEntry, EditorType editorType) {
		if(order!=null) {
			Contract2 contract=order.getContract();
			// Fall back to 100 when no valid price is given
			if(!Contract2.isInvalid(contract) && contract.needsDefaultPrice() && !StringUtils.isValid(last))
				last=100.0;
		}
		ArString prices= marketRules.pricesForOrder(last,order,none);
		if(isOrderEntry)
			prices= addOrderTypeOptions(order, prices, editorType);
		return prices;
	}

	/**
	 * Price choices around the price for the contract, as getPrices gives them for order entry; with
	 * a display type each choice carries the type's suffix.
	 */
	public static ArString getPriceChoices(Contract2 contract, MarketRules marketRules, double price, DisplayType displayType) {
		ArString prices = getPrices(contract, marketRules, price, false, true);
		if(displayType == null)
			return prices;
		ArString typed = new ArString();
		for(String p : prices)
			typed.add(EfpFormatter.format(p, displayType));
		return typed;
	}

	/**
	 * An invalid contract keeps the given last price; a contract that needs a default price and
	 * has no valid last is priced around 100.
	 */
	public static ArString getPrices(Contract2 contract, MarketRules marketRules, double last, boolean none, boolean isOrderEntry) {
		if(!Contract2.isInvalid(contract) && contract.needsDefaultPrice() && !StringUtils.isValid(last))
			last=100.0;
		return marketRules.pricesForContract(last,contract, none, isOrderEntry);
	}

	/** Add types of order selection to price selection */
	public static ArString addOrderTypeOptions(Order order, ArString prices, EditorType editorType) {
		// MARKET is considered only for an order that is submitted with side '1' or '2', for a
		// submitted order that is new or a new segment, or for a MARKET_SELECTABLE order.
		boolean isOrderInSubmittedState = (order.getSide() == '1' || order.getSide() == '2') &&
				order.getState()==FixOrderState.SUBMITTED;
		boolean isOrderSegmentNew =  order.getState()==FixOrderState.SUBMITTED &&
				(order.getKind()==OrderKind.NEW ||	order.isSegmentNew());
		boolean isParentOrder = order.isParent() && order.getOrderType().isStop();
		
		if(isOrderInSubmittedState || isOrderSegmentNew || order.getOrderType()==OrderType.MARKET_SELECTABLE) {
			List<?> allowedTypes = OrderType.getAllowedTypes(order, order.getContractDetails(), editorType);
			// All four conditions must hold: allowed types exist and include MARKET, the contract
			// details do not disable market, and the editor supports market.
			boolean addMarketOption = allowedTypes!=null && 
					allowedTypes.contains(OrderType.MARKET) &&
					!order.getContractDetails().isMarketDisabled() &&
					editorType.supportsMarket();
			if(addMarketOption)
				if(!isParentOrder)
					prices.add(0, ORDER_TYPE_MARKET);
		}
		
		// NONE's display name is appended at the end, and never for a parent order.
		if(OrderChecks.supportsNoneType(order)&&!order.isParent())
			prices.add(OrderType.NONE.getDisplayName());
		
		// A stop parent gets STP at index 0; since it is a parent it never gets NONE, and MARKET
		// was skipped above, so its list starts with STP. The given list is changed in place and
		// returned.
		if(isParentOrder)
			prices.add(0, ORDER_TYPE_STP);
		
		return prices;
	}

	/**
	 * Prices are worked in hundredths, from range down to just above -range, one entry per step;
	 * p=1.5, increments=5, range=10 gives 150+10, +5, 0, -5, that is 1.6, 1.55, 1.5, 1.45 before
	 * formatting. increments must be positive, or the loop never ends when range is positive.
	 */
	public static Vector<String> buildPriceLadder(double p, int increments, int range) {
		Vector<String> prices=new Vector<>();
		int pint=(int) Math.round(p*100);
		for (int i=range; i>-range; i-=increments) {
			prices.add(InstrumentState.format((double) (pint+i) / (double) 100));
		}
		return prices;
	}

	/**
	 * A null contract or null rules yield an empty list. Each element is removed and put back at
	 * the same index, so order and size stay the same; it is either formatted with the display
	 * type's suffix or normalized.
	 */
	public static ArString formatPriceList(Contract2 contract, MarketRules marketRules, double last, DisplayType displayType) {
		ArString prices = new ArString();
		if (contract != null && marketRules != null) {
			prices = marketRules.pricesForContract(last, contract, false, true);
		}
		for (int i = 0; i < prices.size(); i++) {
			if (displayType != null) {
				prices.add(i, EfpFormatter.format(prices.remove(i), displayType));
			} else {
				prices.add(i, EfpFormatter.normalize(prices.remove(i)));
			}
		}
		return prices;
	}

	/**
	 * Unlike isKnownOrderType, the match is exact and case-sensitive; STP, CURRENT and any other
	 * value give null.
	 */
	public static OrderType parseOrderType(Object orderTypeObj) {
		return "MARKET".equals(orderTypeObj) ? OrderType.MARKET : 
			((OrderType.NONE.getDisplayName().equals(orderTypeObj) || "NONE".equals(orderTypeObj)) ? OrderType.NONE : null);
	}

	/**
	 * The algo quote is used when shift is pressed and the client can quote the contract, or when
	 * shift is not pressed and algo is enabled for it; otherwise the quote comes from the state's
	 * own quote source.
	 */
	public static TickSnapshot getQuote(Contract2 contract, boolean shift) {
		InstrumentState state = contract.getMarketData().getState(KeepAlivePreference.AS_IS);
		TickSnapshot quote;
		if ((shift && getClient().canQuote(contract)) ||
				(!shift && isAlgoEnabled(contract))) {
			quote = state.getAlgoQuote();
		} else {
			quote = state.getQuote(state.getQuoteSource());
		}
		
		// The linked contract is tried when the own quote has neither bid nor ask or the filter is
		// LINKED, and only if link settings mark the contract linked. Its quote replaces the own
		// one only when it has a bid or an ask; for it, the algo choice ignores shift.
		if (!quote.hasBid() && !quote.hasAsk() || contract.getFilter() == ColumnFilter.LINKED) {
			if(getClient().getConfig().getLinkSettings().isLinked(contract)) {
			Contract2 linkedContract = SubscriptionService.getLinkedContract(contract);
				if (linkedContract != null) {
					InstrumentState linkedState = linkedContract.getMarketData().getState(KeepAlivePreference.AS_IS);
					TickSnapshot linkedQuote;
					if (isAlgoEnabled(linkedContract)) {
						linkedQuote = linkedState.getAlgoQuote();
					} else {
						linkedQuote = linkedState.getQuote(linkedState.getQuoteSource());
					}
					if (linkedQuote.hasBid() || linkedQuote.hasAsk()) {
						quote = linkedQuote;
				}
			}
			}
		}
		return quote;
	}

	/**
	 * Side '1' formats the rounded bid, and '2' the rounded ask; any other side is logged and
	 * formats a price of 0.
	 */
	public static String formatPrice(TickSnapshot tick, char side, Contract2 contract, boolean auction) {
		MarketRules marketRules = contract.getMarketRules();
		double price = getRoundedPrice(marketRules, tick, side, auction);
		return marketRules.formatPrice(price, contract, contract.getPriceFormatter());
	}
	
	/**
	 * The result is empty unless the tick has both an ask and a bid. The bid and the ask are each
	 * rounded as getRoundedPrice does, then averaged, and the average is rounded by the less
	 * aggressive strategy for the side; for example, a bid of 10.00 and an ask of 10.05 average to
	 * 10.025 before that rounding.
	 */
	public static String formatMidPrice(TickSnapshot tick, char side, Contract2 contract, boolean auction) {
		if (!tick.hasAsk()) {
			return StringUtils.EMPTY;
		}
		if (!tick.hasBid()) {
			return StringUtils.EMPTY;
		}
		MarketRules marketRules = contract.getMarketRules();
		MarketRules priceFormatter = contract.getPriceFormatter();
		double midPrice = marketRules.roundPrice((getRoundedPrice(marketRules, tick, '1', auction)+getRoundedPrice(marketRules, tick, '2', auction))/2.0, OrderPriceRoundingStrategy.LESS_AGGRESSIVE.round(side));
		return marketRules.formatPrice(midPrice, contract, priceFormatter);
	}

	/**
	 * In an auction, the price is just rounded to the tick; otherwise it is rounded with the more
	 * aggressive strategy for the side.
	 */
	private static double getRoundedPrice(MarketRules marketRules,TickSnapshot tick,  char side, boolean auction) {
		double price;
		if (side == '1') {
			if (auction) {
				price = marketRules.roundToTick(tick.getBid());
			} else {
				price = marketRules.roundPrice(tick.getBid(), OrderPriceRoundingStrategy.MORE_AGGRESSIVE.round('1'));
			}
		} else if (side == '2') {
			if (auction) {
				price = marketRules.roundToTick(tick.getAsk());
			} else {
				price = marketRules.roundPrice(tick.getAsk(), OrderPriceRoundingStrategy.MORE_AGGRESSIVE.round('2'));
			}
		} else {
			logger.warn("Unhandled side when calling getRoundedPrice for "+side);
			return 0;
		}
		return price;
	}

	private static boolean isEligibleForPreset(Contract2 contract) {
		return Contract2.isValid(contract) && contract.getTradingInfo().isSupported() && contract.getFilter().allowsPreset();
	}

	public static boolean isAlgoEnabled(Contract2 contract) {
		return contract != null && getClient().canQuote(contract) &&
				getClient().getAlgoPreferences().isEnabledFor(contract);
	}

	/** Check for bid or ask prices. */
	public static boolean hasValidQuote(Contract2 contract, boolean shift) {
		// A contract that is unset, or that qualifies for presets, reports false without reading a
		// quote; otherwise any bid or ask in getQuote's result counts, including one from a linked
		// contract.
		if (!Contract2.isUnset(contract)&&
				!isEligibleForPreset(contract)) {
			TickSnapshot tick = getQuote(contract, shift);
			return tick.hasAsk() || tick.hasBid();
		} else {
			return false;
		}
	}

	/**
	 * This needs a set contract with no bid, ask, last, close or mark in its state that still gets
	 * a bid or ask from getQuote.
	 */
	public static boolean isPriceAvailable(Contract2 contract, boolean shift) {
		return !Contract2.isUnset(contract)&&
				!hasPriceData(contract) &&
				hasValidQuote(contract, shift);
	}

	/** Contracts without prices of their own are shown in the row's default view. */
	public static boolean usesDefaultView(Contract2 contract) {
		// An unset contract short-circuits here, so hasPriceData never reads its market data.
		return Contract2.isUnset(contract) || !hasPriceData(contract);
	}

	private static boolean hasPriceData(Contract2 contract) {
		InstrumentState state = contract.getMarketData().getState(KeepAlivePreference.AS_IS);
		return state.hasBid() ||
				state.hasAsk() ||
				state.hasLast() ||
				state.hasClose() ||
				state.hasMark();
	}

	/**
	 * Size limits come from the size rules of the row's default order, keyed by the row id; an
	 * invalid state gives 0, which getMaxQuantity and getStepQuantity also return.
	 */
	public static int getMinQuantity(OrderRow row) {
		InstrumentState state=TickerColumn.getDefaultOrder(row);
		if (InstrumentState.isInvalid(state)) {
			return 0;
		} else {
			return state.getSizeRules(row.getId()).getMinQuantity();
		}
	}

	public static int getMaxQuantity(OrderRow row) {
		InstrumentState state=TickerColumn.getDefaultOrder(row);
		if (InstrumentState.isInvalid(state)) {
			return 0;
		} else {
			return state.getSizeRules(row.getId()).getMaxQuantity();
		}
	}

	/**
	 * A row that is not an order row has no default order here and gives 0.
	 */
	public static int getMaxQuantity(jclient.TableRow row) {
		return row instanceof OrderRow ? getMaxQuantity((OrderRow) row) : 0;
	}

	public static int getStepQuantity(OrderRow row) {
		InstrumentState state=TickerColumn.getDefaultOrder(row);
		if (InstrumentState.isInvalid(state)) {
			return 0;
		} else {
			return state.getSizeRules(row.getId()).getStepQuantity();
		}
	}

	/** The contract whose quotes price orders for a contract. */
	public static final class ResolvedContract {
		private final Contract2 contract;

		ResolvedContract(Contract2 contract) {
			this.contract = contract;
		}

		public Contract2 contract() {
			return contract;
		}
	}

	/**
	 * The session's instance of the contract, which carries its quotes; with linked set, a linked
	 * contract resolves to the contract it takes its quotes from.
	 */
	public static ResolvedContract resolve(Contract2 contract, boolean linked) {
		Contract2 source = linked ? cybezo.SubscriptionService.getLinkedContract(contract) : null;
		// With linked set and a non-empty linked contract, that contract is used; otherwise an
		// empty contract stays as it is and any other goes through SubscriptionService.resolve. A
		// null result falls back to the given contract.
		if (Contract2.isEmpty(source)) {
			source = Contract2.isEmpty(contract) ? contract : cybezo.SubscriptionService.resolve(contract);
		}
		return new ResolvedContract(source == null ? contract : source);
	}

	/** Relative (swift) prices can be offered for the contract: it has a valid quote to start from. */
	public static boolean hasSwiftPrices(Contract2 contract, boolean shift) {
		return !Contract2.isEmpty(contract) && hasValidQuote(contract, shift);
	}

	/** The spread (mid) price of the tick for the side, formatted as formatMidPrice does. */
	public static String formatSpreadPrice(TickSnapshot tick, char side, Contract2 contract, boolean auction) {
		return formatMidPrice(tick, side, contract, auction);
	}

	/** Whether the contract's prices come from snapshots: live data is restricted, snapshots are allowed. */
	public static boolean usesSnapshot(Contract2 contract) {
		return !Contract2.isEmpty(contract) && contract.isSnapshotEligible()
				&& contract.getInstrumentState().isMarketDataRestricted();
	}
}
