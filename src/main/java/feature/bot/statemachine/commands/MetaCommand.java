package feature.bot.statemachine.commands;

import feature.bot.nlp.BotIntent;

import org.json.JSONObject;

/**
 * A command the user gives about the answer shown last (e.g. "break it down") rather than a
 * request of its own: its parameters say what it asks of the command answered last.
 */
public class MetaCommand extends BotCommand {
    private final MarketplaceImporter parameters;

    public MetaCommand(BotIntent type, JSONObject params) {
        super(type, params);
        this.parameters = MarketplaceImporter.parse(getParams());
    }

    /** What the command asks of the command answered last. */
    public MarketplaceImporter getParameters() {
        return parameters;
    }
}
