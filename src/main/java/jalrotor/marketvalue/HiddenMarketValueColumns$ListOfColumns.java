package jalrotor.marketvalue;

import jtable.basic.ColumnLayout2;

/** The columns taken out of a market value layout, in the order they were hidden. */
class HiddenMarketValueColumns$ListOfColumns extends ColumnLayout2 {

    private static final long serialVersionUID = 1L;

    /** The owner may be null: the list is its own. */
    HiddenMarketValueColumns$ListOfColumns(HiddenMarketValueColumns owner) {
        super();
    }
}
