package feature.rss;

import java.util.Date;

/**
 * What a news headline says about its story besides the text: how it is shown (visible,
 * highlighted, flagged, pinned, expanded), its category and kind, its rank and score, and its
 * subtitle and summary.
 */
public interface HeadlineAttributes {

    boolean isVisible();

    void setVisible(boolean visible);

    boolean isHighlighted();

    void setHighlighted(boolean highlighted);

    boolean isFlagged();

    void setFlagged(boolean flagged);

    boolean isPinned();

    void setPinned(boolean pinned);

    boolean isExpanded();

    void setExpanded(boolean expanded);

    String getCategory();

    void setCategory(String category);

    /** When the story was published. */
    Date getDate();

    /** The headline text. */
    String getSource();

    void setSource(String source);

    int getRank();

    void setRank(int rank);

    double getScore();

    void setScore(double score);

    String getKind();

    void setKind(String kind);

    String getSubtitle();

    void setSubtitle(String subtitle);

    String getSummary();

    void setSummary(String summary);
}
