/*
 * Holds the outcome of picking quotes for one muni order and turns it into the decisions and text
 * of the compliance check. The constructor stores the primary and extra points, sets complete when
 * the order is closing or certified for its side, and asks MuniQuoteSelector for the required
 * count. It then builds the notes, which need all of these. isComplete compares the points with
 * the required count, and market orders may count extra points. promptFor chooses the confirmation
 * prompt, describe builds the text telling how many quotes are missing, and buildLog writes one
 * record per quote, capped at about 1000 characters, plus a closing marker.
 */
package trader.order.confirm.muni;

import torlerel.OrderRow;
import torlerel.OrderRowModel;

import java.util.List;
import java.util.Set;

import jclient.Contract2;
import jclient.InstrumentState;
import jclient.record.MarketDataUnit;
import jclient.record.TickSnapshot;

import syvivio.OrderType;

import talnozo.MarketRules;

import jutils.Quantity;
import jutils.StringUtils;
import jutils.TextBuilder;

import trader.action.rfq.RfqSupport;
import trader.common.tag.Tag;
import trader.common.tag.Tags;
import trader.order.OrderActions;
import trader.order.confirm.muni.BondComplianceUtilities.ComplianceConfirmationPrompt;

public class MuniSelection {
	private final List<Contract2> quotes;
	/**
	 * Points from other sources; totalPoints is primaryPoints plus extraPoints.
	 */
	private final int extraPoints;
	private final int primaryPoints;
	private final int totalPoints;
	private final MuniOrderState order;
	/**
	 * The number of points required, from MuniQuoteSelector.getRequiredPoints2.
	 */
	private final int quoteCount;
	
	/**
	 * True when the order is closing or certified for its side; not the same as isComplete. It
	 * adds the CL marker and selects the close prompt.
	 */
	private final boolean complete;
	private final QuoteList entries;
	private final Set<Contract2> pinned;
	private final TextBuilder notes;
	private final MuniSelectionMode logger;

	public List<Contract2> getQuotes() {
		return quotes;
	}

	public int getTotalPoints() {
		return totalPoints;
	}

	public int getPrimaryPoints() {
		return primaryPoints;
	}

	public int getExtraPoints() {
		return extraPoints;
	}

	public int getQuoteCount() {
		return quoteCount;
	}

	public boolean isComplete() {
		// Example: quoteCount 3, primary 1, extra 2 gives total 3, so a market order passes while
		// a limit order fails because 1 < 3.
		if (totalPoints < quoteCount) {
			return false;
		}

		if (order.getOrderType() == OrderType.MARKET) {
			return true;
		}

		return primaryPoints >= quoteCount;
	}

	public TextBuilder getNotes() {
		return notes;
	}


	public MuniSelection(MuniOrderState order, MuniSelectionMode logger, List<Contract2> quotes, QuoteList entries, Set<Contract2> pinned, int primaryPoints,
			int extraPoints) {
		this.quotes = quotes;
		this.pinned = pinned;
		this.entries = entries;
		this.order = order;
		this.extraPoints = extraPoints;
		this.primaryPoints = primaryPoints;
		boolean isClosing = order.isClosing();
		// A non-closing order counts as complete when the account's certification covers the
		// order's side.
		if (!isClosing) {
			boolean isSell = order.isSell();
			boolean certificationForSide = OrderActions.isCertifiedForSide(order.getCertifyField(), isSell,
					OrderActions.getCertification(order.getAccount(), order.getContract()));
			isClosing = certificationForSide;

		}
		this.complete = isClosing;
		this.totalPoints = this.primaryPoints + extraPoints;
		// Computed after complete because the required count depends on it.
		this.quoteCount = MuniQuoteSelector.getRequiredPoints2(this.order, this.primaryPoints, this.complete);
		this.logger = logger;

		// Built last, since buildLog calls isComplete and reads all the other fields.
		notes = buildLog();
	}

	/** The compliance record sent with the order: the notes of the selection. */
	public TextBuilder getStatus() {
		return notes;
	}

	/** The confirmation the user must give before the order for the bond is sent. */
	public ComplianceConfirmationPrompt getConfirmationPrompt(Contract2 target) {
		return promptFor(target);
	}

	public ComplianceConfirmationPrompt promptFor(Contract2 target) {
		StringUtils.debug("Primary Points: " + primaryPoints + ", conid: " + (StringUtils.isNull(target) ? 0 : target.getConid()));

		// Checked in this order: primary 0 with total 2 gives NO_QUOTE, total 0 with complete
		// gives CLOSE_NO_QUOTE, primary 1 gives ONE_QUOTE, else NONE. The target is only logged.
		if (primaryPoints == 0 && totalPoints > 0) {
			return ComplianceConfirmationPrompt.CONFIRMATION_NO_QUOTE;
		}

		if (totalPoints == 0 && complete) {
			return ComplianceConfirmationPrompt.CONFIRMATION_CLOSE_NO_QUOTE;
		}

		if (primaryPoints == 1) {
			return ComplianceConfirmationPrompt.CONFIRMATION_ONE_QUOTE;
		}

		return ComplianceConfirmationPrompt.NONE;
	}

	private TextBuilder buildLog() {
		TextBuilder log = new TextBuilder();
		// Quote records are written only for a complete selection; otherwise the log holds at most
		// the CL marker.
		if (isComplete()) {
			int qc = 0;
			List<Contract2> quotes = getQuotes();
			for (Contract2 cq : quotes) {
				InstrumentState ss = MuniQuoteSelector.getQuoteSnapshot(cq);
				TickSnapshot t = ss.getTick();
				TextBuilder tb = new TextBuilder();
				if (log.length() > 0)
					tb.addLineBreak();

				// The recorder from the selection mode receives each value written into the
				// record.
				secondaryOfferingsKey key = logger.getRecorder(cq);
				tb.append(cq.getIsin());
				tb.addFieldBreak();

				tb.append("last[p,y,s]=");
				String last = cq.getFields().getPrice().getLast();
				String lastYield = ss.getYieldText(MarketDataUnit.LAST_YIELD);
				String lastSpread = cq.getFields().getSize().getLast();
				tb.append(last);
				tb.addSeparator();
				tb.append(lastYield);
				tb.addSeparator();
				tb.append(lastSpread);
				key.recordLast(last, lastYield, lastSpread);
				tb.addSeparator();
				if (StringUtils.isNotEmpty(ss.getLastDate())) {
					tb.append("dtLast=");
					key.recordLastDate(ss.getLastDate());
					tb.append(ss.getLastDate());
				}
				tb.addFieldBreak();

				MarketRules rules = cq.getMarketRules();
				boolean validBidType = false;

				if (ss.hasBid()) {

					if (order.showsBid()) {
						tb.append("bid[p,y,s]=");
						String _bidPrice = ss.formatBid(rules);
						String _bidYld = ss.getYieldText(MarketDataUnit.BID_YIELD);
						String _bidSprd = cq.getFields().getSize().getBid();
						tb.append(_bidPrice);
						tb.addSeparator();
						tb.append(_bidYld);
						tb.addSeparator();
						tb.append(_bidSprd);
						tb.addFieldBreak();
						key.recordBid(_bidPrice, _bidYld, _bidSprd);
						qc++;
					}
					// Pinned contracts may show an RFQ bid whether or not a regular bid exists.
					validBidType = pinned.contains(cq);
				} else {
					validBidType = pinned.contains(cq);
				}

				if (validBidType && ss.getRfqTick().hasBid() && order.showsBid()) {
					tb.append("rfq bid[p,s]=");
					tb.append(rules.formatPrice(ss.getRfqTick().getBidPrice()));
					tb.addSeparator();
					if (ss.getRfqTick().getBidSize() != null)
						tb.append(cq.getFields().getSize().format(ss.getRfqTick().getBidSize()));

					qc++;
				}
				int bidDepthIds = 0;
				// Deep book rows are logged only for the order's own contract.
				if (cq == order.getContract() && order.showsBid()) {
					tb.addFieldBreak();
					OrderRowModel deepBook = MuniQuoteSelector.getQuoteSnapshot(cq).getDeepBookRecord().getDeepBook();
					if (!StringUtils.isNull(deepBook)) {

						List<OrderRow> bids = deepBook.getRows(MuniQuoteSelector.getDeepBookType(order));
						if (!StringUtils.isEmpty(bids)) {
							for (OrderRow bid : bids) {
								// Only rows matching the current bid price and size are logged, at
								// most two.
								if (!MuniQuoteSelector.matchesDeepBookQuote(ss.getBidPrice(), Quantity.of(ss.getBidSize()), rules, bid)) {
									continue;
								}
								if (bidDepthIds > 0)
									tb.addSeparator();
								tb.append("deep bid[p,s]=");
								String pr = rules.formatDeepPrice(bid.getPrice(), cq);
								String yld = bid.getSize() != null ? cq.getFields().getSize().format(bid.getSize()) : StringUtils.NO_VALUE;
								tb.append(pr);
								tb.addSeparator();
								tb.append(yld);
								key.recordDeepBid(pr, yld);
								bidDepthIds++;
								qc++;
								if (bidDepthIds == 2) {
									break;
								}
							}
						}
					}
					if (MuniQuoteSelector.isQuoteSizedForPoints(order, cq))
						qc++;
				}

				if (ss.hasAsk()) {
					if (order.showsAsk()) {
						tb.append("ask[p,y,s]=");
						String _askPrice = ss.formatAsk(rules);
						String _askYld = ss.getYieldText(MarketDataUnit.ASK_YIELD);
						String _askSprd = cq.getFields().getSize().getAsk();
						tb.append(_askPrice);
						tb.addSeparator();
						tb.append(_askYld);
						tb.addSeparator();
						tb.append(_askSprd);
						key.recordAsk(_askPrice, _askYld, _askSprd);
					}
				}
				// validBidType is reused here to mean the order shows asks.
				validBidType = order.showsAsk();

				boolean validAskType = false;

				if (validBidType) {
					validAskType = pinned.contains(cq);

					if (validAskType) {
						TickSnapshot rfqSnapshot = ss.getRfqTick();
						if (rfqSnapshot.hasAsk()) {
							tb.append("rfq ask[p,s]=");
							tb.append(rules.formatPrice(ss.getRfqTick().getAskPrice()));
							tb.addSeparator();
							if (ss.getRfqTick().getAskSize() != null)
								tb.append(cq.getFields().getSize().format(ss.getRfqTick().getAskSize()));
						}
					}
				}

				if (cq == order.getContract() && order.showsAsk()) {
					tb.addFieldBreak();
					OrderRowModel deepBook = MuniQuoteSelector.getQuoteSnapshot(cq).getDeepBookRecord().getDeepBook();
					int chunk = 0;
					if (!StringUtils.isNull(deepBook)) {
						List<OrderRow> asks = deepBook.getRows(MuniQuoteSelector.getDeepBookType(order));
						if (!StringUtils.isEmpty(asks)) {
							// Unlike bids, ask rows are not matched against the top of book; the
							// first two are logged.
							for (OrderRow ask : asks) {
								if (chunk > 0)
									tb.addSeparator();
								tb.append("deep ask[p,s]=");
								String pr = rules.formatDeepPrice(ask.getPrice(), cq);
								String yld = ask.getSize() != null ? cq.getFields().getSize().format(ask.getSize()) : StringUtils.NO_VALUE;
								tb.append(pr);
								tb.addSeparator();
								tb.append(yld);
								key.recordDeepAsk(pr, yld);
								chunk++;
								qc++;
								if (chunk == 2) {
									break;
								}
							}
						}
					}
					if (MuniQuoteSelector.isQuoteSizedForPoints(order, cq))
						qc++;
				}
				// qc counts the values in this record plus one.
				qc++;
				// Records with more than two items are appended only while the log stays under
				// 1000 characters. Example: log 950 plus record 80 is 1030, so the loop stops and
				// later quotes are dropped. Records with two items or fewer are always appended.
				if (qc > 2) {
					if (log.length() + tb.length() < 1000) {
						log.appendAll(tb);
					} else {
						break;
					}
				} else {
					log.appendAll(tb);
				}
			}
		}
		// CL is added on its own line whenever complete holds, even with no quote records.
		if (complete) {
			if (log.length() > 0)
				log.addLineBreak();
			log.append("CL");
		}
		return log;
	}

	public String describe(boolean onlyMode) {
		// Returns null when nothing is missing.
		if (isComplete())
			return null;
		Tag count;
		// True when the entries include the order's own contract; any further entries are other
		// bonds.
		boolean pptsNotFulfilled = entries.hasQuote(order.getContract());
		if (extraPoints != 0)
			count = Tags.QUOTES_NEEDED_WITH_OTHERS;
		else {
			// Example: one entry that is the order's contract gives 1 > 1 false, so QUOTES_NEEDED;
			// two entries give QUOTES_NEEDED_WITH_OTHERS.
			if (entries.size() > (pptsNotFulfilled ? 1 : 0)) {
				count = Tags.QUOTES_NEEDED_WITH_OTHERS;
			} else {
				count = Tags.QUOTES_NEEDED;
			}
		}

		String msg = count.format(new String[] { Integer.toString(quoteCount), order.getContract().getDisplayName() });
		boolean pptsNotInLocalCurveMode = false;

		// Example: two entries including the contract and two pinned gives 2 != 2 false, so the
		// plain prompt is used.
		if (onlyMode) {
			// an RFQ prompt is only offered when not every entry is pinned
			pptsNotInLocalCurveMode = pinned.size() != entries.size() + (pptsNotFulfilled ? 0 : 1)
					&& RfqSupport.isRfqEnabled(order.getContract());
		}
		return (!pptsNotInLocalCurveMode) ? Tags.COMPLIANCE_PROMPT.apply(msg + "\n") : Tags.COMPLIANCE_PROMPT_RFQ.apply(msg + "\n");
	}

	public String appendNote(String note) {
		// When notes exist the note is appended to them in place, so getNotes and getStatus show
		// it too; the full text is returned.
		TextBuilder tb = notes != null ? notes : new TextBuilder();
		if (tb.length() > 0)
			tb.addLineBreak();
		tb.append(note);
		return tb.toString();
	}


	/** The confirmation the user must give before the order for the bond is sent, as promptFor. */
	public ComplianceConfirmationPrompt createPrompt(Contract2 target) {
		return promptFor(target);
	}

	/** The text telling how many quotes are still needed, as describe; null when none are. */
	public String toComplianceText(boolean onlyMode) {
		return describe(onlyMode);
	}

	/** The compliance record sent with the order, built from the notes of the selection. */
	public jutils.ComplianceString toComplianceString() {
		// An empty record is sent when there are no notes.
		return new jutils.ComplianceString(notes == null ? "" : notes.toString());
	}

	/** Whether the selection has the quotes the order needs. */
	public boolean hasEligibleQuotes() {
		return isComplete();
	}
}
