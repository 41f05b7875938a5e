package feature.bot.statemachine.commands;

import feature.company.fundamentals.FundamentalItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The fundamentals found for a contract: named values, in the order received.
 */
public class FundamentalsResult {
    private final List<FundamentalItem> items = new ArrayList<>();

    public FundamentalsResult(List<FundamentalItem> items) {
        this.items.addAll(items);
    }

    public List<FundamentalItem> getItems() {
        return Collections.unmodifiableList(items);
    }
}
