/*
 * Shows the latest news headline for each row's instrument through one shared NewsTitleRenderer
 * and limits the symbol width to a default of 30. The tooltip shows a no-news tip when the
 * instrument's observer is absent or has no news set. Label rendering lets NewsStore style the
 * text and choose a font for the instrument.
 */
package jcolumn.news;

import feature.rss.NewsStore;
import feature.rss.NewsObserver;

import java.awt.Component;
import java.awt.event.MouseEvent;

import javax.swing.table.TableCellRenderer;

import jclient.ClientContext;
import jclient.Instrument2;
import jclient.TableRow;

import jcolumn.Layout;

import ji18n.Language;

import jtable.basic.IColumn.CellDelayDataNotifyRule;
import jtable.basic.CellContext;

import trader.common.tag.Tags;
import jtable.basic.IColumn;

public class NewsTitleColumn extends AbstractNewsColumn
{
    /**
     * Public and static, so every instance and any other class share this one renderer.
     */
    public static final TableCellRenderer titleRenderer = new NewsTitleRenderer();
	
    private static final int titleLimit = 30;
    
    @Override
    public TableCellRenderer getRendererFor(CellContext context)
    {
        return titleRenderer;
    }
    
    @Override
    public CellDelayDataNotifyRule getDelayNotifyRule(final Object obj)
    {
        return CellDelayDataNotifyRule.DO_NOT_NOTIFY;
    }

	public NewsTitleColumn()
    {
        super(369, 1060);

        m_alignment = 10;
        m_width = 110;
    }

    @Override
    public void initialize(ClientContext context, Layout layout, int index)
    {
        // Always initializes with 369, the same id given to the constructor, whatever index is
        // passed.
        super.initialize(context, layout, 369);
        
        headerText = Tags.NEWS_TITLE_HEADER.getValue();
        identifier = Language.translate("Column_Tip_News_Title");

        // Under the switch a positive width that is already set is kept; in every other case the
        // width becomes titleLimit, which is 30.
        if (AbstractNewsColumn.getFlags() != null && getMaxSymbolWidth() > 0)
        {
            return;
        }
        setMaxSymbolWidth(titleLimit);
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

    	return NewsStore.getNewsHeadline(instrument);
    }

    @Override
    public String getToolTipText(CellContext context, Object obj, MouseEvent event)
    {
    	final Instrument2 instrument = ((TableRow)obj).getInstrument();
		NewsObserver news = (AbstractNewsColumn.getFlags() != null ? (instrument == null ? null : instrument.getContract().getNewsObserver()) : instrument.getContract().getNewsObserver());

        // Rows without an instrument fall through to the inherited tooltip.
        if (instrument != null)
        {
            if (AbstractNewsColumn.getFlags() != null && news == null)
            {
                return Tags.NO_NEWS_TIP.getValue();
            }
            // An observer that reports no news set gets the no-news tip as well.
            if (!news.isSet())
            {
                return Tags.NO_NEWS_TIP.getValue();
            }
        }

        return super.getToolTipText(context, obj, event);
    }
    
    @Override
    protected void renderLabel(Component renderer, boolean isActive, TableRow row, Object value)
    {        
        super.renderLabel(renderer, isActive, row, value);

        // Under the switch NewsStore styles the label from the row's observer, and a row without
        // an instrument keeps the font chosen by the base renderLabel.
        if (AbstractNewsColumn.getFlags() != null)
        {
            NewsStore.styleNews(renderer, resolveNews(row));
            if (row.getInstrument() == null)
            {
                return;
            }
        }

        renderer.setFont(NewsStore.getNewsFont(row.getInstrument(), renderer.getFont()));
	}
}
