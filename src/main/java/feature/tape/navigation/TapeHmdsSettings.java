package feature.tape.navigation;

import jclient.Contract2;
import jclient.record.MarketRecord;

import solleza.settings.HmdsSettings;
import solleza.update.ParentPredicate;

/** The historical data settings of a tape: its record's contract, from its data source, all hours. */
final class TapeHmdsSettings {

    private TapeHmdsSettings() {
    }

    static HmdsSettings of(MarketRecord record) {
        Contract2 contract = record == null ? null : record.getContract();
        return new HmdsSettings(contract, new ParentPredicate().sourceOf(contract), false);
    }
}
