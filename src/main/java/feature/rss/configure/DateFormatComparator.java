package feature.rss.configure;

import feature.rss.DateFormatContext;

import java.util.Comparator;

/**
 * Orders supplier reads by headline count, then by their headlines, so equal reads end up next
 * to each other.
 */
class DateFormatComparator implements Comparator<DateFormatContext> {

    @Override
    public int compare(DateFormatContext a, DateFormatContext b) {
        int bySize = Integer.compare(a.size(), b.size());
        return bySize != 0 ? bySize : String.join("\n", a.getHeadlines()).compareTo(String.join("\n", b.getHeadlines()));
    }
}
