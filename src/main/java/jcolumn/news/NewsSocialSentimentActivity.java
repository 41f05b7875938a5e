/*
 * Shows the social-sentiment activity for each row's instrument and supplies a numeric sort value
 * from the snapshot's latest sentiment record. While the switch in AbstractNewsColumn is set,
 * missing data sorts as Double.MAX_VALUE and shows as empty text. The class follows the same
 * pattern as the net-sentiment column but reads the activity unit, and its initialize can also
 * install that shared switch.
 */
package jcolumn.news;

import torlerel.TorleRelType;
import torlerel.Sentinel;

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

import jutils.StringUtils;

import trader.common.tag.Tags;
import jtable.basic.IColumn;

public class NewsSocialSentimentActivity extends SnapshotSortableTickerColumn implements SortableColumnMarker, SentimentColumnMarker
{
    private static final Sentinel[] activityTicks = { TorleRelType.SOCIAL_SENTIMENT };
    /**
     * The only market data unit this column asks for; extractValue reads its record through
     * getRecord.
     */
    private static final List<MarketDataUnit> activityUnits = toList(new MarketDataUnit[] { MarketDataUnit.SOCIAL_SENTIMENT_ACTIVITY });

    @Override
    public Sentinel[] getGenericTicks()
    {
        return activityTicks;
    }
    
    @Override
    public String getMetricIndicatorTitle2()
    {
        return getTitle();
    }
    
    @Override
    public List<MarketDataUnit> getMarketDataUnits()
    {
        return activityUnits;
    }
    
    @Override
    public CellDelayDataNotifyRule getDelayNotifyRule(final Object obj)
    {
        // Returns DO_NOT_NOTIFY for every cell, whatever object is passed.
        return CellDelayDataNotifyRule.DO_NOT_NOTIFY;
    }

    public NewsSocialSentimentActivity()
    {
        super(521, 1246, ColumnType.DEFAULT);
        setHeaderText(Tags.ACTIVITY_TITLE.getValue());
        setSecondaryText(Tags.ACTIVITY_TIP.getValue());
        setIdentifier(Tags.ACTIVITY_ID.getValue());
        setAlignment(4);
    }

    @Override
    public void initialize(final ClientContext context, final Layout layout, final int columnId)
    {
        super.initialize(context, layout, columnId);

        setHeaderText(Tags.ACTIVITY_TITLE.getValue());
        setIdentifier(Tags.ACTIVITY_ID.getValue());
        setAlignment(4);
        // Outside regular mode a fresh array replaces the static switch in AbstractNewsColumn, so
        // the guarded checks in every news column are on from then on, including in columns built
        // earlier.
        if (!StringUtils.isRegularMode())
        {
            AbstractNewsColumn.setFlags(new int[5]);
        }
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

        SocialSentiment sentiment = getRecord(row, MarketDataUnit.SOCIAL_SENTIMENT_ACTIVITY).getLatest();

        if (AbstractNewsColumn.getFlags() != null && sentiment == null)
        {
            return StringUtils.EMPTY;
        }

        // The text comes from the activity field of the latest record for the activity unit.
        return StringUtils.toText(sentiment.getActivity());
    }
    
    @Override
    public double computeSortValue(final TableRow row)
    {
        // Under the switch a missing row, instrument or record sorts as Double.MAX_VALUE.
        if (AbstractNewsColumn.getFlags() != null && row == null)
        {
            return Double.MAX_VALUE;
        }
        final Instrument2 instrument = row.getInstrument();
        if (AbstractNewsColumn.getFlags() != null && Instrument2.isEmpty(instrument))
        {
            return Double.MAX_VALUE;
        }

        SocialSentiment sentiment = instrument.getRecords().forPreference(KeepAlivePreference.AS_IS).getSnapshot().getLatest();

        if (AbstractNewsColumn.getFlags() != null && sentiment == null)
        {
            return Double.MAX_VALUE;
        }

        int value = sentiment.getSentiment();
        if (AbstractNewsColumn.getFlags() != null)
        {
            // Under the switch a sentiment of Integer.MAX_VALUE counts as missing; otherwise the
            // sort value becomes the activity, so sentiment 4 with activity 250 sorts as 250.0.
            if (value == Integer.MAX_VALUE)
            {
                return Double.MAX_VALUE;
            }
            value = sentiment.getActivity();
        }

        return value;
    }
}
