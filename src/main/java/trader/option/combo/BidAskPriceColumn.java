/*
 * Shows a contract's bid and ask prices as a pair in one column, read from the price depth of the
 * layout's top view. When a side has no quote and the contract is a combo, that side is computed
 * from the legs through the contract's leg calculator and formatted with its price formatter. A
 * blank result becomes a placeholder only when algo orders are enabled for the contract. Snapshot
 * rows use raw tick values, and the width is sized from sample text.
 */
package trader.option.combo;

import java.awt.FontMetrics;

import feature.market.PriceDepth;

import jclient.Contract2;
import jclient.record.KeepAlivePreference;
import jclient.record.TickSnapshot;

import jcolumn.OrderPriceHelper;

import jalrorio.data.LegQuantityFunction;

import jutils.JtsDecimal;
import jutils.Quantity;
import jutils.StringUtils;

import trader.common.tag.Tags;

/**
 * Bid-ask price column.
 */
public class BidAskPriceColumn extends PairColumn {

	@Override
	public String getHeaderText() {
		return Tags.BID_ASK_PRICE.getText();
	}

	public BidAskPriceColumn() {
		super(12);
	}

	private final PriceDepth getMarketPrice(Contract2 c) {
		return c.getMarketData().getPriceDepth(OptionComboLayout.resolveTopView(c, getLayoutMode(c)), KeepAlivePreference.resolve(this));
	}

	@Override
	String[] pairValuesOf(Contract2 contract) {
		return new String[] { getBidText(contract), getAskText(contract) };
	}

	/** Formats bid. */
	public String getBidText(Contract2 c) {
		PriceDepth marketPrice = getMarketPrice(c);
		String bid = marketPrice.bid();
		if (StringUtils.isMissing(bid) && c.isCombo()) {
			// For the combo bid, getAskValue makes a side '1' leg contribute its ask price and any
			// other leg its bid price.
			LegQuantityFunction legValue = this::getAskValue;
			double calculated = c.getLegCalculator().calcPrice(c, legValue);
			bid = c.getPriceFormatter().format(calculated, c);
		}
		// Non-blank text, or algo orders disabled, returns the text unchanged; only a blank value
		// with algo enabled shows the placeholder.
		return !StringUtils.isBlank(bid) || !OrderPriceHelper.isAlgoEnabled(c) ? bid : Tags.PLACEHOLDER.getText();
	}

	/** Formats ask. */
	public String getAskText(Contract2 c) {
		PriceDepth marketPrice = getMarketPrice(c);
		String ask = marketPrice.ask();
		if (StringUtils.isMissing(ask) && c.isCombo()) {
			LegQuantityFunction legValue = this::getBidValue;
			double calculated = c.getLegCalculator().calcPrice(c, legValue);
			ask = c.getPriceFormatter().format(calculated, c);
		}
		return !StringUtils.isBlank(ask) || !OrderPriceHelper.isAlgoEnabled(c) ? ask : Tags.PLACEHOLDER.getText();
	}

	@Override
	String[] snapshotValuesOf(TickSnapshot snap) {
		return new String[] { String.valueOf(snap.getBidPrice()), String.valueOf(snap.getAskPrice()) };
	}

	private Quantity getBidValue(char side, Contract2 c) {
		return Quantity.of(side == '1' ? getMarketPrice(c).getBidPrice() : getMarketPrice(c).getAskPrice(), JtsDecimal.Precision.PRICE);
	}

	private Quantity getAskValue(char side, Contract2 c) {
		return Quantity.of(side == '1' ? getMarketPrice(c).getAskPrice() : getMarketPrice(c).getBidPrice(), JtsDecimal.Precision.PRICE);
	}

	@Override
	void updateWidth(ComboContext comboContext, FontMetrics fontMetrics) {
		// A null context counts as not compact and gets the wider sample string.
		m_width = comboContext == null || !comboContext.isCompact() ? (fontMetrics.stringWidth("3,434.22 x 3,443.22")) : (fontMetrics.stringWidth("234.22 x 434.22"));
	}

}
