/*
 * Represents one top news entry and builds it from a JDOM element. In strict mode parse reads the
 * ID, HEADLINE and DATE children and strips the hot prefix from the headline. It then lets
 * HeadlineParser fill a NewsItemBuilder and copies back its headline, highlight, rank and score.
 * The link starts empty and is filled later by TopNewsModel's link matching. Strict parsing is a
 * static switch shared by all items and is turned on when the class loads.
 */
package feature.rss.topnews.data;

import feature.mt.shared.HeadlineParser;

import java.util.Date;
import java.util.concurrent.atomic.AtomicBoolean;

import jutils.StringUtils;

import org.jdom.Element;

public class NewsItem {

    private String id;
    private String headline;
    private Date date;
    private boolean hot;
    private int rank;
    private double score;
    private String link;

    public String getId() {
        return id;
    }

    public String getHeadline() {
        return headline;
    }

    public Date getDate() {
        return date;
    }

    public boolean isHot() {
        return hot;
    }

    public int getRank() {
        return rank;
    }

    public double getScore() {
        return score;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    /**
     * Passed to HeadlineParser.parse; it is a separate flag from the strict field that
     * isStrictMode reads.
     */
    public static final AtomicBoolean strictMode;

    static {
        strictMode = new AtomicBoolean(false);
        setStrict(true);
    }

    public static NewsItem parse(Element element) {
        NewsItem item = new NewsItem();

        String title = StringUtils.EMPTY;
        // The mode is read once, so the whole element, including the hot decision after the
        // builder runs, uses a single mode.
        boolean strictParsing = isStrictMode();

        for (Object content : element.getContent()) {
            if (strictParsing && !(content instanceof Element)) {
                continue;
            }
            Element child = (Element) content;
            String name = child.getName();

            boolean matches = StringUtils.nameEquals(name, "ID");
            if (strictParsing) {
                if (matches) {
                    item.id = child.getValue();
                    continue;
                }
                if (StringUtils.nameEquals(name, "HEADLINE")) {
                    title = child.getValue();
                    // For example, a HEADLINE of "!Rates cut" marks the item hot and keeps "Rates
                    // cut" as the title.
                    if (title.startsWith(TopNewsXmlParser.SEPARATOR)) {
                        item.hot = true;
                        title = title.substring(1);
                    }
                    continue;
                }
                if (!StringUtils.nameEquals(name, "DATE")) {
                    continue;
                }
                // In strict mode a DATE with empty text throws, naming the id and title read so
                // far. An ID or HEADLINE placed after DATE is therefore missing from the message.
                matches = child.getText().isEmpty();
            }
            if (matches) {
                throw new IllegalArgumentException(String.format(
                        "Date could not be empty... check news: id= %s, title= %s", item.id, title));
            }
            item.date = TopNewsXmlParser.parseDate(child);

            if (!strictParsing)
                break;
        }

        NewsItemBuilder attributes = new NewsItemBuilder(item.date);
        HeadlineParser.parse(title, attributes, strictMode);

        item.headline = attributes.getSource();
        // An item is hot if the headline parser highlighted it or if, in strict mode, the title
        // carried the prefix.
        item.hot = attributes.isHighlighted() || (strictParsing && item.hot);
        item.rank = attributes.getRank();
        item.score = attributes.getScore();
        // The link starts as an empty string rather than null.
        item.link = StringUtils.EMPTY;

        return item;
    }

    @Override
    public String toString() {
        return "id=" + id + " headline=" + headline + " date=" + date + " hot=" + hot;
    }

    private static boolean strict;

    public static void setStrict(boolean strict) {
        NewsItem.strict = strict;
    }

    public static boolean isStrictMode() {
        return strict;
    }

    public static boolean isLenient() {
        return !isStrictMode();
    }
}
