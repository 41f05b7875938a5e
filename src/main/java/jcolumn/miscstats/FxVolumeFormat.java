/*
 * Formats an order row's average FX volume: it fetches the AVERAGE_VOLUME_FX record and the row's
 * contract, picks a price, and passes it with the format options to formatAverageFxVolume.
 */
package jcolumn.miscstats;

import jclient.Contract2;
import jclient.FormatOptions;
import jclient.OrderRow;
import jclient.VolumeFormatType;
import jclient.record.KeepAlivePreference;
import jclient.record.MarketDataRecord;
import jclient.record.MarketDataUnit;

import jcolumn.AbstractVolumeFormatter;

class FxVolumeFormat extends AbstractVolumeFormatter {
    final AverageFxVolumeColumn column;

    FxVolumeFormat( AverageFxVolumeColumn aavc) { super(); column = aavc; }

    @Override protected String format( OrderRow row, VolumeFormatType formatType) {
        String flag = AverageVolumeColumn.getGuardFlag();
        MarketDataRecord record = column.getRecord( row, MarketDataUnit.AVERAGE_VOLUME_FX);
        Contract2 contract = row.getContract();
        if ( flag != null && record == null) return null;
        FormatOptions options = getFormatOptions( column.getFormatMode(), row);
        // The record's own FX price is used only when the guard flag is set and
        // Contract2.hasRecordPrice accepts the contract. In every other case the price is the last
        // price of the contract quote's snapshot, taken with KeepAlivePreference.AS_IS and
        // converted to a double.
        double price = flag != null && Contract2.hasRecordPrice( contract) ? record.getFxPrice() : contract.getQuote().getSnapshot( KeepAlivePreference.AS_IS).getLastPrice().doubleValue();
        return record.formatAverageFxVolume( formatType, options, price);
    }
}
