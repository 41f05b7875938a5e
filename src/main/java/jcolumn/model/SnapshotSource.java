package jcolumn.model;

import java.util.ArrayList;
import java.util.List;

import jclient.Contract2;
import jclient.InstrumentState;
import talnozo.MarketRules;
import veldaren.table.OrderLineInfo;

/** Builds the price items a price combo offers from the market snapshot: bid, ask and last. */
public final class SnapshotSource {

    private SnapshotSource() {
    }

    /**
     * The bid, the ask and the last price of the line's contracts, formatted by the line's market
     * rules, without repeats. With forceLinePrice the line's own price is added too, so the list
     * also holds the price the order has.
     */
    public static List<ComboChoice> buildList(OrderLineInfo line, boolean forceLinePrice) {
        List<ComboChoice> list = new ArrayList<>();
        if (line == null) {
            return list;
        }
        MarketRules rules = line.getRules();
        InstrumentState bidSide = stateOf(line.getBidPrice());
        InstrumentState askSide = stateOf(line.getAskPrice());
        if (bidSide != null) {
            add(list, rules, bidSide.getBid());
        }
        if (askSide != null) {
            add(list, rules, askSide.getAsk());
            add(list, rules, askSide.getLast());
        }
        if (forceLinePrice) {
            add(list, rules, line.getPrice());
        }
        return list;
    }

    private static InstrumentState stateOf(Contract2 contract) {
        return contract == null ? null : contract.getMarketData();
    }

    private static void add(List<ComboChoice> list, MarketRules rules, double price) {
        if (Double.isNaN(price) || Double.isInfinite(price) || price == Double.MAX_VALUE || price <= 0) {
            return;
        }
        String text = rules != null ? rules.format(price) : String.valueOf(price);
        for (ComboChoice c : list) {
            if (text.equals(c.getValue())) {
                return;
            }
        }
        list.add(new ComboChoice(text));
    }
}
