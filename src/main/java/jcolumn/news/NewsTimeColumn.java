/*
 * Shows the time of the latest news for each row's instrument, read from NewsStore, and sorts rows
 * with one shared NewsTimeComparator instead of by the displayed value.
 */
package jcolumn.news;

import java.util.Comparator;

import jclient.ClientContext;
import jclient.Instrument2;
import jclient.TableRow;

import jcolumn.Layout;
import jcolumn.sort.SortContext;

import ji18n.Language;

import jtable.basic.IColumn.CellDelayDataNotifyRule;

import feature.rss.NewsStore;

import trader.common.tag.Tags;
import jtable.basic.IColumn;

public class NewsTimeColumn extends AbstractNewsColumn
{
	/**
	 * One comparator instance is reused for every sort context.
	 */
	private static final Comparator<TableRow> timeComparator = new NewsTimeComparator();

    @Override
    public CellDelayDataNotifyRule getDelayNotifyRule(final Object obj)
    {
        return CellDelayDataNotifyRule.DO_NOT_NOTIFY;
    }
    
	public NewsTimeColumn()
    {
        super(368, 1050);

        m_alignment = 2;
        m_width = 60;
    }

    @Override
    public void initialize(ClientContext context, Layout layout, int index)
    {
        // Always initializes with 368, the same id given to the constructor, whatever index is
        // passed; the header and tooltip identifier fields are then assigned directly.
        super.initialize(context, layout, 368);
        
        headerText = Tags.NEWS_TIME_HEADER.getValue();
        identifier = Language.translate("Column_Tip_News_Time");
    }

    @Override
    public final Object extractValue(TableRow row)
    {
		Instrument2 instrument = row.getInstrument();
		// Under the switch a row without an instrument shows a null value.
		if (AbstractNewsColumn.getFlags() != null && instrument == null)
		{
		    return null;
		}

    	return NewsStore.getNewsTime(instrument);
    }
    
    @Override
    public Comparator<TableRow> comparatorFor(SortContext sortContext)
    {
    	return timeComparator;
    }
}
