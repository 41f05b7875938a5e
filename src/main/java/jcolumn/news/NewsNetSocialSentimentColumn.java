/*
 * Shows the net social-sentiment figure for each row's instrument as text, sorts rows by a number
 * computed from the snapshot's latest sentiment record, and colors the cell by the sign of that
 * number. While the switch in AbstractNewsColumn is set, a missing row, instrument or record gives
 * empty text and a sort value of Double.MAX_VALUE. The constructor sets the header text,
 * identifier and alignment, and initialize sets them again after the base initialize has run, so
 * these values win over anything it applies.
 */
package jcolumn.news;

import torlerel.TorleRelType;
import torlerel.Sentinel;

import java.awt.Component;
import java.util.List;

import jclient.ClientContext;
import jclient.Instrument2;
import jclient.TableRow;
import jclient.record.KeepAlivePreference;
import jclient.record.MarketDataUnit;
import jclient.record.SocialSentiment;

import jcolumn.Layout;
import jcolumn.ColumnType;
import jcolumn.SentimentColumnMarker;
import jcolumn.SortableColumnMarker;
import jcolumn.sort.SnapshotSortableTickerColumn;

import jtable.basic.IColumn.CellDelayDataNotifyRule;

import jutils.ColorPalette;
import jutils.StringUtils;

import trader.common.tag.Tags;
import jtable.basic.IColumn;

public class NewsNetSocialSentimentColumn extends SnapshotSortableTickerColumn
    implements SortableColumnMarker, SentimentColumnMarker
{
    /**
     * Static and shared by every instance; getGenericTicks returns this same array.
     */
    private static final Sentinel[] sentimentTicks = { TorleRelType.SOCIAL_SENTIMENT };
    /**
     * The only market data unit this column asks for; extractValue reads its record through
     * getRecord.
     */
    private static final List<MarketDataUnit> sentimentUnits = toList(new MarketDataUnit[] { MarketDataUnit.SOCIAL_SENTIMENT_NET });

    @Override
    public Sentinel[] getGenericTicks()
    {
        return sentimentTicks;
    }

    @Override
    public String getMetricIndicatorTitle2()
    {
        return getTitle();
    }

    @Override
    public List<MarketDataUnit> getMarketDataUnits()
    {
        return sentimentUnits;
    }

    @Override
    public CellDelayDataNotifyRule getDelayNotifyRule(final Object obj)
    {
        // Returns DO_NOT_NOTIFY for every cell, whatever object is passed.
        return CellDelayDataNotifyRule.DO_NOT_NOTIFY;
    }

    public NewsNetSocialSentimentColumn()
    {
        super(520, 1245, ColumnType.DEFAULT);
        setHeaderText(Tags.NET_SENTIMENT_TITLE.getValue());
        setSecondaryText(Tags.NET_SENTIMENT_TIP.getValue());
        setIdentifier(Tags.NET_SENTIMENT_ID.getValue());
        setAlignment(4);
    }

    @Override
    public void initialize(final ClientContext context, final Layout layout, final int columnId)
    {
        super.initialize(context, layout, columnId);
        setHeaderText(Tags.NET_SENTIMENT_TITLE.getValue());
        setIdentifier(Tags.NET_SENTIMENT_ID.getValue());
        setAlignment(4);
    }

    @Override
    public Object extractValue(final TableRow row)
    {
        if (AbstractNewsColumn.getFlags() != null && row == null)
        {
            return StringUtils.EMPTY;
        }
        // An empty instrument gives empty text whether or not the switch is set.
        if (Instrument2.isEmpty(row.getInstrument()))
        {
            return StringUtils.EMPTY;
        }

        SocialSentiment sentiment = getRecord(row, MarketDataUnit.SOCIAL_SENTIMENT_NET).getLatest();

        if (AbstractNewsColumn.getFlags() != null && sentiment == null)
        {
            return StringUtils.EMPTY;
        }

        return StringUtils.toText(sentiment.getSentiment());
    }

    @Override
    public void renderCell(TableRow row, boolean selected, Component component)
    {
        super.renderCell(row, selected, component);

        final double value = getSortValue(row);
        if (AbstractNewsColumn.getFlags() == null)
        {
            if (value > Double.MAX_VALUE)
            {
                ColorPalette.applyPositive(component);
            }
            return;
        }
        // Double.MAX_VALUE marks a missing value
        if (value == Double.MAX_VALUE)
        {
            return;
        }
        // Zero leaves the colors from super.renderCell; only a strictly negative or positive value
        // recolors the cell, so -2 gets the negative palette and 3 the positive one.
        if (value < 0.0)
        {
            ColorPalette.applyNegative(component);
        }
        else if (value > 0.0)
        {
            ColorPalette.applyPositive(component);
        }
    }

    @Override
    protected double computeSortValue(final TableRow row)
    {
        // Under the switch every missing case returns Double.MAX_VALUE, which renderCell then
        // leaves uncolored.
        if (AbstractNewsColumn.getFlags() != null && row == null)
        {
            return Double.MAX_VALUE;
        }
        final Instrument2 instrument = row.getInstrument();
        if (AbstractNewsColumn.getFlags() != null && Instrument2.isEmpty(instrument))
        {
            return Double.MAX_VALUE;
        }

        // Reads the latest record from the instrument's snapshot under the AS_IS keep-alive
        // preference, not through getRecord as extractValue does.
        SocialSentiment sentiment = instrument.getRecords().forPreference(KeepAlivePreference.AS_IS).getSnapshot().getLatest();

        if (AbstractNewsColumn.getFlags() != null && sentiment == null)
        {
            return Double.MAX_VALUE;
        }

        int value = sentiment.getActivity();
        if (AbstractNewsColumn.getFlags() != null)
        {
            // Under the switch an activity of Integer.MAX_VALUE counts as missing; otherwise the
            // sort value becomes the sentiment, so activity 12 with sentiment -3 sorts as -3.0.
            if (value == Integer.MAX_VALUE)
            {
                return Double.MAX_VALUE;
            }
            value = sentiment.getSentiment();
        }

        return value;
    }
}
