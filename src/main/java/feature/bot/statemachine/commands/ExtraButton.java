package feature.bot.statemachine.commands;

import feature.bot.statemachine.ReplyAction;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * What a command makes of a meta command: the reply actions that answer the request, in order;
 * none when the command has nothing to add.
 */
public class ExtraButton {
    private final MarketplaceImporter request;
    private final List<ReplyAction> actions = new ArrayList<>();

    public ExtraButton(MarketplaceImporter request) {
        this.request = request;
    }

    public MarketplaceImporter getRequest() {
        return request;
    }

    public void addAction(ReplyAction action) {
        actions.add(action);
    }

    public List<ReplyAction> getActions() {
        return Collections.unmodifiableList(actions);
    }
}
