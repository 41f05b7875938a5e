/*
 * Concrete layout for the option trader's combo table. The constructor adds twelve columns, from
 * side to the delayed/frozen indicator, and hides open/close, trading class, bid and ask at the
 * start. The three toggles relayout only when a column's shown state changes. Pricing and greek
 * ids have no column here, so the inherited setPricingEnabled and setGreeksShown find nothing to
 * change.
 */
package trader.option.combo;

import jtable.basic.IColumn;

public class OptionTraderComboLayout extends OptionComboLayout {

	public OptionTraderComboLayout() {

		this.add(new SideColumn());
		this.add(new RatioColumn());
		this.add(new ExpiryColumn());
		this.add(new StrikeColumn());
		this.add(new PutCallColumn());
		this.add(new MultiplierColumn());
		this.add(new OpenCloseColumn());
		this.add(new TradingClassColumn());
		this.add(new BidPriceColumn());
		this.add(new AskPriceColumn());
		this.add(new DeleteColumn());
		this.add(new DelayedFrozenIndicatorColumn());

		// These lookups depend on the columns added above, since getColumnById returns null for an
		// id the layout lacks.
		this.getOpenCloseColumn().setShown(false);
		this.getTradingClassColumn().setShown(false);
		this.getBidPriceColumn().setShown(false);
		this.getAskPriceColumn().setShown(false);
	}
	
	private IColumn getTradingClassColumn() {
		return getColumnById(TRADING_CLASS_COLUMN);
	}

	private IColumn getOpenCloseColumn() {
		return getColumnById(OPEN_CLOSE_COLUMN);
	}

	private IColumn getBidPriceColumn() {
		return getColumnById(BID_PRICE_COLUMN);
	}

	private IColumn getAskPriceColumn() {
		return getColumnById(ASK_PRICE_COLUMN);
	}

	@Override
	public void setTradingClassShown(boolean shown) {
		IColumn column = getTradingClassColumn();
		if (column.shown() != shown) {
			getTradingClassColumn().setShown(shown);
			layoutChanged();
		}
	}

	@Override
	public void setPricesShown(boolean shown) {
		// Bid and ask are checked separately, so a call that flips both relayouts twice.
		if (getBidPriceColumn().shown() != shown) {
			getBidPriceColumn().setShown(shown);
			layoutChanged();
		}
		if (getAskPriceColumn().shown() != shown) {
			getAskPriceColumn().setShown(shown);
			layoutChanged();
		}
	}

	@Override
	public void setOpenCloseShown(boolean shown) {
		IColumn column = getOpenCloseColumn();
		if (column.shown() != shown) {
			getOpenCloseColumn().setShown(shown);
			layoutChanged();
		}
	}
}
