package jcolumn.news;

import java.util.Comparator;
import java.util.Date;

import jclient.Instrument2;
import jclient.TableRow;

import feature.rss.NewsStore;

/**
 * Orders rows by the time of their instrument's latest news, oldest first; rows without an
 * instrument or without news come last.
 */
class NewsTimeComparator implements Comparator<TableRow>
{
    @Override
    public int compare(TableRow r1, TableRow r2)
    {
        Date t1 = newsTime(r1);
        Date t2 = newsTime(r2);
        if (t1 == null || t2 == null)
        {
            return t1 == t2 ? 0 : (t1 == null ? 1 : -1);
        }
        return t1.compareTo(t2);
    }

    private static Date newsTime(TableRow row)
    {
        Instrument2 instrument = row == null ? null : row.getInstrument();
        return instrument == null ? null : NewsStore.getNewsTime(instrument);
    }
}
