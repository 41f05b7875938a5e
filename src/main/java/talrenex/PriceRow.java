package talrenex;

import feature.configure.data_holders.avgprice.AveragePriceDisplay;

import jfix.ExchangeInfo;

import talnozo.MarketRules;

/**
 * A row of the executions view that shows average prices: its record, the contract on its
 * exchange with the rules its prices are formatted by, and the average texts.
 */
public interface PriceRow {

    /** The record the row stands for. */
    DataRow getRecord();

    /** The row's contract as its exchange lists it. */
    ExchangeInfo getExchangeInfo();

    /** The rules the row's prices are formatted by. */
    MarketRules getMarketRules();

    /** The average price text, in the display chosen. */
    String getAvgPriceText(AveragePriceDisplay display);

    /** The average cost text, in the display chosen. */
    String getAvgCostText(AveragePriceDisplay display);
}
