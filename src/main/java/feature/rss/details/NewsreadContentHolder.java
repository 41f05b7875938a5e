package feature.rss.details;

import java.io.Serializable;

/**
 * The news story a news window shows: its id and link; EMPTY while none is shown. It also holds
 * the flow switch the news detail views test, which is set (non-null) on their normal path.
 */
public class NewsreadContentHolder implements Serializable {
    private static final long serialVersionUID = 1L;

    /** The holder of no story. */
    public static final NewsreadContentHolder EMPTY = new NewsreadContentHolder(null, null);

    private static int[] flowGuard = new int[5];

    private final String articleId;
    private final String link;

    public NewsreadContentHolder(String articleId, String link) {
        this.articleId = articleId;
        this.link = link;
    }

    public String getArticleId() {
        return articleId;
    }

    /** The story's link; empty when it has none. */
    public String getLink() {
        return link == null ? "" : link;
    }

    /** Whether the holder shows no story. */
    public static boolean isEmpty(NewsreadContentHolder holder) {
        return holder == null || holder == EMPTY || (holder.articleId == null && holder.link == null);
    }

    static int[] flowGuard() {
        return flowGuard;
    }

    static void setFlowGuard(int[] guard) {
        flowGuard = guard;
    }
}
