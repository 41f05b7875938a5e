/*
 * A volume column for the 3-minute short-term period that hands period-specific pieces to its
 * abstract base. getRank supplies the record's raw 3-minute volume, formatVolume its text, and
 * getMarketDataUnits and getMarketDataUnit the single market data unit the column reads. The
 * period key "3" is shared by initialize and getDisplayName, so the layout and header refer to the
 * same period.
 */
package jcolumn;

import java.util.List;

import jclient.ClientContext;
import jclient.VolumeDisplayMode;
import jclient.VolumeFormatType;
import jclient.record.MarketDataUnit;
import jclient.record.MarketRecord;

/**
 * 列，展示3分钟市场成交量
 */
public class ShortTermVolume3MinutesColumn extends AbstractShortTermVolumeColumn {
	
	private static final String PERIOD_KEY = "3";
	
	@Override
	protected int getRank(final MarketRecord record) {
		return record.getShortTermVolume3Minutes();
	}
	
	@Override
	protected String formatVolume(final MarketRecord record, final VolumeFormatType volumeFormatType, final VolumeDisplayMode mode) {
		return record.formatShortTermVolume3Minutes(volumeFormatType, mode);
	}
	
	/**
	 * Built once and shared by every instance. It holds the same single unit that
	 * getMarketDataUnit returns.
	 */
	private static final List<MarketDataUnit> units = toUnitList(new MarketDataUnit[] { MarketDataUnit.SHORT_TERM_VOLUME_3_MINUTES });
	
	@Override
	public List<MarketDataUnit> getMarketDataUnits() {
		return units;
	}
	
	@Override
	protected MarketDataUnit getMarketDataUnit() {
		return MarketDataUnit.SHORT_TERM_VOLUME_3_MINUTES;
	}
	
	/**
	 * Column 167 with key 1289; the 5- and 10-minute columns use 168/1290 and 169/1291.
	 */
	public ShortTermVolume3MinutesColumn() {
		super(167, 1289, ColumnSpec.VOLUME);
	}
	
	/**
	 * The accessibleKey argument is not used; the layout is keyed by the period instead.
	 */
	@Override
	public void initialize(final ClientContext clientContext, final Layout checker, final int accessibleKey) {
		this.initLayout(clientContext, checker, PERIOD_KEY);
	}
	
	@Override
	public String getDisplayName() {
		return this.getHeader(PERIOD_KEY);
	}
	
}
