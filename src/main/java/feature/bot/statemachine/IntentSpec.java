package feature.bot.statemachine;

import feature.rss.PortfolioObserver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The news stories found for a contract the user asked about, in the order received.
 */
public class IntentSpec {
    private final List<PortfolioObserver> items = new ArrayList<>();

    public IntentSpec(List<PortfolioObserver> items) {
        this.items.addAll(items);
    }

    public List<PortfolioObserver> getItems() {
        return Collections.unmodifiableList(items);
    }
}
