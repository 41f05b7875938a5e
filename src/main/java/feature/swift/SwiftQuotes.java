package feature.swift;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import feature.swift.json.SwiftPriceRow;
import feature.swift.json.SwiftPriceRows;

import jclient.Contract2;

import jutils.StringUtils;

import talnozo.MarketRules;

/**
 * Works out the relative price levels of a contract from its quotes (field 4 bid, 5 ask, 507
 * mid, see SwiftPriceUtils$RelativePrice) and turns them into the rows of the relative price list.
 */
public final class SwiftQuotes {

    private static final String BID = SwiftPriceUtils$RelativePrice.BID.getId();
    private static final String ASK = SwiftPriceUtils$RelativePrice.ASK.getId();
    private static final String MID = SwiftPriceUtils$RelativePrice.MID.getId();

    /** The spread fraction of the second mode levels: a quarter of the spread from each side. */
    private static final double SPREAD_FRACTION = 0.25;

    private SwiftQuotes() {
    }

    private static boolean isPrice(Double price) {
        return price != null && StringUtils.isValid(price.doubleValue()) && price.doubleValue() != Double.MAX_VALUE;
    }

    /** Bid and ask are both there and the ask is not below the bid. */
    public static boolean hasValidSpread(Map<Integer, Double> prices) {
        Double bid = prices.get(SwiftPriceUtils$RelativePrice.BID.getFieldId());
        Double ask = prices.get(SwiftPriceUtils$RelativePrice.ASK.getFieldId());
        return isPrice(bid) && isPrice(ask) && ask.doubleValue() >= bid.doubleValue();
    }

    /** Bid or ask (or both) is missing. */
    public static boolean hasMissingSide(Map<Integer, Double> prices) {
        return !isPrice(prices.get(SwiftPriceUtils$RelativePrice.BID.getFieldId()))
                || !isPrice(prices.get(SwiftPriceUtils$RelativePrice.ASK.getFieldId()));
    }

    /**
     * The levels for the current quotes. The first mode moves tickStep ticks from bid and ask:
     * into the spread (bid up, ask down), or away from it when outside is set; mid is offered at
     * no offset. The second mode moves a quarter of the spread from bid and ask, and is offered
     * only when that is at least one tick and the spread is at most maxSpreadTicks. No levels
     * when the spread is not valid or wider than maxTicks.
     *
     * @param tickSpread the bid-ask spread in ticks, Integer.MAX_VALUE when not known
     * @param maxTicks widest spread in ticks for which levels are offered
     * @param maxSpreadTicks widest spread in ticks for which second mode levels are offered
     * @param outside whether the first mode levels lie outside the spread
     * @param tickStep ticks the first mode moves from bid and ask; at least 1 is used
     */
    public static SwiftQuote createQuote(Map<Integer, Double> prices, Contract2 contract, int tickSpread,
            int maxTicks, int maxSpreadTicks, boolean outside, int tickStep) {
        List<SwiftLevel> first = new ArrayList<>();
        List<SwiftLevel> second = new ArrayList<>();
        if (hasValidSpread(prices) && tickSpread != Integer.MAX_VALUE && tickSpread <= maxTicks) {
            int step = Math.max(1, tickStep);
            int spreadStep = (int) Math.round(tickSpread * SPREAD_FRACTION);
            boolean withSecond = spreadStep >= 1 && tickSpread <= maxSpreadTicks;
            int bidStep = outside ? -step : step;
            SwiftLevel bid = new SwiftLevel(BID, bidStep, BID, spreadStep);
            SwiftLevel mid = new SwiftLevel(MID, 0, MID, 0);
            SwiftLevel ask = new SwiftLevel(ASK, -bidStep, ASK, -spreadStep);
            first.add(ask);
            if (isPrice(prices.get(SwiftPriceUtils$RelativePrice.MID.getFieldId()))) {
                first.add(mid);
            }
            first.add(bid);
            if (withSecond) {
                second.add(ask);
                if (isPrice(prices.get(SwiftPriceUtils$RelativePrice.MID.getFieldId()))) {
                    second.add(mid);
                }
                second.add(bid);
            }
        }
        return new SwiftQuote(contract, tickSpread, first, second);
    }

    /** Rows of the first mode: one per first level, labelled with its tick offset ("Bid +1"). */
    public static SwiftPriceRows buildRows(Map<Integer, Double> prices, SwiftQuote quote) {
        SwiftPriceRows rows = new SwiftPriceRows();
        Contract2 contract = quote.getContract();
        for (SwiftLevel level : quote.getFirstLevels()) {
            String id = level.getFirstId();
            double price = SwiftPriceUtils$RelativePrice.lookup(id).calcPriceValue(prices, contract, level.getFirstValue());
            rows.add(new SwiftPriceRow(id, label(id, level.getFirstValue(), ""), formatPrice(price, contract)));
        }
        return rows;
    }

    /**
     * Rows of the second mode: one per second level, labelled with its offset as a percentage of
     * the spread ("Bid +25%").
     */
    public static SwiftPriceRows buildRows(Map<Integer, Double> prices, SwiftQuote quote, Contract2 contract, int tickSpread) {
        SwiftPriceRows rows = new SwiftPriceRows();
        for (SwiftLevel level : quote.getSecondLevels()) {
            String id = level.getSecondId();
            int ticks = level.getSecondValue();
            double price = SwiftPriceUtils$RelativePrice.lookup(id).calcPriceValue(prices, contract, ticks);
            int percent = tickSpread > 0 && tickSpread != Integer.MAX_VALUE ? (int) Math.round(ticks * 100.0 / tickSpread) : 0;
            rows.add(new SwiftPriceRow(id, label(id, percent, "%"), formatPrice(price, contract)));
        }
        return rows;
    }

    private static String label(String id, int offset, String unit) {
        if (offset == 0) {
            return id;
        }
        return id + " " + (offset > 0 ? "+" : "") + offset + unit;
    }

    /** The price as the contract's market rules format it; empty for no price. */
    public static String formatPrice(double price, Contract2 contract) {
        if (!StringUtils.isValid(price) || price == Double.MAX_VALUE || contract == null) {
            return StringUtils.EMPTY_VALUE;
        }
        MarketRules rules = contract.getMarketRules();
        if (rules == null) {
            return String.valueOf(price);
        }
        return rules.formatPrice(price, contract, contract.getPriceFormatter());
    }
}
