/*
 * Shows the latest hot-news headline for each row's instrument as styled text and colors the cell
 * by the headline's age. It reads the hot-news observer from the contract instead of the regular
 * news observer, through its own static resolveNews that follows the same fallback rules as
 * AbstractNewsColumn's. It consults the switch held in that class through getFlags. extractValue
 * produces the formatted headline that renderWith appends to the renderer's document, and hovering
 * a cell opens that news.
 */
package jcolumn.news;

import feature.marketdata.client.NewsFormatter;
import feature.rss.NewsStore;
import feature.rss.NewsObserver;

import iserver.LicenseCheck;

import java.awt.Component;
import java.awt.event.MouseEvent;
import java.util.Date;

import javax.swing.table.TableCellRenderer;
import javax.swing.text.BadLocationException;

import jclient.ContractUtils;
import jclient.Instrument2;
import jclient.TableRow;

import jcolumn.ColumnType;
import jcolumn.TickerColumn;

import jtable.basic.CellContext;
import jtable.basic.TransferPosition;

import jutils.StringUtils;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import trader.common.tag.Tags;

/**
 * Column for hot news.
 */
public class HotNewsColumn extends TickerColumn
{
    private static final Logger logger = LogManager.getLogger();
    /**
     * Built per column in the instance initializer, which runs before the constructor body;
     * getRendererFor hands out this one instance, and extractValue points it at the hot-news
     * source.
     */
    private final NewsTextRenderer m_newsRenderer;
    {
        m_newsRenderer = (LicenseCheck.getInstance().isLicensed() ? null : new NewsTextRenderer());
    }
    
    public HotNewsColumn()
    {
        super(6375, 5081, ColumnType.DEFAULT);
        setHeaderText(Tags.HOT_NEWS_HEADER.getValue());
    }

    @Override
    public TableCellRenderer getRendererFor(CellContext context)
    {
        return m_newsRenderer;
    }

    @Override
    protected void renderWith(Component renderer, boolean isActive, TableRow row, Object value, TransferPosition position)
    {
        super.renderWith(renderer, isActive, row, value, position);
        // The cast relies on the renderer being the NewsTextRenderer handed out by getRendererFor.
        final NewsTextRenderer newsRenderer = (NewsTextRenderer)renderer;

        try
        {
            // Under the switch a blank value clears the text; otherwise the value is inserted at
            // the document's current length, which places it after any text already there.
            if ((AbstractNewsColumn.getFlags() != null) && (StringUtils.isBlank(value)))
            {
                newsRenderer.setText("");
            }
            else
            {
                newsRenderer.getStyledDocument().insertString(newsRenderer.getStyledDocument().getLength(), value.toString(), null);
            }
        }
        catch (BadLocationException e)
        {
            // An insertion offset outside the document is logged, and the exception does not leave
            // this method.
            logger.error("Failed to add news text", e);
        }
    }

    @Override
    public final void mouseMoved(CellContext context, Object obj, MouseEvent event)
    {
        // Hovering, not clicking, opens the hot news here; under the switch, rows without a
        // hot-news observer are skipped and the event's source is passed along.
        NewsObserver observer = resolveNews(obj);
        Object source = NewsStore.NO_NEWS;
        if (AbstractNewsColumn.getFlags() != null)
        {
            if (observer == NewsStore.NO_NEWS)
            {
                return;
            }
            source = event.getSource();
        }
        NewsStore.openNews(observer, source);
    }
    
    @Override
    public void renderCell(TableRow row, boolean hasFocus, Component component)
    {
        // Same age coloring as AbstractNewsColumn.renderCell, but driven by the hot-news observer.
        applyColors2(component);

        NewsObserver observer = resolveNews(row);
        if (AbstractNewsColumn.getFlags() != null && observer == NewsStore.NO_NEWS)
        {
            return;
        }
        Date date;
        if (AbstractNewsColumn.getFlags() != null)
        {
            date = !observer.isAvailable() ? null : observer.getDate();
        }
        else
        {
            date = observer.getDate();
        }
        if (date != null)
        {
            component.setBackground(getContext().getTheme().getPalette().getAgeColors().colorFor(date));
        }
    }
    
    /**
     * The unqualified resolveNews calls in this class bind to this method, which returns the
     * contract's hot-news observer and maps a null result to NO_NEWS.
     */
    protected static NewsObserver resolveNews(Object obj)
    {
        if (AbstractNewsColumn.getFlags() != null && !(obj instanceof TableRow))
        {
            return NewsStore.NO_NEWS;
        }
        TableRow row = (TableRow)obj;
        Instrument2 instrument = row.getInstrument();
        if (AbstractNewsColumn.getFlags() != null && instrument == null)
        {
            return NewsStore.NO_NEWS;
        }
        ContractUtils contract = instrument.getContract();
        if (AbstractNewsColumn.getFlags() != null && contract == null)
        {
            return NewsStore.NO_NEWS;
        }
        NewsObserver newsObserver = contract.getHotNewsObserver();
        return newsObserver == null ? NewsStore.NO_NEWS : newsObserver;
    }
    
    @Override
    public Object extractValue(TableRow row)
    {
        // Returns empty text as soon as hot news is turned off in the settings, before the row is
        // touched.
        if (!getContext().getSettings().isHotNewsEnabled())
        {
            return StringUtils.EMPTY;
        }
        
        Instrument2 instrument = row.getInstrument();
        // Runs only when a renderer exists, the switch is set, and the row's instrument has a
        // contract.
        if (m_newsRenderer != null && AbstractNewsColumn.getFlags() != null && instrument != null && instrument.getContract() != null)
        {
            m_newsRenderer.setSource(instrument.getContract().getHotNewsObserver().getId());
        }

        // Under the switch a row without an instrument yields an empty headline; otherwise
        // NewsStore supplies the text, and NewsFormatter formats it for display.
        final String headline = (AbstractNewsColumn.getFlags() != null && instrument == null ? StringUtils.EMPTY : NewsStore.getNewsText(instrument));

        return NewsFormatter.format(headline);
    }

    static Logger getNewsLogger()
    {
        // Gives other classes in this package the same logger this column writes to.
        return logger;
    }
}
