package trader.option.gui;

import jclient.Contract2;

import jtable.row.BaseRowTable;

import trader.option.data.OptionDataRow;

/**
 * A row of a chain table that shows a strategy, a combination of options, rather than a single
 * option; its contract is the strategy's combo.
 */
public class StrategyRow extends OptionDataRow {

    public StrategyRow(Contract2 combo, BaseRowTable model) {
        super(combo, model);
    }

    /** Whether the row's contract is the combo of a strategy. */
    public boolean isStrategy() {
        return getContract() != null && getContract().isCombo();
    }
}
