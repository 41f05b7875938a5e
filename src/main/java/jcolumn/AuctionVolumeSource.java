/*
 * Supplies the auction-volume column's cell text by fetching the row's auction-volume record
 * through the owning column and formatting it for the requested format.
 */
package jcolumn;

import jclient.VolumeFormatType;
import jclient.VolumeRounding;
import jclient.TableRow;
import jclient.record.MarketDataRecord;
import jclient.record.MarketDataUnit;

class AuctionVolumeSource extends CellValueCalculator
{
	AuctionVolumeSource(SlbAuctionVolumeColumn column)
	{
		this.column = column;
	}

	final SlbAuctionVolumeColumn column;

	@Override
	protected String formatValue(final TableRow row, final VolumeFormatType format)
	{
		MarketDataRecord entry = column.getRecord(row, MarketDataUnit.AUCTION_VOLUME);
		// An empty record yields null rather than formatted text.
		return MarketDataRecord.isEmpty(entry) ? null : entry.format(format, VolumeRounding.DEFAULT);
	}
}
