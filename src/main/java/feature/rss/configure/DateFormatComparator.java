package feature.rss.configure;

import feature.rss.DateFormatContext;

import java.util.Comparator;

/**
 * Orders supplier reads by headline count, then by their headlines, so equal reads end up next
 * to each other; equal reads are told apart by their symbol.
 */
class DateFormatComparator implements Comparator<DateFormatContext> {

    @Override
    public int compare(DateFormatContext a, DateFormatContext b) {
        int bySize = Integer.compare(a.size(), b.size());
        int byText = String.join("\n", a.getHeadlines()).compareTo(String.join("\n", b.getHeadlines()));
        // Equal reads of different symbols must not compare as 0: the sorted set would keep only one.
        return bySize != 0 ? bySize : byText != 0 ? byText : a.getSource().getSymbol().compareTo(b.getSource().getSymbol());
    }
}
