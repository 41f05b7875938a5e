package jclient.page;

import feature.slb.LotHolding;

import jclient.TableRow;

/**
 * A row under a position row that shows one lot the position is held in.
 */
public class LotRow extends TableRow {

    private final LotHolding lot;

    public LotRow( TableRow position, LotHolding lot) {
        super( LOT_ROW);
        this.lot = lot;
        setContract( position.getContract());
        setAccount( position.getAccountCode());
    }

    /** The lot this row shows. */
    public LotHolding getLotRecord() {
        return lot;
    }
}
