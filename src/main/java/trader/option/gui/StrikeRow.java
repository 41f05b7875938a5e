package trader.option.gui;

import jclient.Contract2;

import jtable.row.BaseRowTable;

import trader.option.data.OptionDataRow;

/**
 * The strike header row of an option series table: the strike's contract, the ratio of the series
 * it heads (shown as a hint such as "(1:2)") and whether the strike is active.
 */
public class StrikeRow extends OptionDataRow {

    private final int ratio;
    private volatile boolean active;

    public StrikeRow(Contract2 contract, BaseRowTable model, int ratio, boolean active) {
        super(contract, model);
        this.ratio = ratio;
        this.active = active;
    }

    public int getRatio() {
        return ratio;
    }

    /** Whether the row's strike is active; active strikes are drawn with the active icon. */
    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }
}
