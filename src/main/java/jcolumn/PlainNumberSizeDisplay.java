package jcolumn;

import jclient.Contract2;
import jclient.TopView;
import jclient.record.KeepAlivePreference;

import feature.market.NormalSizeDisplay;

/**
 * The size display of plain number combos: sizes of no particular contract, shown as whole
 * numbers the way ordinary share sizes are.
 */
class PlainNumberSizeDisplay extends NormalSizeDisplay {

    PlainNumberSizeDisplay() {
        super(Contract2.EMPTY, TopView.REGULAR, KeepAlivePreference.AS_IS);
    }
}
