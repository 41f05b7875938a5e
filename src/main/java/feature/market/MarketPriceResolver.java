/*
 * Supplies order prices and instrument context to OrderPriceContext users from an order entry, its
 * model and the instrument. The three price getters share getPrice, which reads the entered limit,
 * aux or barrier price and substitutes the current ask when the entry has none. The other methods
 * forward to the order model or the instrument.
 */
package feature.market;

import jclient.Contract2;
import jclient.InstrumentState;
import jclient.record.KeepAlivePreference;

import jfix.FixCharUtil;

import syvivio.OrderPriceContext;
import syvivio.OrderType;

import trader.order.entry.OrderEntry;
import trader.order.entry.OrderEntryModel;
import trader.order.entry.OrderPriceFields;

final class MarketPriceResolver implements OrderPriceContext {

    final OrderEntry order;
    final OrderEntryModel orderEntry;
    final Contract2 client;

    MarketPriceResolver(final OrderEntry order, final OrderEntryModel orderEntry, final Contract2 client) {
        this.order = order;
        this.orderEntry = orderEntry;
        this.client = client;
    }

    /**
     * Double.MAX_VALUE marks an unset price both in the entry fields and in the result. When
     * Flags.isEnabled() is false the result is always MAX_VALUE, although the instrument state is
     * still read. A key outside the three cases also ends up as the ask price. Example: an unset
     * barrier with a fallback barrier of 101.5 returns 101.5, and if both are unset the ask is
     * returned.
     */
    private double getPrice(final String key) {
        final OrderPriceFields entry = this.order.getPriceFields();
    	final boolean mode = Flags.isEnabled();
        final InstrumentState src = getContract().getRecordManager().getState(KeepAlivePreference.AS_IS);
        final double askPrice = src.getAskPrice();
        double price = Double.MAX_VALUE;
        if( mode ) {
            switch( key ) {
            case "LMT":
                price = entry.getLimitPrice();
                break;
            case "AUX":
                price = entry.getAuxPrice(getOrderType());
                break;
            case "BARRIER":
                price = 
                    entry.getBarrierPrice() == Double.MAX_VALUE
                        ? entry.getFallbackBarrierPrice()
                        : entry.getBarrierPrice();
                break;
            }
            // Unset prices fall back to the instrument's ask price.
            price = ( price == Double.MAX_VALUE ) ? askPrice : price;
        }
    	return price;
	}
    
    /**
     * These values must match the case labels in getPrice, which are written there as literals.
     */
    private final String limitType = "LMT";
    private final String auxType = "AUX";
    private final String barrierType = "BARRIER";

    @Override
    public double getAuxPrice() { return getPrice(auxType); }
    @Override
    public double getBarrierPrice() { return getPrice(barrierType); }
    @Override
    public double getLimitPrice() { return getPrice(limitType); }
    
    @Override
    public boolean isEntryOptionSet() { return orderEntry.isOptionSet(); }
    
    @Override
    public boolean isFixCodeSet() { return FixCharUtil.isSet(orderEntry.getFixCode()); }
    
    @Override
    public OrderType getOrderType() { return orderEntry.getOrderType(); }
	
    @Override
    public boolean isContractOptionSet() { return client.isOptionSet(); }

	@Override
	public Contract2 getContract() { return client; }
	
	@Override
	public InstrumentState getInstrumentState() {
		return getContract().getRecordManager().getState(KeepAlivePreference.AS_IS);
	}
}
