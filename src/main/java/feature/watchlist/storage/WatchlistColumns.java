/*
 * Converts watchlist layouts between columns of ticker entries and a stored row model held in an
 * AggregationException, which can also be parsed from XML. fromQuoteMatrix and fromMainContent
 * flatten entries into StoredWatchlistRow objects, each tagged with its column. On the way they
 * drop trailing blank entries and truncate long text fields. toMetaColumns rebuilds columns of
 * TickerEntry objects from the rows. The entry's type number chooses which single row field
 * carries the content, and toTickerEntry reverses that choice field by field.
 */
package feature.watchlist.storage;

import feature.futureselector.FutureSelectorEntry;
import feature.fyi.lib.TextCodec;

import java.util.ArrayList;
import java.util.List;

import jclient.ArTickerEntry;
import jclient.TickerEntry;

import jalrorio.ConidExchangeComboKey;

import jfix.ComboLegs;

import belvalio.DNUnderlyingInfo;
import belvalio.MainContent;

import jutils.StringUtils;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import trader.qx.ArMetaColumnContent;
import trader.qx.MetaColumnContent;
import trader.qx.QuoteMatrixContent;

public class WatchlistColumns
{
	private static final Logger LOG = LogManager.getLogger(WatchlistColumns.class);
	/**
	 * These limits are compared with the length of TextCodec.encode output, not with the character
	 * count; see truncate.
	 */
	private static final int LARGE_FIELD_LIMIT = 100000;
	private static final int MEDIUM_FIELD_LIMIT = 10000;
	private static final int SMALL_FIELD_LIMIT = 1024;
	private final AggregationException model;
	/**
	 * 600000 ms is ten minutes.
	 */
	public static final int DEFAULT_TIMEOUT_MS = 600000;

	public AggregationException getModel()
	{
		return model;
	}

	/**
	 * Builds the model from stored XML; the private row-list constructor below serves the two
	 * factory methods instead.
	 */
	public WatchlistColumns(String xml)
	{
		this.model = AggregationException.parse(xml);
	}

	public static WatchlistColumns fromQuoteMatrix(QuoteMatrixContent content)
	{
		List<StoredWatchlistRow> rows = new ArrayList<>();
		if (content.getColumns() != null)
		{
			// Column position i becomes each row's column, and trailing blank entries of each
			// column are dropped first.
			for (int i = 0; i < content.getColumns().size(); i++)
			{
				List<TickerEntry> entries = content.getColumns().get(i).getEntries();
				addEntries(trimTrailingEntries(entries), rows, i);
			}
		}
		return new WatchlistColumns(rows);
	}

	public static WatchlistColumns fromMainContent(MainContent content)
	{
		List<StoredWatchlistRow> rows = new ArrayList<>();
		List<TickerEntry> entries = content.getEntries();
		if (entries != null)
		{
			// The whole list is trimmed of trailing blanks first, so the last bucket flushed after
			// the loop already ends in a non-blank entry and needs no trim.
			entries = trimTrailingEntries(content.getEntries());
			List<TickerEntry> bucket = new ArrayList<>(entries.size());
			int prevColIdx = 0;
			for (TickerEntry entry : entries)
			{
				// A null index counts as column 0. Only a rise in index flushes the bucket, so an
				// entry with a lower index than the one before joins the current bucket and takes
				// its column. For indices 0,0,1,1,2 there are flushes before the first 1 and
				// before the 2, then a final flush after the loop.
				int colIdx = entry.getColumnIndex() == null ? 0 : entry.getColumnIndex();
				if (colIdx > prevColIdx)
				{
					List<TickerEntry> adjustedBucket = trimTrailingEntries(bucket);
					// The view must be consumed here before bucket is cleared, because clearing
					// the backing list empties the view too.
					addEntries(adjustedBucket, rows, prevColIdx);
					// adjustedBucket is a subList view of bucket; bucket is cleared whole, so the
					// blank entries past the view are dropped along with the flushed entries.
					bucket.clear();
					prevColIdx = colIdx;
				}
				bucket.add(entry);
			}
			// Also flush trailing entries
			addEntries(bucket, rows, prevColIdx);
		}
		return new WatchlistColumns(rows);
	}

	private static void addEntries(List<TickerEntry> entries, List<StoredWatchlistRow> rows, int column)
	{
		for (TickerEntry entry : entries)
		{
			rows.add(toRow(entry, column));
		}
	}

	private WatchlistColumns(List<StoredWatchlistRow> rows)
	{
		model = new AggregationException();
		model.setRows(rows);
	}

	/**
	 * Walks back from the end past blank entries and returns a subList view, not a copy. An
	 * all-blank or empty list gives an empty view.
	 */
	private static List<TickerEntry> trimTrailingEntries(List<TickerEntry> entries)
	{
		int i = entries.size() - 1;
		while (i >= 0)
		{
			if (entries.get(i).isBlank())
			{
				i--;
			}
			else
			{
				break;
			}
		}
		return entries.subList(0, i + 1);
	}

	/**
	 * The column comes from a positive argument first, else from a positive index on the entry
	 * itself; otherwise none is set, which later reads as column 0. Text is first stored truncated
	 * to the large limit. The type checks then decide which field holds the content, and the first
	 * match returns.
	 */
	private static StoredWatchlistRow toRow(TickerEntry entry, int column)
	{
		StoredWatchlistRow row = new StoredWatchlistRow();
		if (column > 0)
		{
			row.setColumn(column);
		}
		else if (entry.getColumnIndex() != null && (int) entry.getColumnIndex() > 0)
		{
			row.setColumn(entry.getColumnIndex());
		}
		row.setText(truncate(entry.getText(), LARGE_FIELD_LIMIT));
		// Type 5 moves the text into the message under the medium limit and clears the text.
		if (entry.getType() == 5)
		{
			row.setMessage(truncate(entry.getText(), MEDIUM_FIELD_LIMIT));
			row.setText(null);
			return row;
		}
		if (entry.getType() == 9)
		{
			row.setPayload(entry.getPayload());
			return row;
		}
		if (entry.getType() == 10)
		{
			row.setFutureSelection(toSelectorModel(FutureSelectorEntry.parse(entry.getPayload())));
			return row;
		}
		// Type 7 keeps the full, untruncated text as raw text.
		if (entry.getType() == 7)
		{
			row.setRawText(entry.getText());
			row.setText(null);
			return row;
		}
		if (entry.getType() == 8)
		{
			row.setDetails(truncate(entry.getDetails(), SMALL_FIELD_LIMIT));
			return row;
		}
		if (entry.isBlank())
		{
			row.setMessage(StringUtils.BLANK);
			return row;
		}
		if (entry.hasSecondaryId())
		{
			row.setSecondaryId(entry.getSecondaryId());
		}
		// When the symbol key is empty, only the conid and exchange are stored. Otherwise the
		// symbol text and the trading fields are filled in.
		if (!StringUtils.isNotEmpty(entry.getSymbolKey()))
		{
			row.setConid(entry.getConid());
			row.setExchange(entry.getExchange());
			return row;
		}
		row.setSymbolText(entry.getSymbolText());
		return fillRow(entry, row);
	}

	/**
	 * Trading figures are written as Double.toString strings, and only for entries that are not
	 * derived. The combo key must be a ConidExchangeComboKey or the cast throws
	 * ClassCastException. Each leg id becomes a StoredComboLeg whose ratio and exchange are looked
	 * up by the id's string form, and an entry with no legs gets an empty list.
	 */
	public static StoredWatchlistRow fillRow(TickerEntry entry, StoredWatchlistRow row)
	{
		row.setExchange(entry.getExchange());
		if (!entry.isDerived())
		{
			row.setAmount(Double.toString(entry.getAmount()));
			row.setPrice(Double.toString(entry.getPrice()));
			row.setCost(Double.toString(entry.getCost()));
			if (entry.getUnderlyingInfo() != null)
			{
				row.setUnderlyingConid(Integer.toString(entry.getUnderlyingInfo().getConid()));
				row.setUnderlyingPrice(Double.toString(entry.getUnderlyingInfo().getPrice()));
				row.setUnderlyingDelta(Double.toString(entry.getUnderlyingInfo().getDelta()));
			}
		}
		ComboLegs inst = ((ConidExchangeComboKey) entry.getComboKey()).getLegs();
		List<StoredComboLeg> positions = new ArrayList<>();
		for (int exchangeId : inst.getLegIds())
		{
			StoredComboLeg pos = new StoredComboLeg();
			pos.setId(Integer.toString(exchangeId));
			pos.setRatio(inst.getRatio(String.valueOf(exchangeId)));
			pos.setExchange(inst.getExchange(String.valueOf(exchangeId)));
			positions.add(pos);
		}
		row.setComboLegs(positions);
		return row;
	}

	/**
	 * Returns null, or a value that already fits, unchanged. Otherwise a binary search finds the
	 * longest prefix whose encoded length fits, with minLen holding the longest fitting length
	 * found so far. Example: five characters of one encoded unit each with a limit of 3. m=2 tests
	 * 3 chars, which fit, so minLen=3; m=3 tests 4 chars, which fail, so maxLen1=2. The result has
	 * 3 characters.
	 */
	private static String truncate(String value, int maxLen)
	{
		if (value == null || TextCodec.encode(value).length() <= maxLen)
		{
			return value;
		}
		// binary search for the longest prefix whose encoded length fits into the limit
		int minLen = 0;
		int maxLen1 = value.length() - 1;// initial maximum length is with one char
										 // removed
		while (minLen <= maxLen1)
		{
			// The unsigned shift halves the sum without int overflow.
			int m = (minLen + maxLen1) >>> 1;
			int utf8len = TextCodec.encode(value.substring(0, m + 1)).length();
			if (utf8len <= maxLen)
			{
				minLen = m + 1;
			}
			else
			{
				maxLen1 = m - 1;
			}
		}
		if (minLen < value.length())
		{
			LOG.warn("Field length exceeds maximum allowed limit {} and will be trimmed. Orginal value:\n{}", maxLen,
					value);
		}
		return value.substring(0, minLen);
	}

	private static FinancialValue toSelectorModel(FutureSelectorEntry entry)
	{
		// The expiry is stored as a formatted date string, and toSelectorEntry parses it back.
		FinancialValue model = new FinancialValue();
		model.setSymbol(entry.getSymbol());
		model.setExpiry(StringUtils.formatDate(entry.getExpiry()));
		model.setExchange(entry.getExchange());
		model.setContinuous(entry.isContinuous());
		model.setCurrency(entry.getCurrency());
		model.setTradingClass(entry.getTradingClass());
		return model;
	}

	/**
	 * Reverses toRow, with the payload defaulting to a single space. The type checks run in a
	 * fixed order and a later match overwrites the type set by an earlier one, so a row with both
	 * a message and details ends as type 8 carrying the message text.
	 */
	private static TickerEntry toTickerEntry(StoredWatchlistRow row)
	{
		TickerEntry entry = new TickerEntry();
		entry.setPayload(" ");
		entry.setText(row.getText());
		if (row.getColumn() != null && row.getColumn() > 0)
		{
			entry.setColumnIndex(row.getColumn());
		}
		if (row.getConid() != null)
		{
			entry.setConid(row.getConid());
			entry.setExchange(row.getExchange());
		}
		if (row.getSecondaryId() != null)
		{
			entry.setSecondaryId(row.getSecondaryId());
		}
		if (StringUtils.isNotEmpty(row.getAmount()))
		{
			entry.setAmount(StringUtils.toDouble(row.getAmount()));
		}
		if (StringUtils.isNotEmpty(row.getPrice()))
		{
			entry.setPrice(StringUtils.toDouble(row.getPrice()));
		}
		if (StringUtils.isNotEmpty(row.getCost()))
		{
			entry.setCost(StringUtils.toDouble(row.getCost()));
		}
		if (row.getFutureSelection() != null)
		{
			entry.setType(10);
			entry.setPayload(toSelectorEntry(row.getFutureSelection()).serialize());
		}
		if (row.getRawText() != null)
		{
			entry.setType(7);
			entry.setText(row.getRawText());
		}
		if (row.getMessage() != null)
		{
			entry.setType(5);
			entry.setText(row.getMessage());
		}
		// Underlying info is rebuilt only when price, conid and delta are all non-empty, and the
		// conid is parsed with Integer.parseInt.
		if (StringUtils.isNotEmpty(row.getUnderlyingPrice()) && StringUtils.isNotEmpty(row.getUnderlyingConid()))
		{
			if (StringUtils.isNotEmpty(row.getUnderlyingDelta()))
			{
				DNUnderlyingInfo info = new DNUnderlyingInfo();
				info.setPrice(StringUtils.toDouble(row.getUnderlyingPrice()));
				info.setDelta(StringUtils.toDouble(row.getUnderlyingDelta()));
				info.setConid(Integer.parseInt(row.getUnderlyingConid()));
				entry.setUnderlyingInfo(info);
			}
		}
		if (row.getGroup() != null)
		{
			entry.setGroup(row.getGroup());
		}
		// Rows with combo legs get the joined leg string, the row's exchange and an upper bound of
		// Double.MAX_VALUE.
		if (row.getComboLegs() != null)
		{
			entry.setComboLegs(joinPairs(row.getComboLegs()));
			entry.setExchange(row.getExchange());
			entry.setUpperBound(Double.MAX_VALUE);
		}
		if (row.getPayload() != null)
		{
			entry.setType(9);
			entry.setPayload(row.getPayload());
		}
		if (row.getDetails() != null)
		{
			entry.setType(8);
			entry.setDetails(row.getDetails());
		}
		if (row.getSymbolText() != null)
		{
			entry.setSymbolText(row.getSymbolText());
		}
		return entry;
	}

	private static FutureSelectorEntry toSelectorEntry(FinancialValue model)
	{
		// A null continuous flag maps to false.
		return new FutureSelectorEntry(model.getSymbol(), StringUtils.parseDate(model.getExpiry()),
				model.getTradingClass(), model.getExchange(), model.getCurrency(),
				model.getContinuous() == Boolean.TRUE);
	}

	/**
	 * Joins legs as id/ratio, adding /exchange only when an exchange is set, with commas between
	 * legs. Leg 101 with exchange X and leg 202 without one give 101/r1/X,202/r2, where r1 and r2
	 * are their ratios.
	 */
	private static String joinPairs(List<StoredComboLeg> positions)
	{
		StringBuilder ids = new StringBuilder();
		for (StoredComboLeg pair : positions)
		{
			if (ids.length() > 0)
			{
				ids.append(",");
			}
			ids.append(pair.getId());
			ids.append("/");
			ids.append(pair.getRatio());
			if (StringUtils.isNotEmpty(pair.getExchange()))
			{
				ids.append("/");
				ids.append(pair.getExchange());
			}
		}
		return ids.toString();
	}

	/**
	 * Rows are added in stored order to the column given by their index, with null meaning 0.
	 * Missing columns up to that index are created empty, so a first row in column 2 creates
	 * columns 0, 1 and 2.
	 */
	public ArMetaColumnContent toMetaColumns()
	{
		ArMetaColumnContent content = new ArMetaColumnContent();
		for (StoredWatchlistRow row : model.getRows())
		{
			int column = row.getColumn() == null ? 0 : row.getColumn();
			if (column >= content.size())
			{
				for (int i = content.size(); i <= column; i++)
				{
					MetaColumnContent col = new MetaColumnContent();
					col.setEntries(new ArTickerEntry());
					content.add(col);
				}
			}
			MetaColumnContent col = content.get(column);
			col.getEntries().add(toTickerEntry(row));
		}
		return content;
	}

}
