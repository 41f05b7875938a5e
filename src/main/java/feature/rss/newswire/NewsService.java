package feature.rss.newswire;

import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Whether the session's news is restricted. The answer comes from the server once per session;
 * asks made before it arrives complete when it does.
 */
public class NewsService {

    private final List<CompletableFuture<Boolean>> waiting = new CopyOnWriteArrayList<>();
    private volatile Boolean restricted;

    /** Completes with true when the news sources may not be changed. */
    public CompletableFuture<Boolean> checkRestricted() {
        Boolean known = restricted;
        if (known != null) {
            return CompletableFuture.completedFuture(known);
        }
        CompletableFuture<Boolean> future = new CompletableFuture<>();
        waiting.add(future);
        // The answer may have come between the read above and the add.
        if (restricted != null && waiting.remove(future)) {
            future.complete(restricted);
        }
        return future;
    }

    /** Stores the server's answer and completes the asks waiting for it. */
    public void setRestricted(boolean value) {
        restricted = value;
        for (CompletableFuture<Boolean> future : waiting) {
            if (waiting.remove(future)) {
                future.complete(value);
            }
        }
    }
}
