package jclient;

import jutils.Quantity;

import talnozo.MarketRules;

/**
 * The quote of a contract as its views show it: the prices and the sizes of its market data,
 * each as the last, bid and ask text, formatted by the contract's market rules. Texts are empty
 * while a value is not known.
 */
public final class QuoteFields {

    private final Contract2 contract;

    QuoteFields( Contract2 contract) {
        this.contract = contract;
    }

    /** The last, bid and ask prices. */
    public Field getPrice() {
        return new Field( true);
    }

    /** The last, bid and ask sizes. */
    public Field getSize() {
        return new Field( false);
    }

    private InstrumentState state() {
        return contract.getMarketData();
    }

    private MarketRules rules() {
        MarketRules rules = contract.getMarketRules();
        return rules != null ? rules : MarketRules.DEFAULT;
    }

    /** One kind of value of the quote: prices or sizes. */
    public final class Field {
        private final boolean price;

        Field( boolean price) {
            this.price = price;
        }

        public String getLast() {
            InstrumentState s = state();
            if ( s == null) {
                return "";
            }
            return price ? ( s.hasLast() ? rules().formatPrice( s.getLast()) : "") : s.formatLastSize( rules());
        }

        public String getBid() {
            InstrumentState s = state();
            if ( s == null) {
                return "";
            }
            return price ? s.formatBid( rules()) : s.formatBidSize( rules());
        }

        public String getAsk() {
            InstrumentState s = state();
            if ( s == null) {
                return "";
            }
            return price ? s.formatAsk( rules()) : s.formatAskSize( rules());
        }

        /** A value of this kind as shown: a price by the rules, a size divided by their size divider. */
        public String format( Quantity value) {
            if ( !Quantity.isValid( value)) {
                return "";
            }
            if ( price) {
                return rules().formatPrice( value.doubleValue());
            }
            int divider = rules().getSizeDivider();
            long size = value.longValue();
            return MarketRules.formatSize( divider > 1 ? size / divider : size);
        }
    }
}
