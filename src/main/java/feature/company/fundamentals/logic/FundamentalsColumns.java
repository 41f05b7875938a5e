/*
 * Builds the grid of tagged items shown as a contract's fundamentals by walking a fixed two-row
 * table of ColumnSpec formatters. Each spec turns the contract into a string, and a null result is
 * replaced by an empty tag. The formatters in this package reach the contract's cached instrument
 * record through lookupRecord and its dividend schedule figures through getScheduleAmount, both
 * defined here. Selector settings and the compact flag are read from the ClientContext singleton
 * on every call, so a settings change shows on the next build.
 */
package feature.company.fundamentals.logic;

import feature.description.TagItem;

import feature.dividends.DerivedSchedule;

import feature.selector.SelectorCategory;
import feature.selector.SelectorKind;

import jclient.ClientContext;
import jclient.Contract2;
import jclient.InstrumentState;
import jclient.record.KeepAlivePreference;

import trader.common.tag.Tag;
import trader.common.tag.Tags;

public class FundamentalsColumns {
	
	private static ClientContext getSettings() {
		return ClientContext.getInstance();
	}
	
	/**
	 * One shared instance per formatter; the formatters shown keep no per-call state, so each
	 * instance serves every contract.
	 */
	private static final ColumnSpec marketCapField = new MarketCapFormatter();
	
	private static final ColumnSpec sharesField = new SharesFormatter();
	
	private static final ColumnSpec changeField = new ChangeFormatter();
	
	private static final ColumnSpec dividendField = new DividendFormatter();
	
	private static final ColumnSpec currencyField = new CurrencyFormatter();
	
	private static final ColumnSpec sizeField = new SizeFormatter();
	
	private static final ColumnSpec lotSizeField = new LotSizeFormatter();
	
	private static final ColumnSpec rangeField = new RangeFormatter();
	
	private static final ColumnSpec tickRangeField = new TickRangeFormatter();
	
	private static final ColumnSpec priceField = new PriceFormatter();
	
	private static final ColumnSpec yieldField = new YieldFormatter();
	
	/**
	 * The order here fixes the layout of the array buildDescriptions returns: row 0 holds seven
	 * items and row 1 holds four.
	 */
	private static final ColumnSpec[][] columnTable = new ColumnSpec[][] {
			{ 
				marketCapField,
				sharesField,
				changeField,
				dividendField,
				currencyField,
				sizeField,
				lotSizeField
			},
			{ 
				rangeField, 
				tickRangeField,
				priceField, 
				yieldField 
			} 
	};
	
	private static InstrumentState getRecord(Contract2 contract) {
		return contract.getRecordCache().getRecord(
				KeepAlivePreference.CACHE_IS_OK);
	}
	
	/**
	 * Returns the schedule's yield when lower is true and its amount otherwise. Double.MAX_VALUE
	 * is the "no value" sentinel callers compare against, used when the contract's filter rejects
	 * it or no schedule exists.
	 */
	private static double getScheduleValue(Contract2 contract, boolean lower) {
		if (contract.getFilter().accepts(contract)) {
			DerivedSchedule schedule = ClientContext.getInstance().getDividendSchedules().getSchedule(contract);
			if (schedule != null)
				return lower ? schedule.getYield() : schedule.getAmount();
		}
		return Double.MAX_VALUE;
	}
	
	public static TagItem[][] buildDescriptions(Contract2 contract) {
		// Each row is sized from its own table row, so the result is jagged like columnTable.
		TagItem[][] desc = new TagItem[columnTable.length][];
		for (int row = 0; row < columnTable.length; row++) {
			desc[row] = new TagItem[columnTable[row].length];
			for (int col = 0; col < columnTable[row].length; col++) {
				SelectorKind field = columnTable[row][col].getSelector();
				// A spec whose selector is not DEFAULT and is disabled in the settings is skipped.
				// Its slot stays null, so callers must allow null entries.
				if (field != SelectorCategory.DEFAULT && !getSettings().getSelectorSettings().isEnabled(field))
					continue;

				String value = null;
				// For Contract2.NONE no formatter runs, and every item that is kept gets the empty
				// tag.
				if (contract != Contract2.NONE)
					value = columnTable[row][col].getText(contract);
				// The item holds either the formatted String or an empty Tag; the Object casts
				// give both branches of the conditional one type.
				TagItem item = new TagItem(columnTable[row][col].getTag(), value != null ? (Object) value : (Object) getEmptyTag());
				desc[row][col] = item;
			}
		}
		return desc;
	}
	
	private static Tag getEmptyTag() {
		return getSettings().isCompact() ? Tags.EMPTY_COMPACT : Tags.EMPTY;
	}

	static InstrumentState lookupRecord(Contract2 contract) {
		return getRecord(contract);
	}

	static double getScheduleAmount(Contract2 contract, boolean lower) {
		return getScheduleValue(contract, lower);
	}
	
}
