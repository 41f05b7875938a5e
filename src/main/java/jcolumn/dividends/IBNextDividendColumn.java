/*
 * Shows a next-dividend amount for each order row, read from the row's page cache. Option exercise
 * orders get different treatment when their CCP dividend is below the cached one, or when the
 * order carries a dividend note or flag: the cell then shows the order's own amount followed by
 * asterisk marks, and the tooltip adds the note and flag messages. getValue and getTooltip both
 * decide this through isDividendMismatch, which calls shouldFlagDividend. shouldFlagDividend also
 * logs cases where the CCP dividend exceeds the cached one, skipping repeats and stopping after a
 * fixed count. buildDividendLabel and extractHtmlBody merge HTML fragments into one tooltip.
 */
package jcolumn.dividends;

import feature.company.fundamentals.ui.PriceFormat;
import feature.optionexercise.instruction.OptionExerciseBehavior;

import torlerel.PageCache;

import java.awt.event.MouseEvent;
import java.io.Serializable;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.table.TableCellRenderer;

import jclient.AppContext;
import jclient.OrderRow;
import jclient.record.MarketDataUnit;

import jcolumn.AbstractDividendColumn;
import jcolumn.Layout;
import jcolumn.PriceTextRenderer;

import jtable.basic.IColumn.CellDelayDataNotifyRule;
import jtable.basic.CellContext;

import jutils.StringJoiner2;
import jutils.StringUtils;

import trader.common.tag.Tags;
import jtable.basic.IColumn;

/**
 * Column showing the next dividend amount.
 */
public class IBNextDividendColumn extends TorleRelDividendColumn
{

	/** Mark shown when the dividend has a note */
	private static final String ASTERISK_MARK = "*";

	/** Mark shown when the dividend is flagged */
	private static final String DOUBLE_ASTERISK_MARK = "**";
	
	private static final List<MarketDataUnit> MARKET_DATA_UNITS = toUnitList(MarketDataUnit.IB_NEXT_DIVIDEND);
    
	/**
	 * A single renderer instance is shared by the cells of every IBNextDividendColumn, since it is
	 * held in a static field.
	 */
	private static final TableCellRenderer DIVIDENDS_RENDERER = new IBNextDividendColumn.DividendsTextRenderer();
    
	/**
	 * Once loggedWarnings holds this many distinct hashes, logDividendMismatch logs nothing more
	 * for the life of the class.
	 */
	private static int MAX_LOGGED_WARNINGS = 10;
	
	/**
	 * Created on first use by logDividendMismatch and shared by all instances; holds hashes of the
	 * value tuples already logged.
	 */
	private static Set<Integer> loggedWarnings;

	@Override
	public int getDataType() { return 4; }

	@Override
	public CellDelayDataNotifyRule getCellDelayDataNotifyRule(Object row)
	{
		return CellDelayDataNotifyRule.DO_NOT_NOTIFY;
	}

	public IBNextDividendColumn()
	{
		super(482, 1225);
		setPreferredWidth(38);
	}

	@Override public void initialize(AppContext app, Layout layout, int index)
	{
	    super.initialize(app, layout, index);
	    setDescription(Tags.NEXT_DIVIDEND_DESCRIPTION.getText());
	}

	@Override public Object getValue(OrderRow row)
	{
		PageCache data = getData(row);
		// The mismatch branch takes precedence, so the cell shows the order's CCP dividend rather
		// than the cached one.
		if (isDividendMismatch(row, data))
		{
			boolean flagDividend;
			boolean noteDividend;
			flagDividend = hasDividendFlag(row);
			noteDividend = hasDividendNote(row);
			// A note is marked with one asterisk, a flag with two
			String markDividend;
			// With both note and flag the mark is "* **", with a note only "*", with a flag only
			// "**"; it is empty when the mismatch comes only from a lower CCP dividend.
			if(flagDividend && noteDividend) markDividend = ASTERISK_MARK + " " + DOUBLE_ASTERISK_MARK;
			else if(noteDividend) markDividend = ASTERISK_MARK;
			else markDividend = flagDividend ? DOUBLE_ASTERISK_MARK : "";
			
			String amount = formatAmount(row);
			return StringJoiner2.concat(amount, markDividend);
		}

		// Reached for non-exercise orders and for exercise orders without a mismatch; an empty
		// cache gives an empty cell.
		if (PageCache.isEmpty(data))
		{
			return null;
		}
		return PriceFormat.format(data.getDividend());
	}

	@Override
	public String getTooltip(CellContext cellContext, Object value, MouseEvent event)
	{
	    // The value argument is the row itself and is cast to OrderRow throughout.
	    PageCache data = getData((OrderRow) value);
	    String result = AbstractDividendColumn.getDividendTooltip((OrderRow) value, event);

        // Without a mismatch the shared dividend tooltip is returned unchanged.
        if (!isDividendMismatch((OrderRow) value, data))
        {
            return result;
        }
        
        // The label is null when the mismatch comes only from a lower CCP dividend, because
        // neither note nor flag is set.
        String label = buildDividendLabel(hasDividendNote((OrderRow) value), hasDividendFlag((OrderRow) value), formatAmount(value));
        if (StringUtils.isNotEmpty(label) && StringUtils.isNotEmpty(result))
        {
            // Both texts are present, so their bodies are merged into one HTML block, with the
            // label first and a blank line between them.
            return StringJoiner2.concat("<html>", extractHtmlBody(label), "<br>", "<br>", extractHtmlBody(result), "</html>");
        }
        // Otherwise the label replaces the shared tooltip when non-empty; if it is empty, the
        // shared tooltip is returned as is.
        if (StringUtils.isNotEmpty(label))
        {
            result = label;
        }
        return result;
	}

    /**
     * Builds tooltip text from the note and flag messages. The note message is formatted with the
     * amount and the account currency, wrapped at width 110, and its highlight phrase is enclosed
     * in strong tags. The flag message gets the same wrapping and highlighting. Two labels are
     * joined inside one HTML block; a single label is returned with its own wrapping; no note and
     * no flag gives null.
     */
    public static String buildDividendLabel(boolean hasDivNote, boolean hasDivFlag, String amount)
    {
        String dividendNoteLabel = null;
        String dividendFlagLabel = null;

        if (hasDivNote)
        {
            String mesg = StringUtils.wrap(Tags.DIVIDEND_NOTE_MESSAGE.format(new String[] { amount, app().getAccountSettings().getCurrency() }), 110, false);

            String markedBoldHoverMessage = Tags.DIVIDEND_NOTE_HIGHLIGHT.getText();
            dividendNoteLabel = mesg.replace(markedBoldHoverMessage,
                    StringJoiner2.concat("<strong>", markedBoldHoverMessage, "</strong>"));
        }

        if (hasDivFlag)
        {
            String mesg = StringUtils.wrap(Tags.DIVIDEND_FLAG_MESSAGE.getText(), 110, false);
            String markedBoldHoverMessage = Tags.DIVIDEND_FLAG_HIGHLIGHT.getText();

            dividendFlagLabel = mesg.replace(markedBoldHoverMessage,
                    StringJoiner2.concat("<strong>", markedBoldHoverMessage, "</strong>"));
        }

        String total = null;
        // Outer html tags are stripped from each label first, so the result does not nest html
        // documents.
        if (StringUtils.isNotEmpty(dividendNoteLabel) && StringUtils.isNotEmpty(dividendFlagLabel))
        {
            String body = extractHtmlBody(dividendNoteLabel) + "<br>"
                    + extractHtmlBody(dividendFlagLabel);
            total = StringJoiner2.concat("<html>", body, "</html>");
        }
        else if (StringUtils.isEmpty(dividendNoteLabel) && StringUtils.isNotEmpty(dividendFlagLabel))
        {
            total = dividendFlagLabel;
        }
        else if (StringUtils.isNotEmpty(dividendNoteLabel) && StringUtils.isEmpty(dividendFlagLabel))
        {
            total = dividendNoteLabel;
        }
        return total;
    }
	
	@Override public TableCellRenderer getRenderer(CellContext cellContext)
	{
	    return DIVIDENDS_RENDERER;
	}
	
	@Override
	public String getHeaderName()
	{
		// A compact layout uses the short name; a null layout falls back to the inherited name.
		return (getLayout() != null && getLayout().isCompact()) 
				? Tags.NEXT_DIVIDEND_SHORT_NAME.getText() 
				: super.getHeaderName();
	}

	@Override
	public String getHeaderTooltip(CellContext cellContext) {
		// The tag is set before delegating, because the inherited method builds the tooltip from
		// it.
		setHeaderTooltipTag(Tags.NEXT_DIVIDEND_TOOLTIP);
		return super.getHeaderTooltip(cellContext);
	}

	@Override
	public List<MarketDataUnit> getMarketDataUnits()
	{
	    return MARKET_DATA_UNITS;
	}
	
	@Override
	protected double getSortValue(OrderRow or)
	{
		PageCache data = getData(or);
		// Rows without cached data get Double.MAX_VALUE, so they sort after all real dividends in
		// ascending order. Sorting always uses the cached dividend, even where the cell shows the
		// CCP amount.
		return data == null ?
			Double.MAX_VALUE :
			data.getDividend();
	}
	
	/*************************************************************************************************/
	/*                                STATIC FUNCTIONS                                               */
	/*************************************************************************************************/

	public static String formatAmount(Object value)
	{
		// Requires an OrderRow whose order is an OptionExerciseBehavior with a non-null CCP
		// dividend. The mismatch check guarantees this before getValue and getTooltip call it.
		OptionExerciseBehavior or = (OptionExerciseBehavior)((OrderRow)value).getOrder();
		return PriceFormat.format(or.getCcpDividend().doubleValue());
	}

	public static boolean isDividendMismatch(OrderRow row, PageCache data)
	{
		// shouldFlagDividend reads data.getDividend(), so it is called only after
		// PageCache.isEmpty has reported data non-empty.
		boolean mismatch =
			(row.getOrder() instanceof OptionExerciseBehavior)
				&& !PageCache.isEmpty(data);

		if (mismatch)
		{
			OptionExerciseBehavior o = (OptionExerciseBehavior) row.getOrder();
			mismatch = shouldFlagDividend(o.getCcpDividend(), o.hasDividendNote(),
				o.hasDividendFlag(), o.getConid(), data);
		}
		return mismatch;
	}
	
	public static boolean hasDividendFlag(OrderRow row)
	{
		// Gives false for orders that are not exercise orders.
		return row.getOrder() instanceof OptionExerciseBehavior &&
				((OptionExerciseBehavior)row.getOrder()).hasDividendFlag();
	}
	
	public static boolean hasDividendNote(OrderRow row)
	{
		return row.getOrder() instanceof OptionExerciseBehavior &&
				((OptionExerciseBehavior)row.getOrder()).hasDividendNote();
	}

	/** Whether the clearing house noted its dividend for the row's exercise order as an estimate. */
	public static boolean isConservative(jclient.TableRow row)
	{
		// A row that is not an OrderRow gives false; otherwise this reports the order's dividend
		// note.
		return row instanceof OrderRow && hasDividendNote((OrderRow) row);
	}

	/** Whether the clearing house flagged its dividend for the row's exercise order as not final. */
	public static boolean conservativeDividend(jclient.TableRow row)
	{
		// A row that is not an OrderRow gives false; otherwise this reports the order's dividend
		// flag.
		return row instanceof OrderRow && hasDividendFlag((OrderRow) row);
	}

	/** The dividend caution of an exercise suggestion: the note and flag messages for the amount, as buildDividendLabel gives them. */
	public static String cautionText(boolean hasDivNote, boolean hasDivFlag, String amount)
	{
		return buildDividendLabel(hasDivNote, hasDivFlag, amount);
	}

	/**
	 * Returns true when the CCP dividend is below the cached one, or when it is equal or higher
	 * and a note or flag is set. Worked cases: a null CCP dividend gives false; 0.40 against 0.50
	 * gives true; 0.60 against 0.50 logs a warning, then gives true only with a note or flag.
	 */
	public static boolean shouldFlagDividend(Double ccpDividend, boolean divNote, boolean divFlag, int conid, PageCache data)
	{
		if(ccpDividend != null && ccpDividend > data.getDividend())
		{
			logDividendMismatch(ccpDividend.doubleValue(), data.getDividend(), conid, divNote);
		}
		
		return ccpDividend == null ?
				false : ccpDividend.doubleValue() < data.getDividend() ?
					true : divNote ?
						true : divFlag ? 
							true :
							false;
	}

	private static void logDividendMismatch(final double ccpDiv, final double ourDiv, final int conid, final boolean flag)
	{
		// The hash identifies the tuple, so the same mismatch, met again on each evaluation, is
		// logged once. The "flag" value is the divNote argument.
		int hash = StringUtils.hash(new Serializable[] { ccpDiv, ourDiv, conid, flag });
		if(loggedWarnings == null)
		{
			loggedWarnings = new HashSet<Integer>();
		}

		if(loggedWarnings.size() >= MAX_LOGGED_WARNINGS || loggedWarnings.contains(hash))
		{
			return;
		}			
		
		loggedWarnings.add(Integer.valueOf(hash));
		final StringBuilder sb = new StringBuilder();
		sb.append("Warning: CCP dividend are greater then our dividend");
		sb.append(". CCP div: ").append(ccpDiv);
		sb.append(" our div: ").append(ourDiv);
		sb.append(" flag: ").append(flag);
		sb.append(" conid: ").append(conid);

		StringUtils.warn(sb.toString());
	}

	/** 
	 * Extracts content from HTML block element
	 * 
	 * @param htmlText
	 * @return extracted body of HTML block element or full text, if opening or closing tag not found
	 */
	private static String extractHtmlBody(String htmlText)
	{
		final String HTML_OPEN_TAG = "<html>";
		final String HTML_CLOSE_TAG = "</html>";
		// Both tags are found at their first occurrence. For "<html>a<br>b</html>" the result is
		// "a<br>b"; text lacking either tag comes back whole.
		int htmlCloseTagIndex = htmlText.indexOf(HTML_CLOSE_TAG);
		int htmlOpenTagIndex = htmlText.indexOf(HTML_OPEN_TAG);
				
		if (htmlCloseTagIndex == -1 || htmlOpenTagIndex == -1) return htmlText;
		int htmlBodyStartIndex = htmlOpenTagIndex + HTML_OPEN_TAG.length();
		return htmlText.substring(htmlBodyStartIndex, htmlCloseTagIndex); 
	}

	private static class DividendsTextRenderer extends PriceTextRenderer
	{
		@Override
		public void setText(String text)
		{
			// Null text gives -1. The count is passed to digitCount before the text is set.
			int digits = text == null ? -1 : calculateDigitCount(text);
			digitCount(digits);
			super.setText(text);
		}

		/** Number of characters between the decimal point and the first mark, or -1 */
		private static int calculateDigitCount(String text)
		{
			int numbersSeparator = text.indexOf('.');
			int dividendType = text.indexOf(ASTERISK_MARK);
			// Text without a mark, such as a plain cached amount, gives -1.
			if(dividendType < 0)
			{
				return -1;
			}
			else if(numbersSeparator < 0)
			{
				return -1;
			}
			else if(dividendType <= numbersSeparator)
			{
				return -1;
			}
			else
			{
				// For "1.25*" the point is at index 1 and the mark at index 4, giving 3.
				return dividendType - numbersSeparator;
			}
		}
	}
}
