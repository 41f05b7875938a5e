package jcolumn.model;

import java.util.ArrayList;
import java.util.List;

import jclient.Contract2;

import jcolumn.OrderPriceHelper;

import talnozo.MarketRules;

import veldaren.table.OrderLineInfo;

/** Builds the hot list (the price choices of a combo) of an order line. */
public final class HotListModels {

    private HotListModels() {
    }

    /**
     * The price choices around the line's price, as the market rules list them for the contract.
     * Empty when the line has no contract or no rules.
     *
     * @param isOrderEntry whether the list is for order entry
     */
    public static List<ComboChoice> create(OrderLineInfo settings, boolean isOrderEntry) {
        List<ComboChoice> choices = new ArrayList<>();
        if (settings == null) {
            return choices;
        }
        Contract2 contract = settings.getContract();
        MarketRules rules = settings.getMarketRules();
        if (Contract2.isEmpty(contract) || rules == null) {
            return choices;
        }
        for (String price : OrderPriceHelper.getPrices(contract, rules, settings.getPrice(), false, isOrderEntry)) {
            choices.add(new ComboChoice(price));
        }
        return choices;
    }
}
