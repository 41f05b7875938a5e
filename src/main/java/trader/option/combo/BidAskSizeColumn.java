/*
 * Shows a contract's bid and ask sizes as a pair in one column, read from the size display of the
 * layout's top view. A missing side on a combo is computed from the legs' sizes through the leg
 * calculator and formatted by the same size display. getBidText and getAskText only forward to the
 * size methods. The width comes from sample text and, for a compact single-leg context, grows to
 * fit that leg's live sizes.
 */
package trader.option.combo;

import java.awt.FontMetrics;

import feature.market.ISizeDisplay;

import jclient.Contract2;
import jclient.record.KeepAlivePreference;
import jclient.record.TickSnapshot;

import jcolumn.OrderPriceHelper;

import jalrorio.data.LegQuantityFunction;

import jutils.Quantity;
import jutils.StringUtils;

import trader.common.tag.Tags;

/**
 * Bid-ask size column.
 */
public class BidAskSizeColumn extends PairColumn {

	@Override
	public String getHeaderText() {
		return Tags.BID_ASK_SIZE.getText();
	}

	public BidAskSizeColumn() {
		super(13);
	}

	private final ISizeDisplay getMarketSize(Contract2 c) {
		return c.getMarketData().getSizeDisplay(OptionComboLayout.resolveTopView(c, getLayoutMode(c)), KeepAlivePreference.resolve(this));
	}

	@Override
	String[] pairValuesOf(Contract2 contract) {
		return new String[] { getBidSizeText(contract), getAskSizeText(contract) };
	}

	/** Format bid size. */
	/** The bid size as shown; the same as getBidSizeText. */
	public String getBidText(Contract2 c) {
		return getBidSizeText(c);
	}

	/** The ask size as shown; the same as getAskSizeText. */
	public String getAskText(Contract2 c) {
		return getAskSizeText(c);
	}

	public String getBidSizeText(Contract2 c) {
		ISizeDisplay market = getMarketSize(c);
		String bidSize = market.bid();
		if (StringUtils.isMissing(bidSize) && c.isCombo()) {
			// getAskSize makes a side '1' leg contribute its ask size and any other leg its bid
			// size, mirroring the price column.
			LegQuantityFunction legValue = this::getAskSize;
			Quantity quantity = c.getLegCalculator().calcSize(c, legValue);
			// When calcSize returns null the side becomes StringUtils.EMPTY_VALUE, which then goes
			// through the same blank check below.
			bidSize = (quantity != null) ? market.format(quantity) : StringUtils.EMPTY_VALUE;
		}
		return !StringUtils.isBlank(bidSize) || !OrderPriceHelper.isAlgoEnabled(c) ? bidSize : Tags.PLACEHOLDER.getText();
	}

	/** Format ask size. */
	public String getAskSizeText(Contract2 c) {
		ISizeDisplay market = getMarketSize(c);
		String askSize = market.ask();
		if (StringUtils.isMissing(askSize) && c.isCombo()) {
			LegQuantityFunction legValue = this::getBidSize;
			Quantity quantity = c.getLegCalculator().calcSize(c, legValue);
			askSize = (quantity != null) ? market.format(quantity) : StringUtils.EMPTY_VALUE;
		}
		return !StringUtils.isBlank(askSize) || !OrderPriceHelper.isAlgoEnabled(c) ? askSize : Tags.PLACEHOLDER.getText();
	}

	@Override
	String[] snapshotValuesOf(TickSnapshot snap) {
		return new String[] { String.valueOf(snap.getBidSize()), String.valueOf(snap.getAskSize()) };
	}

	private Quantity getBidSize(char side, Contract2 c) {
		return side == '1' ? getMarketSize(c).getBidSize() : getMarketSize(c).getAskSize();
	}

	private Quantity getAskSize(char side, Contract2 c) {
		return side == '1' ? getMarketSize(c).getAskSize() : getMarketSize(c).getBidSize();
	}

	@Override
	void updateWidth(ComboContext comboContext, FontMetrics fontMetrics) {
		if (comboContext == null) {
			m_width = fontMetrics.stringWidth("33,434 x 33,443");
			return;
		}
		if (!comboContext.isCompact()) {
			m_width = fontMetrics.stringWidth("33,434 x 33,443");
			return;
		} else
			m_width = fontMetrics.stringWidth("134 x 234");

		// Only a compact context reaches here; with one leg the width can widen to fit that leg's
		// real "bid x ask" text but never drops below the compact sample.
		if (!comboContext.isSingleLeg())
			return;
		ComboLeg leg = comboContext.onlyOneLeg();
		if (leg == null)
			return;
		Contract2 c = leg.getContract();
		// Without a usable contract the compact sample width is kept.
		if (Contract2.isUndefined(c))
			return;
		ISizeDisplay market = getMarketSize(c);
		if (market == null)
			return;
		int newWidth = fontMetrics.stringWidth(market.bid() + " x " + market.ask());
		if (newWidth > m_width)
			m_width = newWidth;
	}

}
