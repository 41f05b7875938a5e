package feature.bot.statemachine.commands;

import org.json.JSONObject;

/**
 * The parameters of a meta command: the operation it asks of the command answered last
 * ("operation", by name).
 */
public class MarketplaceImporter {
    private final BotMetaCommandParameters.MetaOperation operation;

    public MarketplaceImporter(BotMetaCommandParameters.MetaOperation operation) {
        this.operation = operation;
    }

    /** The parameters the language service gave; an unknown operation reads as none. */
    public static MarketplaceImporter parse(JSONObject params) {
        String name = params != null ? params.optString("operation", "") : "";
        for (BotMetaCommandParameters.MetaOperation op : BotMetaCommandParameters.MetaOperation.values()) {
            if (op.name().equalsIgnoreCase(name)) {
                return new MarketplaceImporter(op);
            }
        }
        return new MarketplaceImporter(null);
    }

    /** The operation asked for; null when none the bot knows was. */
    public BotMetaCommandParameters.MetaOperation getOperation() {
        return operation;
    }

    @Override
    public String toString() {
        return String.valueOf(operation);
    }
}
