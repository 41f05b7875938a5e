package feature.rss;

/**
 * A row of a news list: a story, or one of the rows that stand between stories (separators,
 * group headers, summaries, loading and error rows).
 */
public interface RssSource {

    /** The story's id; null for rows that are not stories. */
    String getId();

    /** The key the read history keeps the row under. */
    String key();

    String getHeadline();

    String getText();

    Copyright getCopyright();

    /** Position of the story in its list. */
    int getRank();

    /** Relevance of the story; higher first. */
    double getScore();

    /** Address of the full story. */
    String getLink();

    boolean isRead();

    boolean isFlagged();

    boolean isHot();

    boolean isSeparator();

    boolean isGroupHeader();

    boolean isSummary();

    boolean isLoading();

    boolean isCleared();

    boolean isError();
}
