package feature.partitions;

import feature.combo.position.ComboPositionAggregation;

import jalrotor.def.AccountSpec;

import jclient.Contract2;

import talrenex.calc.CalcResult;

/**
 * The position a partition holds in a combo contract. Its quantity counts whole combos and its
 * prices are those of one combo.
 */
public class ComboPartition extends Position {
    public ComboPartition(AccountSpec account, int conId, Contract2 combo) {
        super(account, conId, combo);
    }

    /** Average price of one combo. */
    public CalcResult getAveragePrice() {
        return getAveragePrice(ComboPositionAggregation.NONE);
    }

    /** What the combos held cost. */
    public CalcResult getCost() {
        return getCost(ComboPositionAggregation.NONE);
    }
}
