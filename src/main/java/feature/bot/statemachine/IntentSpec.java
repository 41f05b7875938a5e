package feature.bot.statemachine;

import feature.rss.NewsObserver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The news stories found for a contract the user asked about, in the order received.
 */
public class IntentSpec {
    private final List<NewsObserver> items = new ArrayList<>();

    public IntentSpec(List<NewsObserver> items) {
        this.items.addAll(items);
    }

    public List<NewsObserver> getItems() {
        return Collections.unmodifiableList(items);
    }
}
