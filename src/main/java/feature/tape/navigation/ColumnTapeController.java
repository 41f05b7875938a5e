package feature.tape.navigation;

import feature.mdbuttons.MdButtonsView;

import jclient.Contract2;
import jclient.InstrumentState;
import jclient.record.MarketRecord;

/**
 * The controller of a column tape navigator: the contract whose trades the tape collects, the
 * record the tape follows, and the market data buttons shown while the contract's data are not
 * available.
 */
class ColumnTapeController {
    final ColumnTapeNavigator source;
    private final MdButtonsView buttons;
    private final Contract2 contract;
    private final MarketRecord record;

    ColumnTapeController(ColumnTapeNavigator source, MdButtonsView buttons, Contract2 contract) {
        this.source = source;
        this.buttons = buttons;
        this.contract = contract;
        this.record = new MarketRecord(contract);
    }

    Contract2 getContract() {
        return contract;
    }

    /** The live market data the tape's trades are taken from. */
    InstrumentState getMarketData() {
        return contract.getMarketData();
    }

    /** The record of the contract the tape follows. */
    MarketRecord getRecord() {
        return record;
    }

    MdButtonsView getButtons() {
        return buttons;
    }

    /** Releases the market data buttons. */
    void destroy() {
        buttons.destroy();
    }
}
