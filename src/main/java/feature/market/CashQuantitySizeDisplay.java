/*
 * Builds the size choices for cash-quantity contracts on top of the FX size display. The requested
 * size is snapped down to the contract's size increment, and a step ladder of that increment
 * produces the candidate integer sizes. Each candidate is then turned into text through the
 * inherited tick formatter.
 */
package feature.market;

import java.util.List;
import java.util.Vector;

import jclient.Contract2;
import jclient.TopView;
import jclient.record.KeepAlivePreference;

import talnozo.MarketRules;
import talnozo.StepLadder;

import jutils.Quantity;

/**
 * Size display for cash quantities.
 */
public class CashQuantitySizeDisplay extends FxMkSizeDisplay {

    public CashQuantitySizeDisplay(Contract2 contract, TopView topView, KeepAlivePreference record) {
        super(contract, topView, record);
    }

    @Override
    // rounds the size down to a multiple of the contract's size increment
    public List<? extends Object> buildPriceLadder(Contract2 contract,
        MarketRules rules, Quantity size){
        int minimumDisplayDecimals = contract.getSizeRules().getIncrement().intValue();

        // With an increment of 100 and a size of 250, 250 / 100 = 2.5 floors to 2, giving 200.
        size = size.divide(minimumDisplayDecimals).floor().multiply(minimumDisplayDecimals);

        Vector<Integer> comboValues = rules.buildSizeValues(size.intValue(), new StepLadder(minimumDisplayDecimals),
                getGlobalConfig().getComboLimit(), false);
        
        
        // A round ladder replaces the first list with one rebuilt using the ladder's step.
        if (contract.hasRoundLadder()) {
            comboValues = rules.buildSizeValues(size.intValue(), new StepLadder(minimumDisplayDecimals),
                    getGlobalConfig().getComboLimit(), contract.getRules().getRoundLadder().getStep(), false);
        }
        Vector<String> list = new Vector<String>();
        for (Integer q : comboValues) {
            list.add(formatTicks(q));
        }
        
        return list;

    }

    @Override
    public String toString() {
        return "CashQuantitySizeDisplay for [" + this.getContext().getDisplayName() + "]";
    }
}
