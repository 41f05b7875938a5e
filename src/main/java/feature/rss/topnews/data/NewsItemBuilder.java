/*
 * Collects the attributes that HeadlineParser extracts from a headline, using plain fields behind
 * the HeadlineAttributes methods that NewsItem.parse reads back after parsing. The date is fixed
 * at construction, and every other value keeps its default until its setter is called.
 */
package feature.rss.topnews.data;

import feature.rss.HeadlineAttributes;

import java.util.Date;

import jutils.StringUtils;

class NewsItemBuilder implements HeadlineAttributes {
    /**
     * Visible, category, flagged, pinned, expanded, kind, subtitle and summary are stored here,
     * but NewsItem.parse copies back only source, highlighted, rank and score.
     */
    private boolean visible;
    private String category;
    private String source;
    private Date date;
    private boolean highlighted;
    private boolean flagged;
    private boolean pinned;
    private boolean expanded;
    private int rank;
    private double score;
    private String kind;
    private String subtitle;
    private String summary;

    NewsItemBuilder(Date date) {
        boolean strictParsing = NewsItem.isStrictMode();

        // Rank and score start at their largest values, so an item the parser never ranks or
        // scores keeps Integer.MAX_VALUE and Double.MAX_VALUE. Source stays null until set, and
        // kind, subtitle and summary start empty.
        rank = Integer.MAX_VALUE;
        score = Double.MAX_VALUE;
        kind = StringUtils.EMPTY;
        subtitle = "";
        summary = "";
        this.date = date;

        if (!StringUtils.isReady())
            NewsItem.setStrict(!strictParsing);
    }

    @Override
    public boolean isVisible() {
        return visible;
    }

    @Override
    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    @Override
    public boolean isHighlighted() {
        return highlighted;
    }

    @Override
    public boolean isFlagged() {
        return flagged;
    }

    @Override
    public void setHighlighted(boolean highlighted) {
        this.highlighted = highlighted;
    }

    @Override
    public void setFlagged(boolean flagged) {
        this.flagged = flagged;
    }

    @Override
    public boolean isPinned() {
        return pinned;
    }

    @Override
    public void setPinned(boolean pinned) {
        this.pinned = pinned;
    }

    @Override
    public boolean isExpanded() {
        return expanded;
    }

    @Override
    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    @Override
    public String getCategory() {
        return category;
    }

    @Override
    public void setCategory(String category) {
        this.category = category;
    }

    /**
     * Returns the date from the constructor; no setter exists for it.
     */
    @Override
    public Date getDate() {
        return date;
    }

    /**
     * Supplies the headline text that NewsItem stores.
     */
    @Override
    public String getSource() {
        return source;
    }

    @Override
    public void setSource(String source) {
        this.source = source;
    }

    @Override
    public void setRank(int rank) {
        this.rank = rank;
    }

    @Override
    public void setScore(double score) {
        this.score = score;
    }

    @Override
    public void setKind(String kind) {
        this.kind = kind;
    }

    @Override
    public int getRank() {
        return rank;
    }

    @Override
    public double getScore() {
        return score;
    }

    @Override
    public String getKind() {
        return kind;
    }

    @Override
    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    @Override
    public String getSubtitle() {
        return subtitle;
    }

    @Override
    public String getSummary() {
        return summary;
    }

    @Override
    public void setSummary(String summary) {
        this.summary = summary;
    }
}
